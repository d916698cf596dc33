/*
 * A form for reporting a job posting. The job and company names come from the PARAM1 and PARAM2
 * extras. The user enters a contact and a description, and save posts all four fields. A progress
 * dialog that cannot be cancelled covers the screen during the request. A "result" of 1 shows a
 * success toast and closes the screen. Any other result shows a failure toast. A network failure
 * shows a connection toast, and the form stays open.
 */
package cn.calvovik.per;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.utils.JXConstant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ReportActivity extends Activity {
    /**
     * Made again on each save. It is dismissed in both callbacks and in onDestroy so it does not
     * outlive the activity.
     */
    private ProgressDialog progressDialog;
    private String jobName, comName;
    private String contact, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_report);

        JStatusBar.setStatusBar(this);

        // 接收上一个界面传递过来的值
        Intent it = getIntent();
        jobName = it.getStringExtra(JXConstant.PARAM1);
        comName = it.getStringExtra(JXConstant.PARAM2);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void goBack(View view) {
        finish();
    }

    // 保存
    public void save(View v) {
        // Both inputs are trimmed. Only the description is required.
        contact = ((TextView) findViewById(R.id.contact)).getText().toString().trim();
        content = ((TextView) findViewById(R.id.content)).getText().toString().trim();

        // Because of the trim, a description of only spaces is rejected.
        if (content.isEmpty()) {
            ToastDialog.show("情况说明不能为空");
            return;
        }

        if (contact == null || contact.equals("")) {
            // An empty contact is sent as "匿名" instead of blank.
            contact = "匿名";
        }

        // Indeterminate and not cancelable, so the user cannot start a second save while the
        // request runs.
        progressDialog = ProgressDialog.show(ReportActivity.this, null, "保存中...", true, false);//生成进度对话框

        saveTask();
    }

    private void saveTask() {
        DeperatedNetUtils.builder().url("https://app.jobs.example/setting/report").add("contact", contact).add("content", content).add("jobName", jobName).add("comName", comName).post(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(final String value) {
                ReportActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the result is read, so the dialog closes on success and
                        // on failure alike.
                        progressDialog.dismiss();
                        JSONObject jsonObj = JSON.parseObject(value);
                        int result = JsonUtils.getIntValue(jsonObj, "result");

                        // A result of 1 means the report was accepted. Only then does the screen
                        // close.
                        if (result == 1) {
                            ToastDialog.show(JXConstant.REPORT_RESULT_1);
                            finish();

                        } else {
                            ToastDialog.show(JXConstant.REPORT_RESULT_0);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                ReportActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastDialog.show(JXConstant.NET_CONNECTION_FAIL);
                    }
                });
            }
        });
    }
}
