/*
 * Runs the first step of company account registration: it collects a username, a password and a
 * picture captcha, checks them locally, then asks the server whether the username is taken and
 * validates the captcha before opening Reg2Activity. Each step triggers the next: doReg runs
 * verifyParams, whose success callback calls verifyCaptcha, whose success starts the next screen.
 * objId links the captcha image to its validation, so it is made once per screen and reused by
 * refresh and by verifyCaptcha. Network callbacks switch back to the UI thread before touching
 * dialogs or starting activities.
 */
package cn.calvovik.com.view.user.reg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.RandomUtils;
import cn.jalvozo.javakit.common.base.RegexUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

public class Reg1Activity extends BaseActivity {

    private EditText _username;
    /**
     * Random value made once in initData; both the captcha image requests and validateCaptcha send
     * it.
     */
    private String objId;

    /**
     * Kept in fields when validated so the asynchronous callbacks can read them when building the
     * intent.
     */
    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.com_activity_reg1);

        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        initData();
    }

    private void initData() {
        findViewById(R.id.reg).setOnClickListener(v -> doReg());
        findViewById(R.id.login).setOnClickListener(v -> back());

        _username = findViewById(R.id.username);

        // 图形验证码
        objId = RandomUtils.random(10);
        ImageView captchaImg = findViewById(R.id.captchaImg);
        // The image is requested with the same objId that verifyCaptcha later sends, so the server
        // can match the typed code to this image.
        String captchaUrl = "https://sys.jobsite.example/api/genCaptcha?typeId=3&objId=" + objId;
        JImage.with(this).load(captchaUrl).into(captchaImg);
        findViewById(R.id.refreshCaptcha).setOnClickListener(v -> {
            // Refresh keeps objId and adds a random timestamp parameter, so the URL differs each
            // time and a new image is loaded.
            String captchaUrl2 = "https://sys.jobsite.example/api/genCaptcha?typeId=3&objId=" + objId + "&timestamp=" + RandomUtils.random(10);
            JImage.with(this).load(captchaUrl2).into(captchaImg);
        });
    }

    private void verifyParams() {
        username = _username.getText().toString().trim();
        password = ((EditText) findViewById(R.id.password)).getText().toString().trim();
        // The captcha is upper-cased, so it is sent in upper case whatever case was typed.
        String captchaCode = ((EditText) findViewById(R.id.captcha)).getText().toString().toUpperCase().trim();

        // Checks run in order and stop at the first failure with a toast; for example "abc" passes
        // the empty check but fails the four-character minimum.
        if (StringTool.isEmpty(username)) {
            ToastDialog.show("请输入账号");
            return;
        }
        if (username.length() < 4) {
            ToastDialog.show("帐号不能小于4个字符");
            return;
        }
        if (!RegexUtils.isUsername(username)) {
            ToastDialog.show("帐号必须为字母、数字或下划线");
            return;
        }
        if (StringTool.isEmpty(password)) {
            ToastDialog.show("请输入密码");
            return;
        }
        if (password.length() < 6) {
            ToastDialog.show("密码不能小于6个字符");
            return;
        }
        if (!RegexUtils.isPassword(password)) {
            ToastDialog.show("密码必须为字母、数字或下划线");
            return;
        }
        if (StringUtils.isEmpty(captchaCode)) {
            ToastDialog.show("请填写验证码");
            return;
        }

        // The loading dialog is shown before the username check, and both callbacks hide it.
        showLoadingDialog();
        String url = "https://sys.jobsite.example/com/checkUsername?username=" + username;
        DeperatedNetUtils.builder().url(url).get(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(String content) {
                JSONObject json = JSON.parseObject(content);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();

                        // Only code 101 stops here; every other code goes on to the captcha check.
                        int code = JsonUtils.getIntValue(json, "code");
                        // 帐号已存在
                        if (code == 101) {
                            ToastDialog.show("该帐号已存在");
                            return;
                        }

                        // 验证验证码
                        verifyCaptcha(captchaCode);
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        ToastDialog.show("网络连接失败");
                    }
                });
            }
        });
    }

    /**
     * 验证图形验证码
     */
    private void verifyCaptcha(String captchaCode) {
        // A new loading dialog is needed because the username check hid the previous one.
        showLoadingDialog();
        String captchaUrl = "https://sys.jobsite.example/api/validateCaptcha?typeId=3&objId=" + objId + "&code=" + captchaCode;
        DeperatedNetUtils.builder().url(captchaUrl).get(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(String content) {
                JSONObject json = JSON.parseObject(content);
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    // 999 means the captcha matched; username, password, objId and captchaCode are
                    // passed on to Reg2Activity.
                    if (json.getIntValue("code") == 999) {
                        Intent intent = new Intent(Reg1Activity.this, Reg2Activity.class)
                                .putExtra("username", username)
                                .putExtra("password", password)
                                .putExtra("objId", objId)
                                .putExtra("captchaCode", captchaCode);
                        // This screen is not finished, so it stays on the back stack beneath the
                        // next step.
                        startActivity(intent);
                    } else {
                        ToastDialog.show("验证码不正确");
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

    /**
     * 验证验证码票据
     */
    private void verifyCaptchaTicket(String ticket, String rand) {
        // Posts ticket and rand as form fields; on code 1 the next screen gets ticket and rand in
        // place of objId and the captcha code, and both a rejected ticket and a network error show
        // the captcha error message.
        showLoadingDialog();
        String url = "https://sys.jobsite.example/cmo/captcha/verifyTicket";
        DeperatedNetUtils.builder().url(url).add("ticket", ticket).add("rand", rand).post(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(String content) {
                JSONObject json = JSON.parseObject(content);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();

                        int code = JsonUtils.getIntValue(json, "code");
                        if (code == 1) {
                            Intent intent = new Intent(Reg1Activity.this, Reg2Activity.class)
                                    .putExtra("username", username)
                                    .putExtra("password", password)
                                    .putExtra("ticket", ticket)
                                    .putExtra("rand", rand);
                            startActivity(intent);
                        } else {
                            failVerifyCaptcha();
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        failVerifyCaptcha();
                    }
                });
            }
        });
    }

    // 提交
    private void doReg() {
        // The whole registration chain starts from verifyParams.
        verifyParams();
    }

    // 验证码验证失败
    private void failVerifyCaptcha() {
        // One message serves both a rejected ticket and a failed ticket request.
        ToastDialog.show("验证码不正确");
    }

}
