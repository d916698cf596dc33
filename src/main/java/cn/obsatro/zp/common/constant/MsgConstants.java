package cn.obsatro.zp.common.constant;

/**
 * @description 消息常量类
 */
public class MsgConstants {
    /**
     * 网络连接失败
     */
    public static final String NET_FAIL = "网络连接失败，请重试";
}
