/*
 * Connects the account web page's script to native actions: closing the screen, opening
 * MpBindActivity, binding WeChat and logging the person out. Binding has two paths. With no cached
 * WeChat user, it starts a WeChat authorization request and returns. With a cached user, it posts
 * that user's union id, nickname and face to /user/bindWx and reloads the hosting page on code
 * 1000. Dialogs and the reload are posted with runOnUiThread because JavaScript interface calls
 * and the HTTP callback are not promised to run on the UI thread.
 */
package cn.obsatro.zp.person.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.obsatro.zp.common.activity.MpBindActivity;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.v1.app.util.JHttp;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.ui.activity.BaseAndroidInterface;
import cn.jx.core.ui.activity.BaseWebViewActivity;
import cn.jx.core.wechat.util.WXAPIUtil;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.model.WxUserInfo;
import cn.jx.zp.data.core.util.AuthUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AccountInterface extends BaseAndroidInterface {
    public AccountInterface(Context context) {
        super(context);
    }


    @JavascriptInterface
    public void back() {
        // The context is not guaranteed to be an Activity, so finishing is guarded by a type
        // check.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @JavascriptInterface
    public void openMpBindActivity() {
        context.startActivity(new Intent(context, MpBindActivity.class));
    }

    @JavascriptInterface
    public void bindWx() {
        WxUserInfo wxUser = ZpUtils.getCacheWxUser(context);
        // The server call needs WeChat details, so without a cached user the app first asks WeChat
        // for authorization; the state joins the person role id and "bind" with a semicolon.
        if (wxUser == null) {
            if (!WXAPIUtil.isWXAppInstalled()) {
                ToastDialog.show("您的设备未安装微信客户端");
                return;
            }

            // 发送请求
            if (!WXAPIUtil.sendReq("snsapi_userinfo", RoleEnum.Per.id + ";bind")) {
                ToastDialog.show("微信登录调用失败");
            }
            return;
        }
        // The person and the company account pages both open this interface on their web page.
        BaseWebViewActivity activity = (BaseWebViewActivity) context;

        // @JavascriptInterface methods run on a WebView background thread, so the loading dialog
        // must be shown through the UI thread.
        activity.runOnUiThread(() -> LoadingDialog.show(activity));
        JHttp.builder("/user/bindWx")
                .add("wxUnionId", wxUser.getUnionid())
                .add("wxNickname", wxUser.getNickname())
                .add("wxFace", wxUser.getFace())
                .post(new JHttp.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        // The reply is parsed on the callback's thread; only dismissing, toasting
                        // and reloading are posted to the UI thread.
                        JSONObject jo = JSON.parseObject(json);
                        activity.runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            int code = jo.getIntValue("code");
                            String msg = jo.getString("msg");
                            // Only 1000 counts as success and reloads the page so it shows the
                            // binding; any other code shows the server's msg.
                            if (code == 1000) {
                                ToastDialog.show("绑定成功");
                                activity.reload();
                            } else {
                                ToastDialog.show(msg);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        activity.runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }

    @JavascriptInterface
    public void removePer() {
        // The stored person login is cleared before the screen closes.
        AuthUtil.logoutPerUser();

        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
