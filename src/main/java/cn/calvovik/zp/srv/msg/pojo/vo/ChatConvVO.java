/*
 * One list entry with a numeric msgType and slots for a job conversation and a user conversation.
 */
package cn.calvovik.zp.srv.msg.pojo.vo;

import lombok.Data;

/**
 * 消息列表
 */
@Data
public class ChatConvVO {


    private int msgType;

    private JobConvVO jobConv;

    private UserConvVO userConv;

}
