/*
 * The job-seeker login screen, with account-and-password login and WeChat login. login checks that
 * both fields are filled and then passes a LoginForm with the Per role to AuthHandler. wxLogin
 * uses a cached WeChat user when there is one. With no cache, it sends a WeChat auth request and
 * returns. The nav bar goes back, opens registration, and a link opens password recovery.
 */
package cn.calvovik.per;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.StrUtil;
import cn.jx.core.wechat.util.WXAPIUtil;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.form.LoginForm;
import cn.jx.zp.data.core.handler.AuthHandler;
import cn.jx.zp.data.core.model.WxUserInfo;
import cn.calvovik.per.view.manage.reg.MobileFindPasswdView;
import cn.calvovik.zp.util.IntentUtils;

import com.alibaba.fastjson.JSON;
import com.jx.zp.core.activity.BaseActivity;
import com.jx.zp.core.activity.LoginAndBindWxActivity;

public class LoginActivity extends BaseActivity {
    /**
     * Filled from the input fields on each login attempt.
     */
    private String username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        JStatusBar.setStatusBar(this);

        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.nav_title)).setText("求职者登录");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        Button navRight = (Button) findViewById(R.id.nav_right);
        navRight.setText("注册");
        navRight.setTextColor(getResources().getColor(R.color.orange));
        navRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.perReg(LoginActivity.this);
            }
        });

        findViewById(R.id._findPasswd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, MobileFindPasswdView.class);
                LoginActivity.this.startActivity(intent);
            }
        });

        // The lambda calls wxLogin directly.
        findViewById(R.id.wxLogin).setOnClickListener(view -> wxLogin());
    }

    /**
     * With no cached WeChat user, it checks that WeChat is installed. It then sends an auth
     * request with scope snsapi_userinfo and a state of the Per role id followed by ";login". It
     * returns either way without logging in here.
     */
    private void wxLogin() {
        WxUserInfo user = ZpUtils.getCacheWxUser(this);

        if (null == user) {
            if (!WXAPIUtil.isWXAppInstalled()) {
                ToastDialog.show("您的设备未安装微信客户端");
                return;
            }

            if (!WXAPIUtil.sendReq("snsapi_userinfo", RoleEnum.Per.id + ";login")) {
                ToastDialog.show("微信登录调用失败");
            }
            return;
        }

        // Shown before the login request, which AuthHandler carries out.
        LoadingDialog.show(this);

        // The callback shows a not-bound toast and opens the bind screen. It passes the cached
        // WeChat user as JSON and the Per role id so that screen can link an account.
        AuthHandler.getInstance().loginPerByWechat(this, user, () -> {
            ToastDialog.show("该微信号暂未绑定账号");

            Intent newIntent = new Intent(this, LoginAndBindWxActivity.class);
            newIntent.putExtra("wxUser", JSON.toJSONString(user));
            newIntent.putExtra("roleId", RoleEnum.Per.id);
            startActivity(newIntent);
        });
    }

    public void login(View view) {
        username = ((TextView) findViewById(R.id.username)).getText().toString();
        password = ((TextView) findViewById(R.id.password)).getText().toString();

        // The username is checked first, so when both fields are empty only its message shows.
        if (StrUtil.isEmpty(username)) {
            ToastDialog.show("帐号未填写");
            return;
        }

        if (StrUtil.isEmpty(password)) {
            ToastDialog.show("密码未填写");
            return;
        }

        LoginForm form = new LoginForm();
        // The Per role marks this as a job-seeker login.
        form.setRoleId(RoleEnum.Per.id);
        form.setAccname(username);
        form.setPassword(password);
        AuthHandler.getInstance().loginPer(this, form);
    }
}
