/*
 * Lombok data holder for the four prepay fields that WxPayUtil.pay copies into a PayReq.
 */
package cn.jx.core.wechat.pay;

import lombok.Data;

@Data
public class WxPayVO {

    /**
     * 微信生成的预支付会话标识
     */
    private String prepayId;

    /**
     * 随机字符串
     */
    private String noncestr;

    /**
     * 时间戳
     */
    private String timestamp;

    /**
     * 签名
     */
    private String sign;
}
