/*
 * Walks a company user through a password reset. A valid mobile number typed into the field looks
 * up the company accounts tied to it, and a non-empty result unlocks the get-code button.
 * getSmsTask generates a code on the device, asks the SMS service to send it and keeps it in
 * theSms. The user picks an account from a dialog and enters a new password, and submitTask posts
 * mobile, code, account id and password. Both the dialog and the submit check the typed code
 * against theSms locally, and every network callback switches to the UI thread before touching the
 * shared fields.
 */
package cn.obsatro.zp.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.RegexUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.javakit.common.http.NetUtils;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.model.OptionDTO;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.MyTool;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业找回密码
 * 1、填写手机号、验证码
 * 2、根据手机号找到用户名
 * 3、输入新密码并提交
 */
public class FindPasswordActivity extends BaseActivity {

    private EditText _mobile;
    private Button _getcode;
    private EditText _code;
    private LinearLayout username_view;
    private TextView _username;
    private EditText _passwd;
    /**
     * Accounts found for theMobile, as id/name pairs. It is emptied whenever a lookup succeeds,
     * and selectedUsernameRow indexes into it.
     */
    private List<OptionDTO> usernameList;
    /**
     * Built on the first selectUsername call and reused after that, with its items refreshed from
     * usernameList each time it opens.
     */
    private MaterialDialog usernameLayer;
    /**
     * Index of the chosen account in usernameList. It is reset to 0 after each lookup, and
     * submitTask uses it to pick comId.
     */
    private int selectedUsernameRow;
    /**
     * Drives the resend countdown. onDestroy clears it so pending ticks stop when the screen
     * finishes.
     */
    private final Handler countdownHandler = new Handler();

