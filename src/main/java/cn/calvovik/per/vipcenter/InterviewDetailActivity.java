/*
 * Shows a single interview invitation. The interviewId from the launching Intent is posted with
 * the user's token and device uuid to the viewInterview endpoint, and the "interview" object in
 * the reply fills both the job summary and the labelled interview fields. A StatusLayout covers
 * the content with loading, empty and error states, and tapping the error state runs the same
 * request again. The top-left button returns RESULT_OK carrying the same interviewId, which lets
 * the list screen mark that entry as read. Tapping the job summary opens TimeJobActivity or
 * FullJobActivity, chosen by jobType.
 */
package cn.calvovik.per.vipcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.person.activity.TimeJobActivity;
import cn.obsatro.zp.v1.app.ui.job.FullJobActivity;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

public class InterviewDetailActivity extends BaseActivity {

    private TextView _jobName;
    private TextView _comName;
    private TextView _salary;

    private TextView _interviewJobName;
    private TextView _interviewDate;
    private TextView _interviewTime;
    private TextView _contact;
    private TextView _phone;
    private TextView _address;

    private StatusLayout statusLayout;

    /**
     * Id read from the Intent extra; it is sent as "id" in the request and echoed back in the
     * result Intent.
     */
    private int interviewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interviewdetail);
        // Falls back to 0 when the caller omits the extra, and the request is still sent with id
        // 0.
        interviewId = getIntent().getIntExtra("interviewId", 0);

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries interviewId whether or not the load succeeded, so the caller
                // gets the id back even when the detail failed to load.
                Intent data = new Intent();
                data.putExtra("interviewId", interviewId);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText("详情");

        statusLayout = findViewById(R.id.statusLayout);
        // An error tap calls dataTask, which shows the loading state again before re-posting.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        _jobName = findViewById(R.id.jobName);
        _comName = findViewById(R.id.comName);
        _salary = findViewById(R.id.salary);

        _interviewJobName = findViewById(R.id.interviewJobName);
        _interviewDate = findViewById(R.id.interviewDate);
        _interviewTime = findViewById(R.id.interviewTime);
        _contact = findViewById(R.id.contact);
        _phone = findViewById(R.id.phone);
        _address = findViewById(R.id.address);

        // The request starts only after every TextView field is bound, because the success
        // callback writes to those fields.
        dataTask();
    }

    private void dataTask() {
        // Loading is shown first, and each callback outcome replaces it with hide, an empty
        // message or the error state.
        statusLayout.showLoading();
        // The token is read on every call, so a retry uses the session current at that moment.
        Login_PerUser perUser = SecurityUtil.getPerUser();

        DeperatedNetUtils.builder()
                .url("https://api.jobsite.example/app/viewInterview")
                .add("token", perUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", interviewId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // The response is parsed on the callback's thread, and views are touched
                        // only inside runOnUiThread.
                        JSONObject json = JSON.parseObject(response);
                        InterviewDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                // Only a code of 999 counts as success; any other code shows the
                                // server's msg as the empty-state text.
                                if (code == 999) {
                                    JSONObject jsonObject = json.getJSONObject("interview");
                                    // A success reply without an "interview" object shows a fixed
                                    // empty message instead of the fields.
                                    if (jsonObject != null) {
                                        String interviewJobName = JsonUtils.getStringValue(jsonObject, "jobName");
                                        String interviewDate = JsonUtils.getStringValue(jsonObject, "interviewDate");
                                        String interviewTime = JsonUtils.getStringValue(jsonObject, "interviewTime");
                                        String contact = JsonUtils.getStringValue(jsonObject, "contact");
                                        String phone = JsonUtils.getStringValue(jsonObject, "phone");
                                        String address = JsonUtils.getStringValue(jsonObject, "address");

                                        // jobId and jobType are final because the job_view click
                                        // listener below captures them.
                                        final int jobId = JsonUtils.getIntValue(jsonObject, "jobId");
                                        // The job summary uses currentJobName, while the interview
                                        // line uses jobName; both come from the same object.
                                        String jobName = JsonUtils.getStringValue(jsonObject, "currentJobName");
                                        String comName = JsonUtils.getStringValue(jsonObject, "comName");
                                        String salary = JsonUtils.getStringValue(jsonObject, "dealStr");
                                        final int jobType = JsonUtils.getIntValue(jsonObject, "jobType");
                                        _jobName.setText(jobName);
                                        _comName.setText(comName);
                                        _salary.setText(salary);

                                        // Each interview value is shown after a fixed label, so
                                        // the layout only needs one TextView per field.
                                        _interviewJobName.setText("面试职位：" + interviewJobName);
                                        _interviewDate.setText("面试日期：" + interviewDate);
                                        _interviewTime.setText("具体时间：" + interviewTime);
                                        _contact.setText("联系　人：" + contact);
                                        _phone.setText("联系电话：" + phone);
                                        _address.setText("面试地址：" + address);
                                        // The listener is set again on each successful load, so it
                                        // always opens the most recently loaded job.
                                        findViewById(R.id.job_view).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // jobType 3 opens TimeJobActivity with the extra key
                                                // "id"; every other value opens FullJobActivity with
                                                // "jobId". The extra key differs by target.
                                                if (jobType == 3) {
                                                    Intent intent = new Intent(InterviewDetailActivity.this, TimeJobActivity.class);
                                                    intent.putExtra("id", jobId);
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(InterviewDetailActivity.this, FullJobActivity.class);
                                                    intent.putExtra("jobId", jobId);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        // The status cover is removed only after every field and
                                        // the click target are set.
                                        statusLayout.hide();
                                    } else {
                                        statusLayout.showEmpty("数据已不存在");
                                    }
                                } else {
                                    statusLayout.showEmpty(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        InterviewDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }
}
