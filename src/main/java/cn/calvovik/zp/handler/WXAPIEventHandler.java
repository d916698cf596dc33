/*
 * Handles WeChat callbacks by exchanging a returned auth code for the user's WeChat profile,
 * saving it, and then either logging in by role or binding it through /user/bindWx. The params
 * string that arrives with the code carries the role id and the action, separated by ';'. A
 * loading dialog is shown before the first request. Each response is parsed and then handled on
 * the UI thread. Every network failure dismisses the dialog, shows a toast and finishes the
 * activity.
 */
package cn.calvovik.zp.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.wxapi.WXAPIEventCallback;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.handler.AuthHandler;
import cn.jx.zp.data.core.model.WxUserInfo;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.AuthUtil;
import cn.jx.zp.data.per.dto.PhPersonBaseDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.LoginAndBindWxActivity;

public class WXAPIEventHandler implements WXAPIEventCallback {

    @Override
    public void success(Activity activity, String code, String params) {

        // params must look like "roleId;type", so "2;login" gives roleId 2 and type "login"; fewer
        // than two parts or a non-numeric first part throws here before any request is sent.
        String[] param = params.split(";");
        int roleId = Integer.parseInt(param[0]);
        String type = param[1];

        this.getUserInfo(activity, roleId, type, code);

    }

    /**
     * Shows a toast and routes to the company app without using the activity passed in.
     */
    @Override
    public void onPaySuccess(Activity activity) {
        ToastDialog.show("支付完成");

        RouteUtil.jumpToComApp();
    }

