/*
 * Edits the whole work-experience text of a resume, given by the "id" extra, as one free-text
 * field. On create it GETs the current text and renders it as HTML into the editor. Saving posts
 * the trimmed text with the logged-in user's token and the device uuid. The _loading view is shown
 * before each save or retry and hidden in every callback, and network failures offer a retry or
 * leave. On code 999 the text is returned to the caller as the "work" extra.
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
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class WorkEditView_2 extends Activity {

    /**
     * Defaults to 0; used both as the load query value and as the save parameter.
     */
    private int id;
    private View _loading;
    private EditText _work;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads only the intent, so it works before super.onCreate.
        id = getIntent().getIntExtra("id", 0);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_workedit);
        JStatusBar.setStatusBar(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        ImageButton nav_left = findViewById(R.id.nav_left);
        nav_left.setImageResource(R.drawable.icon_nav_back);
        nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView nav_title = findViewById(R.id.nav_title);
        nav_title.setText("工作经历");

        _loading = findViewById(R.id._loading);
        _work = findViewById(R.id._work);
        findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSave();
            }
        });

        // Loading starts only after _loading and _work are bound, since the callbacks use both.
        dataTask();
    }

    private void doSave() {
        // The text is trimmed, so whitespace-only input counts as empty.
        String work = _work.getText().toString().trim();
        if (TextUtils.isEmpty(work)) {
            ToastDialog.show("工作经历不能为空");
            return;
        }
        _loading.setVisibility(View.VISIBLE);
        saveTask(work);
    }

    private void saveTask(String work) {
        // Token and uuid authenticate the request.
        Login_PerUser perUser = SecurityUtil.getPerUser();
        DeperatedNetUtils.builder()
                .url("https://app.jobsite.example/manage/workEdit190122")
                .add("token", perUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", id)
                .add("str1", work)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _loading.setVisibility(View.GONE);
                                JSONObject object = JSON.parseObject(value);
                                int code = JsonUtils.getIntValue(object, "code");
                                // The server message is shown for every code, success or not.
                                ToastDialog.show(JsonUtils.getStringValue(object, "msg"));
                                // 999 means saved; the field is read again so the caller gets the
                                // trimmed text.
                                if (code == 999) {
                                    Intent intent = new Intent();
                                    intent.putExtra("work", _work.getText().toString().trim());
                                    setResult(Activity.RESULT_OK, intent);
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
                                // Retrying calls doSave again, which re-validates and shows the
                                // loading view before posting.
                                JDialog.confirm(WorkEditView_2.this)
                                        .msg("网络连接失败").positive("重试").negative("返回")
                                        .onPositive(() -> doSave())
                                        .onNegative(() -> finish()).show();
                            }
                        });
                    }
                });
    }

    private void dataTask() {
        // The id is sent as the int1 query parameter.
        String url = "https://app.jobsite.example/manage/resumeEdit190122" + "?int1=" + id;
        DeperatedNetUtils.builder()
                .url(url)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _loading.setVisibility(View.GONE);
                                JSONObject object = JSON.parseObject(value);
                                String workExp = JsonUtils.getStringValue(object, "workExp");
                                // The stored value is HTML; Html.fromHtml turns it into styled
                                // text, and saving later sends the plain text from getText.
                                _work.setText(Html.fromHtml(workExp));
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

    /**
     * Positive shows the loading view and reruns dataTask; negative closes the screen, since
     * nothing can be edited without the loaded text.
     */
    private void doRetry(String error) {
        JDialog.confirm(this)
                .msg(error).positive("重试").negative("返回")
                .onPositive(() -> {
                    _loading.setVisibility(View.VISIBLE);
                    dataTask();
                }).onNegative(() -> {
            finish();
        }).show();
    }
}
