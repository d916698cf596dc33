/*
 * Activity that WeChat opens to deliver results for this app. On create, and on each new intent,
 * it passes the intent to the shared IWXAPI with an event handler, and incoming requests are only
 * logged. A successful login response goes to the callback stored in WXUtil together with this
 * activity, which stays open; every other response closes the activity.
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity  {
    private IWXAPI api;
    private IWXAPIEventHandler eventHandler;

    /**
     * Returns the eventHandler field when it is set; otherwise builds a new anonymous handler on
     * each call.
     */
    private IWXAPIEventHandler getEventHandler() {
        if (eventHandler != null) {
            return eventHandler;
        } else {
            return new IWXAPIEventHandler() {
                @Override
                public void onReq(BaseReq baseReq) {
                    Log.e("devuser-wxentry.onReq", JSON.toJSONString(baseReq));
                }

                @Override
                public void onResp(BaseResp resp) {
                    int result = resp.errCode;
                    int type = resp.getType();
                    // Only errCode ERR_OK with type 1 reaches the callback; cancel, denial and any
                    // other code all end in finish.
                    if (result == BaseResp.ErrCode.ERR_OK ) {
                        if (type == RETURN_MSG_TYPE_LOGIN) {
                            String code = ((SendAuth.Resp) resp).code;
                            String state = ((SendAuth.Resp) resp).state;
                            WXAPIEventCallback callback = WXUtil.INSTANCE.getCallback();
                            // WXUtil.INSTANCE.init must have run before a login response arrives,
                            // since getCallback returns whatever was stored, or null if nothing
                            // was.
                            callback.success(WXEntryActivity.this, code, state);
                        } else {
                            WXEntryActivity.this.finish();
                        }
                    } else if (result ==BaseResp.ErrCode.ERR_USER_CANCEL) {
                        WXEntryActivity.this.finish();
                    } else if (result == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                        WXEntryActivity.this.finish();
                    } else {
                        WXEntryActivity.this.finish();
                    }
                }
            };
        }
    }
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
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
        // Updating the stored intent makes later getIntent calls return this newer WeChat intent
        // rather than the one the activity started with.
        this.setIntent(intent);
        api.handleIntent(intent, getEventHandler());
    }

}