    /**
     * Sends the code to /wx/open/detailUserInfo; on a 1000 response it stores the profile and
     * dispatches on type, otherwise it dismisses the dialog, shows the server msg and finishes the
     * activity.
     */
    private void getUserInfo(Activity activity, int roleId, String type, String code) {

        LoadingDialog.show(activity);

        HttpUtil
                .with("/wx/open/detailUserInfo")
                .add("code", code)
                .get(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String resp) {

                        // Parsed before switching threads, so the UI-thread block only reads the
                        // resulting object.
                        JSONObject jsonObject = JSON.parseObject(resp);

                        activity.runOnUiThread(() -> {

                            if (jsonObject.getIntValue("code") == 1000) {

                                JSONObject data = jsonObject.getJSONObject("data");
                                String unionid = data.getString("wxUnionId");
                                String nickname = data.getString("wxNickname");
                                String face = data.getString("wxFace");

                                // This one WxUserInfo is reused for login, for bind and as the
                                // JSON extra handed to the bind screen.
                                WxUserInfo wxUser = new WxUserInfo();
                                wxUser.setUnionid(unionid);
                                wxUser.setNickname(nickname);
                                wxUser.setFace(face);

                                AuthUtil.saveWxUser(activity, unionid, nickname, face);

                                RoleEnum role = RoleEnum.getRole(roleId);

                                if (type.equals("login")) {

                                    // Any role other than Com takes the personal login path.
                                    if (role == RoleEnum.Com) {
                                        // The fallback lambda shows the not-bound toast and opens
                                        // LoginAndBindWxActivity with the serialized user and the
                                        // matching role id, so binding can continue there.
                                        AuthHandler.getInstance().loginComByWechat(activity, wxUser, () -> {
                                            ToastDialog.show("该微信号暂未绑定账号");
                                            Intent intent = new Intent(activity, LoginAndBindWxActivity.class);
                                            intent.putExtra("wxUser", JSON.toJSONString(wxUser));
                                            intent.putExtra("roleId", RoleEnum.Com.id);
                                            activity.startActivity(intent);
                                        });
                                    } else {
                                        AuthHandler.getInstance().loginPerByWechat(activity, wxUser, () -> {
                                            ToastDialog.show("该微信号暂未绑定账号");
                                            Intent intent = new Intent(activity, LoginAndBindWxActivity.class);
                                            intent.putExtra("wxUser", JSON.toJSONString(wxUser));
                                            intent.putExtra("roleId", RoleEnum.Per.id);
                                            activity.startActivity(intent);
                                        });
                                    }

                                } else if (type.equals("bind")) {
                                    bind(activity, wxUser);
                                }

                            } else {
                                LoadingDialog.dismiss();
                                ToastDialog.show(jsonObject.getString("msg"));

                                activity.finish();
                            }

                        });

                    }

                    @Override
                    public void onFail() {

                        activity.runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastDialog.show("网络连接失败");
                            activity.finish();
                        });

                    }
                });

    }

    /**
     * Logs in with the WeChat fields through /user/loginUser; the server msg is toasted for every
     * code, only a 1000 response with the Per role stores a session, and a 1004 response hands off
     * to the bind screen.
     */
    private void login(Activity activity, RoleEnum role, WxUserInfo wxUser) {

        HttpUtil
                .with("/user/loginUser")
                .add("role", Integer.valueOf(role.id))
                .add("wxUnionId", wxUser.getUnionid())
                .add("wxNickname", wxUser.getNickname())
                .add("wxFace", wxUser.getFace())
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String resp) {

                        JSONObject jsonObject = JSON.parseObject(resp);

                        // The Handler is created inside runOnUiThread so it binds to the main
                        // looper; the result is handled 1500 ms later, keeping the loading dialog
                        // up for that time.
                        activity.runOnUiThread(() -> new Handler().postDelayed(() -> {

                            LoadingDialog.dismiss();

                            int code = jsonObject.getIntValue("code");

                            ToastDialog.show(jsonObject.getString("msg"));

                            if (code == 1000) {

                                if (role == RoleEnum.Per) {
                                    PhPersonBaseDTO personBase = new PhPersonBaseDTO();
                                    // Each field comes from the response's data object; token and
                                    // token2 are passed separately into createPerUser, and the
                                    // login call gets null as its first argument.
                                    personBase.setPerId(jsonObject.getJSONObject("data").getString("userId"));
                                    personBase.setUsername(jsonObject.getJSONObject("data").getString("username"));
                                    personBase.setPassword(jsonObject.getJSONObject("data").getString("password"));
                                    personBase.setRealName(jsonObject.getJSONObject("data").getString("realname"));

                                    AuthUtil.loginPer(null, AuthUtil.createPerUser(
                                            personBase,
                                            jsonObject.getJSONObject("data").getString("token"),
                                            jsonObject.getJSONObject("data").getString("token2")), true);

                                }

                            } else if (code == 1004) {
                                // 微信未绑定
                                activity.finish();

                                // The activity is finished first, so it leaves the back stack
                                // while the bind screen opens with the user as JSON and the role
                                // id.
                                Intent intent = new Intent(activity, LoginAndBindWxActivity.class);
                                intent.putExtra("wxUser", JSON.toJSONString(wxUser));
                                intent.putExtra("roleId", role.id);
                                activity.startActivity(intent);

                            }

                        }, 1500));

                    }

                    @Override
                    public void onFail() {

                        activity.runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastDialog.show("网络连接失败");
                            activity.finish();
                        });

                    }
                });

    }

    /**
     * Binds the WeChat fields through /user/bindWx; after the same 1500 ms delay a 1000 response
     * shows a fixed toast, any other code shows the server msg, and the activity finishes either
     * way.
     */
    private void bind(Activity activity, WxUserInfo wxUser) {

        HttpUtil
                .with("/user/bindWx")
                .add("wxUnionId", wxUser.getUnionid())
                .add("wxNickname", wxUser.getNickname())
                .add("wxFace", wxUser.getFace())
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String resp) {

                        JSONObject jsonObject = JSON.parseObject(resp);

                        // Same main-looper Handler and 1500 ms delay as in login, so the dialog
                        // stays visible before the result toast.
                        activity.runOnUiThread(() -> new Handler().postDelayed(() -> {

                            LoadingDialog.dismiss();

                            int code = jsonObject.getIntValue("code");
                            String msg = jsonObject.getString("msg");

                            if (code == 1000) {
                                ToastDialog.show("绑定成功");
                            } else {
                                ToastDialog.show(msg);
                            }

                            activity.finish();

                        }, 1500));

                    }

                    @Override
                    public void onFail() {

                        // Failure handling matches the other requests: dismiss, toast, finish.
                        activity.runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastDialog.show("网络连接失败");
                            activity.finish();
                        });

                    }
                });

    }

}
