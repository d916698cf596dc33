/*
 * Screen where a WeChat user signs in with an existing account and links the WeChat identity to
 * it. onCreate reads the WeChat profile as JSON and the role id from the intent, and the main
 * button picks the company or person flow by role. The company flow sends one bind request with
 * credentials and unionid, then logs in from the returned token and user. The person flow logs in
 * first and then chains a separate bind request, with one loading dialog spanning both calls.
 */
package com.jx.zp.core.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.StrUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.com.dto.PhCompanyBaseDTO;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.form.WxBindForm;
import cn.jx.zp.data.core.model.TokenResult;
import cn.jx.zp.data.core.model.WxUserInfo;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.AuthUtil;
import cn.jx.zp.data.per.dto.PhPersonBaseDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jx.zp.core.R;

public class LoginAndBindWxActivity extends BaseActivity {

    /**
     * WeChat profile parsed from the intent's "wxUser" JSON; its unionid, nickname and face are
     * what gets sent to the server.
     */
    private WxUserInfo wxUser;
    /**
     * Defaults to 0 when the extra is absent; any value not equal to the company id takes the
     * person path.
     */
    private int roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loginandbindwx);

        String jsonStr = getIntent().getStringExtra("wxUser");

        wxUser = JSONObject.parseObject(jsonStr, WxUserInfo.class);

        roleId = getIntent().getIntExtra("roleId", 0);

        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        ((TextView) findViewById(R.id.nav_title)).setText("绑定");

        Button btn_reg = (Button) findViewById(R.id.nav_right);

        btn_reg.setText("注册");

        btn_reg.setTextColor(ColorUtils.string2Int("#FF8C00"));

        btn_reg.setOnClickListener(v -> clickReg());

        findViewById(R.id.loginAndBindWx).setOnClickListener(v -> {
            if (roleId == RoleEnum.Com.id) {
                bindAndLoginCom();
            } else {
                loginAndBindPer();
            }
        });
    }

    /**
     * The target activity is named by a string, so a wrong class name fails only at runtime.
     */
    private void clickReg() {
        if (roleId == RoleEnum.Com.id) {
            ActivityUtils.startActivity(this, getPackageName(), "cn.obsatro.zp.company.activity.RegActivity");
        } else {
            ActivityUtils.startActivity(this, getPackageName(), "cn.obsatro.zp.person.activity.RegActivity");
        }
    }

    private void bindAndLoginCom() {
        TextView _password = (TextView) findViewById(R.id._password);
        // The account name is lower-cased and trimmed before the empty check, so input made only
        // of spaces is rejected and letter case is ignored.
        String accname = ((TextView) findViewById(R.id._username)).getText().toString().toLowerCase().trim();
        String password = _password.getText().toString().trim();

        if (StrUtil.isEmpty(accname)) {
            ToastDialog.show("帐号不能为空");
            return;
        }

        if (StrUtil.isEmpty(password)) {
            ToastDialog.show("密码不能为空");
            return;
        }

        // Shown only after validation passes, so the early returns never leave a dialog open.
        LoadingDialog.show(this);

        RoleEnum role = RoleEnum.Com;
        WxBindForm form = new WxBindForm();
        form.setRoleId(role.id);
        form.setAccname(accname);
        form.setPassword(password);
        form.setUnionid(wxUser.getUnionid());
        form.setNickname(wxUser.getNickname());
        // Posts the form as JSON; Callback2 hands back parsed JSON on success and an error message
        // on failure.
        HttpUtil.with("https://www.jobs-host.example/zp2/api/auth/wxbind").add(form).postJson(new HttpUtil.Callback2() {
            @Override
            public void onSuccess(JSONObject json) {
                // Expects tokenResult and user objects in the response; if either is absent,
                // getJSONObject returns null and the following toJavaObject call throws.
                JSONObject tr1 = json.getJSONObject("tokenResult");
                TokenResult tr2 = tr1.toJavaObject(TokenResult.class);
                JSONObject user1 = json.getJSONObject("user");
                PhCompanyBaseDTO user2 = user1.toJavaObject(PhCompanyBaseDTO.class);
                String oldToken1 = json.getString("oldToken1");
                String oldToken2 = json.getString("oldToken2");
                LoadingDialog.dismiss();
                // Builds the stored company user from the DTO plus the oldToken1 and oldToken2
                // values, then logs in with the returned token result.
                AuthUtil.loginCom(tr2, AuthUtil.createComUser(user2, oldToken1, oldToken2), true);
            }

            @Override
            public void onFail(String msg) {
                // Dialog and toast updates are posted to the main thread because this callback is
                // not assumed to run there.
                runOnUiThread(() -> {
                    LoadingDialog.dismiss();
                    ToastDialog.show(msg);
                });
            }
        });
    }

    private void loginAndBindPer() {
        TextView _password = (TextView) findViewById(R.id._password);
        // Same normalisation as the company flow, but the empty check uses StringUtils instead of
        // StrUtil.
        String username = ((TextView) findViewById(R.id._username)).getText().toString().toLowerCase().trim();
        String password = _password.getText().toString().trim();

        if (StringUtils.isEmpty(username)) {
            ToastDialog.show("帐号不能为空");
            return;
        }

        if (StringUtils.isEmpty(password)) {
            ToastDialog.show("密码不能为空");
            return;
        }

        showLoadingDialog();

        // Sends role, username and password as the fields role, un and pa; this callback receives
        // the raw JSON text, which is parsed below.
        HttpUtil.with("/user/loginUser").add("role", roleId).add("un", username).add("pa", password).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObj = JSON.parseObject(json);

                // Code 1000 marks success; any other code shows the server's msg and stops without
                // binding.
                if (jsonObj.getIntValue("code") == 1000) {
                    // Only the person role stores a session here, with a null token result and
                    // false; other roles go straight to binding. For example, roleId 0 from a
                    // missing extra logs nothing in but still posts the bind request.
                    if (roleId == RoleEnum.Per.id) {
                        PhPersonBaseDTO user = new PhPersonBaseDTO();
                        user.setPerId(jsonObj.getJSONObject("data").getString("userId"));
                        user.setUsername(jsonObj.getJSONObject("data").getString("username"));
                        user.setPassword(jsonObj.getJSONObject("data").getString("password"));
                        user.setRealName(jsonObj.getJSONObject("data").getString("realname"));
                        AuthUtil.loginPer(null, AuthUtil.createPerUser(user, jsonObj.getJSONObject("data").getString("token"), jsonObj.getJSONObject("data").getString("token2")), false);
                    }

                    // Binding starts only after the login succeeded, and the loading dialog stays
                    // up until the bind response arrives.
                    bindWxTask(wxUser.getUnionid(), wxUser.getNickname(), wxUser.getFace());
                } else {
                    runOnUiThread(() -> {
                        hideLoadingDialog();
                        ToastDialog.show(jsonObj.getString("msg"));
                    });
                }
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    ToastDialog.show("网络连接失败");
                });
            }
        });
    }

    private void bindWxTask(String wxUnionId, String wxNickname, String wxFace) {
        HttpUtil.with("/user/bindWx").add("wxUnionId", wxUnionId).add("wxNickname", wxNickname).add("wxFace", wxFace).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObj = JSON.parseObject(json);
                // The response is parsed on the callback thread, then the dialog, code check and
                // toast run on the main thread.
                runOnUiThread(() -> {
                    hideLoadingDialog();

                    int code = jsonObj.getIntValue("code");
                    String msg = jsonObj.getString("msg");

                    if (code == 1000) {
                        ToastDialog.show("绑定成功");

                        // After a successful bind only the person role is routed onward; other
                        // roles stay on this screen with the success toast.
                        if (roleId == RoleEnum.Per.id) {
                            RouteUtil.jumpToPerApp();
                        }
                    } else {
                        ToastDialog.show(msg);
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    ToastDialog.show("网络连接失败");
                });
            }
        });
    }

}
