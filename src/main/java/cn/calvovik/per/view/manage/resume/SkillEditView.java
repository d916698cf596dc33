/*
 * Edits the skill text of the resume whose id is passed in the intent. initView wires the back and
 * save buttons, then dataTask fills the field either from a plainSkill extra or by loading the
 * resume. Save trims the field text and posts it; on success code 999 the screen returns the field
 * text as the skill extra with RESULT_OK and closes. A failed load offers a retry of the load
 * through doRetry, while a failed save offers a retry that resends through doSave.
 */
package cn.calvovik.per.view.manage.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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

public class SkillEditView extends Activity {

    private View _loading;

    /**
     * Single editable field; its text is both what gets sent and what is returned to the caller.
     */
    private EditText _skill;

    /**
     * Sent as int1 on the load and as id on the save; it is 0 when the intent has no id extra.
     */
    private int resumeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        resumeId = getIntent().getIntExtra("id", 0);

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_skilledit);

        JStatusBar.setStatusBar(this);

        initView();
    }

    private void initView() {
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));

        ImageButton nav_left = (ImageButton) findViewById(R.id.nav_left);
        nav_left.setImageResource(R.drawable.icon_nav_back);
        // Back finishes without setting a result, so unsaved edits are dropped.
        nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText("专业特长");

        _loading = findViewById(R.id._loading);

        _skill = (EditText) findViewById(R.id._skill);

        View _save = findViewById(R.id._save);
        _save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSave();
            }
        });

        dataTask();
    }

    private void doSave() {

        // Whitespace is trimmed only from the sent value; the text in the field is left as typed.
        String skill = _skill.getText().toString().trim();

        _loading.setVisibility(View.VISIBLE);

        saveTask(skill);
    }

    private void saveTask(String skill) {

        final Login_PerUser loginUser = SecurityUtil.getPerUser();

        String url = "https://app.recruit.example/manage/skillEdit220826";
        // The trimmed text is sent as form field str2, together with the login token, the device
        // uuid and the resume id.
        DeperatedNetUtils.builder()
                .url(url)
                .add("token", loginUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", resumeId)
                .add("str2", skill)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                _loading.setVisibility(View.GONE);

                                // The body is parsed inside the UI runnable, so the parsing runs
                                // on the UI thread.
                                JSONObject json = JSON.parseObject(body);
                                final int code = JsonUtils.getIntValue(json, "code");
                                final String msg = JsonUtils.getStringValue(json, "msg");

                                ToastDialog.show(msg);

                                // Only 999 counts as saved; any other code keeps the screen open
                                // after showing msg.
                                if (code == 999) {
                                    Intent intent = new Intent();
                                    // The field is read again, untrimmed, so the caller can
                                    // receive surrounding whitespace that was not sent.
                                    intent.putExtra("skill", _skill.getText().toString());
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

                                // Retry calls doSave, which re-reads the field and sends whatever
                                // it holds at that moment.
                                JDialog.confirm(SkillEditView.this)
                                        .msg("网络连接失败")
                                        .positive("重试")
                                        .negative("返回")
                                        .onPositive(() -> {
                                            doSave();
                                        })
                                        .onNegative(() -> {
                                            SkillEditView.this.finish();
                                        })
                                        .show();
                            }
                        });
                    }
                });
    }

    /**
     * Fills the field, either from the caller or from the server. Also used by retry after a
     * failed load, so the field is refilled.
     */
    private void dataTask() {

        String plainSkill = getIntent().getStringExtra("plainSkill");

        // An extra supplied by the caller takes priority and no request is made. It is set as
        // plain text, while text from the server goes through Html.fromHtml.
        if (plainSkill != null) {
            _skill.setText(plainSkill);
            _loading.setVisibility(View.GONE);
            return;
        }

        // Uses the same resume endpoint as the picture screen; only the skill field is read from
        // the response.
        String url = "https://app.recruit.example/manage/resumeEdit190122?int1=" + resumeId;
        DeperatedNetUtils.builder()
                .url(url)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String body) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                _loading.setVisibility(View.GONE);

                                JSONObject json = JSON.parseObject(body);
                                String skill = JsonUtils.getStringValue(json, "skill");

                                // The stored skill is treated as HTML and turned into styled text
                                // before it is shown.
                                _skill.setText(Html.fromHtml(skill));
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
     * Retry here repeats only the load. The back choice closes the screen without setting a
     * result.
     */
    private void doRetry(String msg) {
        JDialog.confirm(this)
                .msg(msg)
                .positive("重试")
                .negative("返回")
                .onPositive(() -> {
                    _loading.setVisibility(View.VISIBLE);
                    dataTask();
                })
                .onNegative(() -> {
                    SkillEditView.this.finish();
                })
                .show();
    }
}
