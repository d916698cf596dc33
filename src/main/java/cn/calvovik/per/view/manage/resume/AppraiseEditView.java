/*
 * Lets the user edit a resume's self-evaluation text and hands the saved text back to the screen
 * that opened it. On creation it reads the resume id from the launching intent, builds the
 * navigation bar, wires the save button, and fills the text box. The text comes from the
 * "plainAppraise" extra when present; otherwise a GET request fetches it and renders it as HTML.
 * Saving trims the text, rejects it if empty, and posts it with the token, uuid and id. On
 * response code 999 it returns the trimmed text as RESULT_OK. A failed load or save hides the
 * overlay and offers a retry-or-back dialog.
 */
package cn.calvovik.per.view.manage.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 自我评价编辑框
 */
public class AppraiseEditView extends Activity {

    private EditText _appraise;
    private View _loading;

    /**
     * Id of the resume being edited; it is sent with both the load and the save request, and is 0
     * when the intent has no "id" extra.
     */
    private int resumeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.resumeId = getIntent().getIntExtra("id", 0);

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_appraiseedit);
        JStatusBar.setStatusBar(this);

        initView();
    }

    private void initView() {
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        ImageButton leftBtn = findViewById(R.id.nav_left);
        leftBtn.setImageResource(R.drawable.icon_nav_back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = findViewById(R.id.nav_title);
        title.setText("自我评价");

        _loading = findViewById(R.id._loading);
        _appraise = findViewById(R.id._appraise);
        findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });

        // Runs only after _loading and _appraise are bound, because both the extra path and the
        // network callbacks write to them.
        dataTask();
    }

    private void doSave() {
        // Trimming means whitespace-only input such as "   " becomes "" and is rejected below,
        // with no request sent.
        String appraise = _appraise.getText().toString().trim();
        if (TextUtils.isEmpty(appraise)) {
            ToastDialog.show("自我评价不能为空");
            return;
        }

        // The overlay shown here is hidden by both the success and failure callbacks of saveTask.
        _loading.setVisibility(View.VISIBLE);
        saveTask(appraise);
    }

    private void saveTask(String appraise) {
        Login_PerUser perUser = SecurityUtil.getPerUser();
        DeperatedNetUtils.builder()
                .url("https://app.example/manage/appraiseEdit190122")
                .add("token", perUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", resumeId)
                .add("str1", appraise)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        // View changes are posted with runOnUiThread so they run on the main
                        // thread whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _loading.setVisibility(View.GONE);
                                JSONObject json = JSON.parseObject(value);
                                int code = JsonUtils.getIntValue(json, "code");
                                // The server's msg is toasted for every response, so the user also
                                // sees why a non-success code was refused.
                                ToastDialog.show(JsonUtils.getStringValue(json, "msg"));

                                // Only code 999 closes the screen; any other code leaves the text
                                // in place for another attempt.
                                if (code == 999) {
                                    //成功后返回
                                    Intent intent = new Intent();
                                    // The caller receives the field's current trimmed text under
                                    // "appraise".
                                    intent.putExtra("appraise", _appraise.getText().toString().trim());

                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _loading.setVisibility(View.GONE);
                                ToastDialog.show("网络连接失败");
                                // Retry goes back through doSave, so the text is validated again
                                // and the overlay is shown again before resending.
                                JDialog.confirm(AppraiseEditView.this)
                                        .msg("网络连接失败").positive("重试").negative("返回")
                                        .onPositive(() -> doSave())
                                        .onNegative(() -> finish())
                                        .show();
                            }
                        });
                    }
                });
    }

    private void dataTask() {
        String str = getIntent().getStringExtra("plainAppraise");
        // Any non-null extra, even an empty string, skips the network load and is shown as plain
        // text.
        if (str != null) {
            _appraise.setText(str);
            _loading.setVisibility(View.GONE);
            return;
        }

        // The resume id travels as the int1 query parameter, and this request carries no token.
        String url = "https://app.example/manage/resumeEdit190122" + "?" + "int1=" + resumeId;

        DeperatedNetUtils.builder()
                .url(url)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _loading.setVisibility(View.GONE);

                                JSONObject json = JSON.parseObject(value);
                                String appraise = json.getString("appraise");
                                // trimToEmpty turns a missing "appraise" into "", and
                                // Html.fromHtml turns markup in the stored text into styled text
                                // for editing.
                                _appraise.setText(Html.fromHtml(JString.trimToEmpty(appraise)));
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _loading.setVisibility(View.GONE);
                                ToastDialog.show("网络连接失败");
                                doRetry("网络连接失败");
                            }
                        });
                    }
                });
    }

    private void doRetry(String msg) {
        JDialog.confirm(this)
                .msg(msg).positive("重试").negative("返回")
                .onPositive(() -> {
                    // The overlay is re-shown because onFail hid it before this dialog appeared.
                    _loading.setVisibility(View.VISIBLE);
                    dataTask();
                })
                .onNegative(() -> finish())
                .show();
    }
}
