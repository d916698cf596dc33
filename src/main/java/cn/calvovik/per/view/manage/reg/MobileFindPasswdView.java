/*
 * Runs a password reset for a résumé account by phone number. Typing a number in a valid mobile
 * format starts a server lookup, and only a reply code of 131 enables the get-code button.
 * Requesting a code generates it on the device and sends it with the number to an SMS endpoint.
 * The code and number are kept in param_code and param_mobile only after a 999 reply, which also
 * starts a 60-second countdown. Saving checks the form against those stored values, then chains
 * three requests: a second existence check, a call that turns the typed password into the value to
 * store, and the update itself.
 */
package cn.calvovik.per.view.manage.reg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.RegexUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.MyTool;
import cn.calvovik.zp.util.IntentUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MobileFindPasswdView extends Activity {

    /**
     * Number the current code was sent to. It starts as the param_mobile extra, is cleared by
     * startGetCode and endGetCode, and is set again only when an SMS request succeeds; doSave and
     * the reset requests use it rather than the field text.
     */
    private String param_mobile;
    private EditText _mobile;                                                                       // 手机号
    private EditText _code;                                                                         // 验证码
    private EditText _passwd;                                                                       // 密码
    private Button _getcode;                                                                        // 获取验证码
    /**
     * One reference shared by every request, and each show replaces it; the dialogs are shown
     * non-cancelable, so only the callbacks or onDestroy close them.
     */
    private ProgressDialog progressDialog;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_mobilefindpasswd);

        JStatusBar.setStatusBar(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so it cannot touch views after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Code from the last successful SMS request; null or empty means there is no usable code,
     * which doSave reports as needing a new one.
     */
    private String param_code;
    /**
     * Hint shown when the lookup for a typed number does not return 131; every later edit hides it
     * again.
     */
    private View mobile_tips;

    private void initView() {
        param_mobile = getIntent().getStringExtra("param_mobile");

        ImageButton back = (ImageButton) findViewById(R.id.nav_left);
        back.setImageResource(R.drawable.icon_nav_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.nav_title);
        title.setText("简历找回密码");

        _mobile = (EditText)findViewById(R.id._mobile);
        _code = (EditText) findViewById(R.id._code);
        _passwd = (EditText) findViewById(R.id._passwd);
        _getcode = (Button)findViewById(R.id._getcode);

        mobile_tips = findViewById(R.id.mobile_tips);

        // The prefilled number is set before the text watcher is attached, so it does not start a
        // lookup; the button is enabled directly instead.
        if(!TextUtils.isEmpty(param_mobile)){
            _mobile.setText(param_mobile);
            _getcode.setTextColor(getResources().getColor(R.color.text_orange));
            _getcode.setEnabled(true);
        }
        _mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobile_tips.setVisibility(View.GONE);
                String value = s.toString().trim();
                // Each edit that leaves a valid-format number starts its own lookup behind a modal
                // dialog. Anything else disables the get-code button at once, for example deleting
                // one digit of a valid number.
                if(!value.isEmpty() && RegexUtils.isMobile(value)) {
                    progressDialog = ProgressDialog.show(MobileFindPasswdView.this, null, "数据处理中...", true, false);
                    checkUsernameTask(value);
                } else {
                    _getcode.setEnabled(false);
                    _getcode.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
        _getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetCode();
            }
        });
    }


    /**
     * 找回密码
     */
    private void doSave(){
        // Checks run in order and stop at the first failure: the field values, then
        // MyTool.checkPasswd, then that a code was sent and is still stored, and last that the
        // typed code matches it. Only then does the request chain start.
        String mobile = _mobile.getText().toString().trim();
        String code = _code.getText().toString().trim();
        String passwd = _passwd.getText().toString().trim();

        if(mobile.isEmpty()) {
            ToastDialog.show("手机号不能为空");
            return;
        }
        if(!RegexUtils.isMobile(mobile)) {
            ToastDialog.show("手机号格式不正确");
            return;
        }

        if(code.isEmpty()) {
            ToastDialog.show("验证码不能为空");
            return;
        }

        if(passwd.isEmpty()) {
            ToastDialog.show("密码不能为空");
            return;
        }
        if(!MyTool.checkPasswd(passwd)){
            ToastDialog.show("密码格式不正确");
            return;
        }

        // startGetCode and endGetCode clear both values, so a code is accepted only after a 999
        // reply and before its countdown ends.
        if(TextUtils.isEmpty(param_mobile) || TextUtils.isEmpty(param_code)){
            ToastDialog.show("请重新获取验证码");
            return;
        }
        // The comparison is exact and local, against the code this screen generated, after
        // trimming the typed value.
        if(!code.equals(param_code)){
            ToastDialog.show("验证码错误");
            return;
        }

        progressDialog = ProgressDialog.show(MobileFindPasswdView.this, null, "数据处理中...", true, false);
        saveTask();
    }

    /**
     * 判断手机号是否存在
     */
    private void saveTask(){
        // Uses param_mobile, not the field text; the field stays disabled from the code request
        // until the countdown ends, so both hold the same number.
        String url = "https://app.jobhub.example/manage/checkUsername?str1=" + param_mobile;
        DeperatedNetUtils.builder().url(url).get(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(final String value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = JSON.parseObject(value);
                        int code = JsonUtils.getIntValue(json, "code");
                        // 131 continues to passwordTask with the dialog still open; any other code
                        // closes it and reports that the number was not found.
                        if (code == 131) {
                            passwordTask();
                            return;
                        }
                        progressDialog.dismiss();
                        ToastDialog.show("该手机号不存在");
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastDialog.show("网络连接失败");
                    }
                });
            }
        });
    }

    /**
     * 密码加密
     */
    private void passwordTask(){
        // Sends the trimmed typed password as a query parameter to a second host and expects back
        // a JSON array whose first object has a Password field.
        String url = "https://www.pwtool.example/json/getpassword.asp?password=" + _passwd.getText().toString().trim();
        DeperatedNetUtils.builder().url(url).get(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(final String value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray array = JSON.parseArray(value);
                        JSONObject obj = array.getJSONObject(0);
                        String password = JsonUtils.getStringValue(obj, "Password");
                        // A missing or empty Password is reported as a connection failure and ends
                        // the chain; otherwise that returned value, not the typed password, is
                        // what submitTask stores.
                        if (password == null || password.equals("")) {
                            progressDialog.dismiss();
                            ToastDialog.show("网络连接失败");
                        } else {
                            submitTask(password);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastDialog.show("网络连接失败");
                    }
                });
            }
        });
    }

    /**
     * 修改密码
     */
    private void submitTask(String password){
        // Sends param_mobile as str1 and the value from passwordTask as str2, both appended to the
        // query string unchanged.
        String url = "https://app.jobhub.example/manage/udPasswd?str1=" + param_mobile + "&str2=" + password;

        DeperatedNetUtils.builder().url(url).get(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(final String value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // End of the save chain, so the dialog closes before the reply is read;
                        // the server's msg is always shown, and a 999 code also hands off to
                        // IntentUtils.perLogin.
                        progressDialog.dismiss();
                        JSONObject json = JSON.parseObject(value);
                        int code = JsonUtils.getIntValue(json, "code");
                        String msg = JsonUtils.getStringValue(json, "msg");
                        ToastDialog.show(msg);

                        if (code == 999) {
                            IntentUtils.perLogin(MobileFindPasswdView.this, true);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastDialog.show("网络连接失败");
                    }
                });
            }
        });
    }


    /**
     * 获取验证码
     */
    private void doGetCode(){
        // startGetCode must run first: it clears any earlier code and locks the number field
        // before codeTask reads the number from it.
        progressDialog = ProgressDialog.show(MobileFindPasswdView.this, null, "数据处理中...", true, false);

        startGetCode();
        codeTask();
    }


    /**
     * 判断手机号是否存在
     */
    private void checkUsernameTask(final String mobile){
        String url = "https://app.jobhub.example/manage/checkUsername?str1=" + mobile;
        DeperatedNetUtils.builder().url(url).get(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(final String value) {
                // Each callback switches to the main thread before touching views or the dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        JSONObject json = JSON.parseObject(value);
                        int code = JsonUtils.getIntValue(json, "code");
                        // The mobile value here is the trimmed watcher text; a 131 reply enables
                        // the get-code button, and any other code shows the hint and leaves the
                        // button disabled.
                        if(code == 131) {
                            _getcode.setEnabled(true);
                            _getcode.setTextColor(getResources().getColor(R.color.text_orange));
                            return;
                        }

                        mobile_tips.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastDialog.show("网络连接失败");
                    }
                });
            }
        });
    }

    /**
     * 获取验证码
     */
    private void codeTask(){
        // The code is made on the device and held in a local variable until the server confirms;
        // MyTool.generateKey computes key from the code and number, and it is posted with them and
        // type 2.
        final String code = MyTool.generateSMSCode();
        final String mobile = _mobile.getText().toString().trim();

        String key = MyTool.generateKey(code, mobile);

        DeperatedNetUtils.builder().url("https://sys.jobhub.example/api/sms4JX")
                .add("type", 2)
                .add("code", code)
                .add("mobile", mobile)
                .add("key", key)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                JSONObject json = JSON.parseObject(value);
                                int resultCode = JsonUtils.getIntValue(json, "code");
                                // Only a 999 reply stores the code and number; until then doSave
                                // still sees the empty values set by startGetCode.
                                if (resultCode == 999) {
                                    ToastDialog.show("验证码已发送");
                                    param_code = code;
                                    param_mobile = mobile;

                                    // timeout starts at 60. The first tick, 1 s after the reply,
                                    // makes it 59 and shows (59); each later tick a second apart
                                    // lowers it by one. The 60th tick, about 60 s after the reply,
                                    // reaches 0 and calls endGetCode instead of posting again.
                                    handler.postDelayed(new Runnable() { //使用handler的postDelayed实现延时执行
                                        int timeout = 60;

                                        @Override
                                        public void run() {
                                            if (--timeout > 0) {
                                                String text = "(" + timeout + ")" + "重新获取";
                                                _getcode.setText(text);
                                                handler.postDelayed(this, 1000);
                                            } else {
                                                endGetCode();
                                            }
                                        }
                                    }, 1000);
                                    return;
                                }
                                // A non-999 reply unlocks the field and button at once and shows
                                // the reply code in the toast, for example (500) for a code of
                                // 500.
                                endGetCode();
                                ToastDialog.show("找回密码失败(" + resultCode + ")");
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                endGetCode();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * Clears the stored code and number and locks both the button and the number field while the
     * request runs, so the user cannot edit the number or start lookups meanwhile.
     */
    private void startGetCode(){
        param_code = "";
        param_mobile = "";
        _getcode.setEnabled(false);
        _getcode.setTextColor(getResources().getColor(R.color.text_gray));
        _mobile.setEnabled(false);
    }

    /**
     * Reverses startGetCode and also discards the stored code, so after a failed send or an
     * expired countdown a new code must be requested before saving.
     */
    private void endGetCode(){
        param_code = "";
        param_mobile = "";
        _getcode.setText("获取验证码");
        _getcode.setEnabled(true);
        _getcode.setTextColor(getResources().getColor(R.color.text_orange));
        _mobile.setEnabled(true);
    }

}
