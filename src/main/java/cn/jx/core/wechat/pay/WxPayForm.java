/*
 * Lombok data holder for a recharge request: merchant code, account username and integer amount.
 */
package cn.jx.core.wechat.pay;

import lombok.Data;

@Data
public class WxPayForm {

    /**
     * 商户code
     */
    private String comId;

    /**
     * 充值账户用户名
     */
    private String username;

    /**
     * 充值金额
     */
    private Integer amount;
}
