/*
 * Runs account login for the company and person roles, either with credentials or by first looking
 * up accounts tied to a unionid. Each call posts a JSON form through HttpUtil, then in the
 * callback converts the response's tokenResult and user objects into typed DTOs and hands them to
 * AuthUtil, which takes over the session. The unionid flows branch on how many accounts come back:
 * none calls the caller's UnbindCallback, one goes straight into loginCom or loginPer with the
 * stored password in encodedPwd, and several are offered in a SheetDialog whose items start that
 * same login. Failures close the loading dialog and toast the server message.
 */
package cn.jx.zp.data.core.handler;

import android.app.Activity;

import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.SheetDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.dialog.model.DialogItem;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.com.dto.PhCompanyBaseDTO;
import cn.jx.zp.data.core.callback.UnbindCallback;
import cn.jx.zp.data.core.constant.BizConsts;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.form.LoginForm;
import cn.jx.zp.data.core.form.WxLoginForm;
import cn.jx.zp.data.core.model.AcctUserDTO;
import cn.jx.zp.data.core.model.TokenResult;
import cn.jx.zp.data.core.model.WxUserInfo;
import cn.jx.zp.data.core.util.AuthUtil;
import cn.jx.zp.data.per.dto.PhPersonBaseDTO;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class AuthHandler {

    private AuthHandler() {
    }

    /**
     * Holder idiom: the JVM initializes mInstance lazily and only once, on the first getInstance
     * call.
     */
    private static class SingleTonHolder {
        private static final AuthHandler mInstance = new AuthHandler();
    }

    public static AuthHandler getInstance() {
        return SingleTonHolder.mInstance;
    }

    /**
     * Sends the caller's form unchanged, without setting roleId, and branches on the role code in
     * the returned tokenResult; afterReg matters only in the LIFE branch.
     */
    public void loginPer(Activity activity, LoginForm form, boolean afterReg) {
        LoadingDialog.show(activity);

        HttpUtil.with("https://www.recruit.example/zp2/api/auth/login")
                .add(form)
                .postJson(new HttpUtil.Callback2() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        LoadingDialog.dismiss();
                        // tokenResult is parsed first because its role code decides which DTO type
                        // the user object is converted to.
                        TokenResult tokenResult = json.getJSONObject("tokenResult").toJavaObject(TokenResult.class);
                        // A LIFE login returns early: it reads a single token field and builds the
                        // user from AcctUserDTO, instead of the two extra tokens used for persons.
                        if (tokenResult.getRole().equals(RoleEnum.Life.name)) {
                            // Sets the shared BizConsts.Jump_After_PerReg flag only when this
                            // login follows registration; nothing here clears it.
                            if (afterReg) BizConsts.Jump_After_PerReg = true;
                            String token = json.getString("token");
                            AcctUserDTO lifeUser = json.getJSONObject("user").toJavaObject(AcctUserDTO.class);
                            // No success toast is shown on this path, unlike the person branch
                            // below.
                            AuthUtil.loginLife(tokenResult, AuthUtil.createLifeUser(lifeUser, token), true);
                            return;
                        }

                        // Reached for every role code other than LIFE, so the user object is
                        // always parsed as a person DTO here.
                        ToastDialog.show("登录成功");
                        PhPersonBaseDTO perUser = json.getJSONObject("user").toJavaObject(PhPersonBaseDTO.class);
                        // Person and company responses carry two extra tokens, oldToken1 and
                        // oldToken2, which go into the user built by AuthUtil.
                        String oldToken1 = json.getString("oldToken1");
                        String oldToken2 = json.getString("oldToken2");
                        AuthUtil.loginPer(tokenResult, AuthUtil.createPerUser(perUser, oldToken1, oldToken2), true);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Closes the loading dialog opened at the start before showing the failure
                        // message.
                        LoadingDialog.dismiss();
                        ToastDialog.show(msg);
                    }
                });
    }

    /**
     * Overload used by the unionid flow; afterReg is false, so the post-registration flag is left
     * untouched.
     */
    public void loginPer(Activity activity, LoginForm form) {
        loginPer(activity, form, false);
    }

    /**
     * jump is passed straight through to AuthUtil.loginCom once the response arrives.
     */
    public void loginCom(Activity activity, LoginForm form, boolean jump) {
        // Forces roleId to the company id (1) on the caller's form, overwriting any earlier value.
        form.setRoleId(RoleEnum.Com.id);

        HttpUtil.with("https://www.recruit.example/zp2/api/auth/login")
                .add(form)
                .postJson(new HttpUtil.Callback2() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Both callbacks post their work to the activity's UI thread with
                        // runOnUiThread before touching dialogs or AuthUtil.
                        activity.runOnUiThread(() -> {
                            LoadingDialog.dismiss();

                            ToastDialog.show("登录成功");
                            TokenResult tokenResult = json.getJSONObject("tokenResult").toJavaObject(TokenResult.class);
                            PhCompanyBaseDTO comUser = json.getJSONObject("user").toJavaObject(PhCompanyBaseDTO.class);
                            String oldToken1 = json.getString("oldToken1");
                            String oldToken2 = json.getString("oldToken2");
                            AuthUtil.loginCom(tokenResult, AuthUtil.createComUser(comUser, oldToken1, oldToken2), jump);
                        });
                    }

                    @Override
                    public void onFail(String msg) {
                        activity.runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastDialog.show(msg);
                        });
                    }
                });
    }

    /**
     * Looks up company accounts bound to the given unionid and logs in according to how many come
     * back.
     */
    public void loginComByWechat(Activity activity, WxUserInfo userInfo, UnbindCallback unbindCallback) {
        // The role is fixed to Com (id 1) for the lookup form and for every login form built from
        // the results.
        RoleEnum role = RoleEnum.Com;

        WxLoginForm wxLoginForm = new WxLoginForm();
        wxLoginForm.setRoleId(role.id);
        wxLoginForm.setUnionid(userInfo.getUnionid());

        HttpUtil.with("https://www.recruit.example/zp2/api/auth/fetchUserByWx")
                .add(wxLoginForm)
                .postJson(new HttpUtil.Callback2() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Reads only comList; the person variant below reads perList instead.
                        List<PhCompanyBaseDTO> comList = json.getJSONArray("comList")
                                .toJavaList(PhCompanyBaseDTO.class);
                        // No bound company: clear the loading state and hand control to the
                        // caller's unbind callback.
                        if (comList.isEmpty()) {
                            LoadingDialog.dismiss();
                            unbindCallback.then();
                        } else if (comList.size() == 1) {
                            PhCompanyBaseDTO com = comList.get(0);

                            LoginForm form = new LoginForm();
                            form.setRoleId(role.id);
                            form.setAccname(com.getUsername());
                            // The password returned by the lookup goes into encodedPwd, leaving
                            // password null.
                            form.setEncodedPwd(com.getPassword());
                            // jump is true here, and loginCom sets roleId to Com again before
                            // posting.
                            AuthHandler.this.loginCom(activity, form, true);
                        } else {
                            LoadingDialog.dismiss();

                            // Several accounts, for example 3: build 3 sheet items labelled by
                            // username, each tied to its own account.
                            DialogItem[] items = new DialogItem[comList.size()];
                            for (int i = 0; i < comList.size(); i++) {
                                PhCompanyBaseDTO com = comList.get(i);
                                // com is declared inside the loop body, so each lambda captures
                                // its own account rather than the last one.
                                items[i] = new DialogItem(com.getUsername(), () -> {
                                    LoginForm form = new LoginForm();
                                    form.setRoleId(role.id);
                                    form.setAccname(com.getUsername());
                                    form.setEncodedPwd(com.getPassword());
                                    AuthHandler.this.loginCom(activity, form, true);
                                });
                            }
                            // No login happens until the user taps one of the items.
                            SheetDialog.show(activity, items);
                        }
                    }

                    // A failed lookup shows the server message and never calls unbindCallback.
                    @Override
                    public void onFail(String msg) {
                        LoadingDialog.dismiss();
                        ToastDialog.show(msg);
                    }
                });
    }

    /**
     * Mirror of loginComByWechat for the person role (id 2), reading perList and finishing through
     * the two-argument loginPer.
     */
    public void loginPerByWechat(Activity activity, WxUserInfo userInfo, UnbindCallback unbindCallback) {
        RoleEnum role = RoleEnum.Per;

        WxLoginForm wxLoginForm = new WxLoginForm();
        wxLoginForm.setRoleId(role.id);
        wxLoginForm.setUnionid(userInfo.getUnionid());

        HttpUtil.with("https://www.recruit.example/zp2/api/auth/fetchUserByWx")
                .add(wxLoginForm)
                .postJson(new HttpUtil.Callback2() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        List<PhPersonBaseDTO> perList = json.getJSONArray("perList")
                                .toJavaList(PhPersonBaseDTO.class);
                        // No bound person account: clear the loading state and let the caller
                        // handle the unbound case.
                        if (perList.isEmpty()) {
                            LoadingDialog.dismiss();
                            unbindCallback.then();
                        } else if (perList.size() == 1) {
                            PhPersonBaseDTO per = perList.get(0);

                            LoginForm form = new LoginForm();
                            form.setRoleId(role.id);
                            form.setAccname(per.getUsername());
                            form.setEncodedPwd(per.getPassword());
                            // getInstance returns this same singleton, so this matches the
                            // this-qualified call in the chooser below.
                            AuthHandler.getInstance().loginPer(activity, form);
                        } else {
                            // Several accounts: the loading dialog is closed before the chooser
                            // sheet appears.
                            LoadingDialog.dismiss();

                            DialogItem[] items = new DialogItem[perList.size()];
                            for (int i = 0; i < perList.size(); i++) {
                                PhPersonBaseDTO per = perList.get(i);
                                items[i] = new DialogItem(per.getUsername(), () -> {
                                    LoginForm form = new LoginForm();
                                    form.setRoleId(role.id);
                                    form.setAccname(per.getUsername());
                                    form.setEncodedPwd(per.getPassword());
                                    // The two-argument overload passes afterReg as false, so the
                                    // post-registration flag is not set.
                                    AuthHandler.this.loginPer(activity, form);
                                });
                            }
                            SheetDialog.show(activity, items);
                        }
                    }

                    // Same failure handling as the company lookup; unbindCallback is not called.
                    @Override
                    public void onFail(String msg) {
                        LoadingDialog.dismiss();
                        ToastDialog.show(msg);
                    }
                });
    }

}
