package cn.calvovik.zp.srv.msg.pojo.vo;

/**
 * 消息列表
 */
public class UserConvVO extends BaseConvVO {

}