    /**
     * Code generated on the device for the last successful SMS request. It is empty until the send
     * succeeds and is compared with the typed code regardless of case.
     */
    private String theSms;
    /**
     * Mobile number that the account list and code belong to, set when a lookup succeeds and when
     * a code is requested. Validation reads this field rather than the current text of the input.
     */
    private String theMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);

        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText("企业找回密码");

        View btnLeft = findViewById(R.id.nav_left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        _mobile = (EditText) findViewById(R.id.mobile);
        _getcode = (Button) findViewById(R.id.getcode);
        _code = (EditText) findViewById(R.id.code);
        username_view = (LinearLayout) findViewById(R.id.username_view);
        _username = (TextView) findViewById(R.id.username);
        _passwd = (EditText) findViewById(R.id.passwd);

        usernameList = new ArrayList<>();

        username_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectUsername();
            }
        });

        _getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsTask();
            }
        });

        _mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String mobile = charSequence.toString().trim();

                // Each edit that yields a well-formed number starts a new lookup. Any other input
                // only disables the get-code button and leaves the previous account list in place.
                if (StringUtils.isEmpty(mobile) || !RegexUtils.isMobile(mobile)) {
                    enableGetCode(false);
                } else {
                    findUsernameTask(mobile);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTask();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing every callback stops the countdown runnable, which reposts itself each second,
        // from updating the button after destruction.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 提交找回密码信息
     */
    private void submitTask() {
        // The code is trimmed and lowercased so the comparison with theSms ignores case; for
        // example, typing "AB12" matches a generated "ab12".
        String _code_trim = _code.getText().toString().trim().toLowerCase();
        String _passwd_trim = _passwd.getText().toString().trim();
        final String username = _username.getText().toString();

        // Checks run in order and stop at the first failure, each with its own toast. The number
        // checked is theMobile, not the current field text.
        if (StringUtils.isEmpty(theMobile)) {
            ToastDialog.show("请填写手机号");
            return;
        }

        if (!RegexUtils.isMobile(theMobile)) {
            ToastDialog.show("手机号格式不正确");
            return;
        }

        if (usernameList.isEmpty()) {
            ToastDialog.show("该手机号暂未关联任何企业帐号");
            return;
        }

        if (StringUtils.isEmpty(theSms)) {
            ToastDialog.show("请获取验证码");
            return;
        }

        if (!theSms.toLowerCase().equals(_code_trim)) {
            ToastDialog.show("验证码不正确");
            return;
        }

        // The name is filled in only by the selection dialog and is cleared by every lookup, so an
        // empty name means no account was picked since the last lookup.
        if (StringUtils.isEmpty(username)) {
            ToastDialog.show("请选择用户名");
            return;
        }

        if (StringUtils.isEmpty(_passwd_trim)) {
            ToastDialog.show("请填写新密码");
            return;
        }

        if (!RegexUtils.isPassword(_passwd_trim)) {
            ToastDialog.show("密码格式不正确");
            return;
        }

        showLoadingDialog();

        String pass_word = _passwd_trim;
        String code = _code_trim;
        final String _mobile_trim = this.theMobile;
        // comId comes from the selected row; the earlier isEmpty check guarantees the list has at
        // least one entry here.
        String comId = usernameList.get(selectedUsernameRow).getStrId();

        NetUtils.builder()
                .url("https://app.jobsite.example/ac/modifyPassword")
                .add("mobile", _mobile_trim)
                .add("sms", code)
                .add("comId", comId)
                .add("pa", pass_word)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        final JSONObject json = JSON.parseObject(value);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                int _code = JsonUtils.getIntValue(json, "code");
                                String _msg = JsonUtils.getStringValue(json, "msg");
                                ToastDialog.show(_msg);
                                // The server message is toasted either way. Only code 999 returns
                                // the chosen username to the caller with RESULT_OK and closes the
                                // screen.
                                if (_code == 999) {
                                    Intent intent = new Intent();
                                    intent.putExtra("username", username);
                                    setResult(RESULT_OK, intent);
                                    back();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                ToastDialog.show("网络连接失败，请重试");
                            }
                        });
                    }
                });
    }

    /**
     * 选择用户名
     */
    private void selectUsername() {
        // Opening the picker needs the same mobile and code checks as submitting, so the account
        // names appear only after the SMS code matches.
        String code = _code.getText().toString().trim().toLowerCase();

        if (StringUtils.isEmpty(theMobile)) {
            ToastDialog.show("请填写手机号");
            return;
        }

        if (!RegexUtils.isMobile(theMobile)) {
            ToastDialog.show("手机号格式不正确");
            return;
        }

        if(StringUtils.isEmpty(theSms)){
            ToastDialog.show("请获取验证码");
            return;
        }

        if (!code.equals(theSms.toLowerCase())) {
            ToastDialog.show("验证码不正确");
            return;
        }

        if (usernameList.isEmpty()) {
            ToastDialog.show("该手机号暂未关联任何企业帐号");
            return;
        }

        if (usernameLayer == null) {
            final List<String> items = new ArrayList<>();
            for (OptionDTO option : usernameList) {
                items.add(option.getName());
            }

            // The first build starts the selection at row 0, which matches the reset done by each
            // lookup.
            selectedUsernameRow = 0;

            usernameLayer = new MaterialDialog.Builder(this)
                    .items(items.toArray(new String[]{}))
                    .alwaysCallSingleChoiceCallback()
                    .itemsCallbackSingleChoice(selectedUsernameRow, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Records the tapped row and copies its name into the username view,
                            // which submitTask later reads.
                            selectedUsernameRow = which;
                            _username.setText(usernameList.get(which).getName());
                            return false;
                        }
                    })
                    .build();
        } else {
            // On later openings the dialog is reused, but its items are rebuilt because a newer
            // lookup may have replaced usernameList.
            final List<String> items = new ArrayList<>();
            for (OptionDTO option : usernameList) {
                items.add(option.getName());
            }

            usernameLayer.setItems(items.toArray(new String[]{}));
        }

        // Applies the stored row again so the highlighted item matches selectedUsernameRow, for
        // example row 0 after a fresh lookup.
        usernameLayer.setSelectedIndex(selectedUsernameRow);
        usernameLayer.show();
    }

    /**
     * 根据手机号查找对应的用户名
     */
    private void findUsernameTask(final String mobile) {
        // Called on each valid edit of the mobile field, so several lookups can be in flight at
        // once. Each success overwrites the shared state with its own mobile.
        showLoadingDialog();

        String url = "https://app.jobsite.example/ac/listCom4FindPassword?mobile=" + mobile;

        NetUtils.builder()
                .url(url)
                .get(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        final JSONArray jsonArray = JSON.parseArray(value);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                // State from any earlier lookup, including the chosen account and
                                // its displayed name, is discarded before the new result is
                                // applied.
                                theMobile = mobile;
                                usernameList.clear();
                                selectedUsernameRow = 0;
                                _username.setText("");

                                // A null or empty array leaves usernameList empty and the get-code
                                // button disabled, so no code can be requested for that number.
                                if (jsonArray == null || jsonArray.isEmpty()) {
                                    enableGetCode(false);
                                    ToastDialog.show("该手机号暂未关联任何企业帐号");
                                    return;
                                }

                                usernameList = new ArrayList<>();

                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = JsonUtils.getStringValue(jsonObject, "comId");
                                    String name = JsonUtils.getStringValue(jsonObject, "username");

                                    OptionDTO option = new OptionDTO(id, name);
                                    usernameList.add(option);
                                }
                                enableGetCode(true);
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                enableGetCode(false);
                                hideLoadingDialog();
                                // On network failure the user can retry the same number or leave
                                // the screen.
                                JDialog.confirm(FindPasswordActivity.this).msg("网络连接失败").positive("重试").onPositive(() -> {
                                    findUsernameTask(mobile);
                                }).onNegative(() -> {
                                    back();
                                }).show();
                            }
                        });
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getSmsTask() {
        // The mobile field and button stay locked from here until the countdown ends or the
        // request fails.
        showLoadingDialog();

        _mobile.setEnabled(false);
        enableGetCode(false);

        // The code is made on the device and sent to the SMS service along with a key derived from
        // the code and the number. The same code is kept for the local comparison.
        final String code = MyTool.generateSMSCode();
        final String _mobile_trim = _mobile.getText().toString().trim();

        // Clearing theSms first means a pending or failed send leaves no usable code, so the
        // checks stop at the get-code prompt.
        theSms = "";
        theMobile = _mobile_trim;

        String key = MyTool.generateKey(code, _mobile_trim);

        NetUtils.builder()
                .url("https://sys.jobsite.example/api/sms4JX")
                .add("type", 2)
                .add("code", code)
                .add("mobile", _mobile_trim)
                .add("key", key)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                int _code = JsonUtils.getIntValue(JSON.parseObject(value), "code");

                                if (_code == 999) {
                                    ToastDialog.show("验证码已发送");
                                    // Stored only after the service reports 999.
                                    theSms = code;

                                    final Handler handler = countdownHandler;
                                    handler.postDelayed(new Runnable() {

                                        // Starts at 120 and is decremented before display, so the
                                        // button shows (119) after the first second and is
                                        // re-enabled 120 seconds after the send.
                                        private int timeout = 60 * 2;

                                        @Override
                                        public void run() {
                                            timeout--;

                                            if (timeout <= 0) {
                                                endGetCode();
                                            } else {
                                                String text = "(" + timeout + ")重新获取";
                                                _getcode.setText(text);
                                                handler.postDelayed(this, 1000);
                                            }
                                        }
                                    }, 1000);
                                } else {
                                    // Any other service code unlocks the field and the button at
                                    // once and shows that code in the toast.
                                    endGetCode();
                                    ToastDialog.show("找回密码失败(" + _code + ")");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                endGetCode();

                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * Restores the idle state after a countdown or a failed send: original label, enabled button
     * and an editable mobile field.
     */
    private void endGetCode() {
        _getcode.setText("获取验证码");
        enableGetCode(true);
        _mobile.setEnabled(true);
    }

    /**
     * The enabled state and the text colour change together: orange when the button can be used,
     * grey when it cannot.
     */
    private void enableGetCode(boolean enable) {
        _getcode.setEnabled(enable);

        if (enable) {
            _getcode.setTextColor(getResources().getColor(R.color.text_orange));
        } else {
            _getcode.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }
}
