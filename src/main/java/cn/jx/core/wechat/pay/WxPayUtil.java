/*
 * Sends a prepared payment to the WeChat client. The prepay ID, nonce, timestamp and signature
 * come from the WxPayVO, and the app and merchant IDs come from WXConfig. These are copied into a
 * PayReq and sent through the shared API instance from WXAPIUtil.
 */
package cn.jx.core.wechat.pay;

import cn.jx.core.config.WXConfig;
import cn.jx.core.wechat.util.WXAPIUtil;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxPayUtil {

    /**
     * 前往微信支付
     */
    public static void pay(WxPayVO vo) {
        IWXAPI wxapi = WXAPIUtil.getWXAPIInstance();

        PayReq req = new PayReq();
        req.appId = WXConfig.APP_ID;
        req.partnerId = WXConfig.MCH_ID;
        req.prepayId = vo.getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = vo.getNoncestr();
        req.timeStamp = vo.getTimestamp();
        req.sign = vo.getSign();
        wxapi.sendReq(req);
    }
}
