/*
 * Activity that receives WeChat payment results through the shared IWXAPI, built the same way as
 * the login entry activity. Only responses of type 5 are acted on: ERR_OK hands this activity to
 * the stored callback's onPaySuccess without closing it, and any other errCode finishes it.
 * Responses of other types are ignored, and requests are only logged.
 */
package cn.jx.core.wechat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jx.core.wechat.R;
import cn.jx.core.wechat.util.WXAPIUtil;
import cn.jx.core.wechat.util.WXUtil;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity {
    private static final int RETURN_MSG_TYPE_PAY = 5; //支付
    private IWXAPI api;
    private IWXAPIEventHandler eventHandler;

    private IWXAPIEventHandler getEventHandler() {
        if (eventHandler != null) {
            return eventHandler;
        } else {
            return new IWXAPIEventHandler() {
                //微信发送请求到第三方应用时，会回调到该方法
                @Override
                public void onReq(BaseReq baseReq) {
                    Log.e("devuser", JSON.toJSONString(baseReq));
                }

                @Override
                public void onResp(BaseResp resp) {
                    int result = resp.errCode;
                    int type = resp.getType();
                    // A response of any other type falls through without calling finish, so the
                    // activity stays open.
                    if (type == RETURN_MSG_TYPE_PAY) {
                        if (result ==BaseResp.ErrCode.ERR_OK) {
                            WXAPIEventCallback callback = WXUtil.INSTANCE.getCallback();
                            // The callback from WXUtil must be set first; it receives the activity
                            // and is left to close it.
                            callback.onPaySuccess(WXPayEntryActivity.this);
                        } else if (result == BaseResp.ErrCode.ERR_USER_CANCEL) {
                            WXPayEntryActivity.this.finish();
                        } else {
                            WXPayEntryActivity.this.finish();
                        }
                    }
                }
            };
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_wechat_wxentry);
        api = WXAPIUtil.getWXAPIInstance();
        api.handleIntent(this.getIntent(), getEventHandler());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        // Intents delivered to an existing instance are handled like the first one, after
        // setIntent stores them.
        api.handleIntent(intent, getEventHandler());
    }
}
