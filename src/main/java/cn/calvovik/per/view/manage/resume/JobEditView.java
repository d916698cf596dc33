/*
 * Lets a user edit the job-intention part of a resume, identified by the integer "id" extra. On
 * creation it fetches the current values, fills the labels and rebuilds the job and area lists.
 * Each row opens a picker activity with its own request code, from 1001 to 1005, and
 * onActivityResult writes the returned id or list and label back into the shared fields. The save
 * button validates those fields and posts them to the edit endpoint; on response code 999 it
 * returns the shown texts to the caller and closes. Network failures on load or save offer a retry
 * dialog whose back button finishes the screen.
 */
package cn.calvovik.per.view.manage.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;
import cn.calvovik.per.model.AreaModel;
import cn.calvovik.per.model.JobModel;
import cn.calvovik.per.option.Area1Activity;
import cn.calvovik.per.option.GzzkActivity;
import cn.calvovik.per.option.Job1Activity;
import cn.calvovik.per.option.PerTypeActivity;
import cn.calvovik.per.option.SalaryActivity;
import cn.calvovik.per.utils.JXConstant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belraria.library.ZJConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description ： 求职意向
 */
public class JobEditView extends Activity {
    /**
     * Overlay shown while a request is in flight. Both callbacks of each request hide it, and
     * doSave and the load retry show it again.
     */
    private View _loading;
    /**
     * Labels showing the chosen values. On a successful save their current text, not the ids, is
     * what goes back to the caller, so they must stay in step with the param fields below.
     */
    private TextView _jobType;
    private EditText _customJob;
    private TextView _job;
    private TextView _salary;
    private TextView _area;
    private TextView _status;

    /**
     * Selected job type id, set by the load response or picker 1001. doSave rejects negative
     * values, and the picker branch falls back to -1 when no id comes back.
     */
    private int param_jobTypeId;
    /**
     * Up to three desired jobs. The load response fills it from job0 to job2, and picker 1002
     * replaces it wholesale. Save sends it as str2 to str4, and it is handed back to the job
     * picker as its current selection.
     */
    private List<JobModel> jobs = new ArrayList<>();
    /**
     * Salary id kept as a string and sent unchanged as str5. doSave does not check it.
     */
    private String param_salaryId;
    /**
     * Up to three desired areas, filled and replaced like jobs. Save sends them as str6 to str8.
     */
    private List<AreaModel> areas = new ArrayList<>();
    /**
     * Work status id from the load response or picker 1005. doSave rejects negative values.
     */
    private int param_statusId;


    /**
     * Resume record id from the launching intent, 0 when the extra is absent. Loading sends it as
     * query parameter int1 and saving sends it as id.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", 0);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.view_jobedit);
        StatusBarUtils.setStatusBar(this);
        initView();
    }

    /**
     * Binds the views and wires each row to its picker with a request code that onActivityResult
     * matches. Only after that does it start dataTask, so loaded values land in views that are
     * already bound.
     */
    private void initView() {

        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        ImageButton nav_left = findViewById(R.id.nav_left);
        nav_left.setImageResource(R.drawable.icon_nav_back);
        nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobEditView.this.finish();
            }
        });
        TextView nav_title = findViewById(R.id.nav_title);
        nav_title.setText("求职意向");

        _loading = findViewById(R.id._loading);

        _jobType = findViewById(R.id._jobType);
        _customJob = findViewById(R.id._customJob);
        _job = findViewById(R.id._job);
        _salary = findViewById(R.id._salary);
        _area = findViewById(R.id._area);
        _status = findViewById(R.id._status);

        findViewById(R.id.jobType_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobEditView.this, PerTypeActivity.class);
                intent.putExtra(JXConstant.PARAM, "职位类型");
                intent.putExtra(JXConstant.INTENT_BACK, "JobEditView");
                // Request code 1001 is matched in onActivityResult, which reads back the type id
                // and label.
                JobEditView.this.startActivityForResult(intent, 1001);
            }
        });

        findViewById(R.id.job_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobEditView.this, Job1Activity.class);
                intent.putExtra(JXConstant.PARAM, "期望职位");
                intent.putExtra(JXConstant.INTENT_BACK, "JobEditView");
                // The current list is attached only when non-empty. The cast holds because jobs is
                // always an ArrayList: either the initial one or the list returned by the picker.
                if (jobs.size() > 0) {
                    intent.putParcelableArrayListExtra("jobs", (ArrayList<? extends Parcelable>) jobs);
                }
                JobEditView.this.startActivityForResult(intent, 1002);
            }
        });

        findViewById(R.id.salary_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobEditView.this, SalaryActivity.class);
                intent.putExtra(JXConstant.PARAM, "期望薪资");
                intent.putExtra(JXConstant.INTENT_BACK, "JobEditView");
                JobEditView.this.startActivityForResult(intent, 1003);
            }
        });


        findViewById(R.id.area_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(JobEditView.this, Area1Activity.class);
                intent.putExtra(JXConstant.PARAM, "期望地区");
                // Same preselection rule as the job row. Request code 1004 brings the new area
                // list back.
                if (areas.size() > 0) {
                    intent.putParcelableArrayListExtra("areas", (ArrayList<? extends Parcelable>) areas);
                }
                JobEditView.this.startActivityForResult(intent, 1004);
            }
        });


        findViewById(R.id.status_view).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                JobEditView.this,
                                GzzkActivity.class);
                        intent.putExtra(JXConstant.PARAM, "工作状态");
                        intent.putExtra(JXConstant.INTENT_BACK, "JobEditView");
                        // Request code 1005 brings back the status id and label.
                        JobEditView.this
                                .startActivityForResult(intent, 1005);
                    }
                });

        findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });

        dataTask();
    }

    /**
     * Validates in a fixed order and shows only the first failing field's message. Nothing is sent
     * unless the job type and status ids are non-negative and both lists are non-empty; custom job
     * and salary are not required. This is also the retry target after a failed save, so each
     * retry re-checks the fields and re-shows the overlay.
     */
    private void doSave() {
        String customJob = _customJob.getText().toString().trim();

        // The check is for negative values, so the field default of 0 passes.
        if (param_jobTypeId < 0) {
            AndroidUtils.showMsg("职位类型不能为空");
        } else if (jobs.size() == 0) {
            AndroidUtils.showMsg("期望职位不能为空");
        } else if (areas.size() == 0) {
            AndroidUtils.showMsg("期望地区不能为空");
        } else if (param_statusId < 0) {
            AndroidUtils.showMsg("工作状态不能为空");
        } else {
            _loading.setVisibility(View.VISIBLE);
            saveTask(customJob);
        }
    }

    /**
     * Posts the form under generic numbered keys along with the account token and device uuid:
     * int3 job type, int4 status, str1 custom job, str5 salary id.
     */
    private void saveTask(String customJob) {
        Account_M perAccount = ZpUtils.getPerAccount(this);

        NetUtils.Builder builder = NetUtils.builder()
                .url("https://app.recruit.example/manage/jobEdit190122")
                .add("token", perAccount.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("id", id)
                .add("int3", param_jobTypeId)
                .add("int4", param_statusId)
                .add("str1", customJob)
                .add("str5", param_salaryId);

        // 期望地区
        if (areas.size() > 0) {
            // Only the first three areas are sent, each as the model's text. The nesting keeps the
            // keys contiguous: two areas send str6 and str7 and omit str8.
            builder.add("str6", areas.get(0).toString());
            if (areas.size() > 1) {
                builder.add("str7", areas.get(1).toString());
                if (areas.size() > 2) {
                    builder.add("str8", areas.get(2).toString());
                }
            }
        }

        // 期望职位
        if (jobs.size() > 0) {
            // Same rule for jobs: one to three entries fill str2, str3 and str4 in order, and any
            // further entries are not sent.
            builder.add("str2", jobs.get(0).toString());
            if (jobs.size() > 1) {
                builder.add("str3", jobs.get(1).toString());
                if (jobs.size() > 2) {
                    builder.add("str4", jobs.get(2).toString());
                }
            }
        }

        // 发送请求
        builder.post(new NetUtils.CallBack() {

            @Override
            public void onSuccess(final String value) {
                // View updates are posted to the UI thread because Android views may only be
                // touched there.
                JobEditView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _loading.setVisibility(View.GONE);

                        JSONObject json = JSON.parseObject(value);
                        int code = JsonUtils.getIntValue(json, "code");
                        AndroidUtils.showMsg(JsonUtils.getStringValue(json, "msg"));

                        // Only code 999 counts as success. For any other code the server's msg is
                        // still shown, and the screen stays open for another attempt.
                        if (code == 999) {
                            Intent intent = new Intent();
                            // Returns the label texts so the caller can refresh its display. Job
                            // type and custom job are trimmed; the other texts are sent exactly as
                            // shown.
                            intent.putExtra("jobType", _jobType.getText().toString().trim());
                            intent.putExtra("customJob", _customJob.getText().toString().trim());
                            intent.putExtra("job", _job.getText().toString());
                            intent.putExtra("salary", _salary.getText().toString());
                            intent.putExtra("area", _area.getText().toString());
                            intent.putExtra("status", _status.getText().toString());

                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                JobEditView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 返回 finishes without calling setResult, so the caller receives
                        // RESULT_CANCELED.
                        _loading.setVisibility(View.GONE);
                        AndroidUtils.showMsg("网络连接失败");
                        // The retry dialog's positive button reruns the save.
                        ZJConfirmDialog.with(JobEditView.this)
                                .message("网络连接失败")
                                .positive("重试")
                                .negative("返回")
                                .onClickPositiveListener(() -> doSave())
                                .onClickNegativeListener(JobEditView.this::finish)
                                .create()
                                .show();
                    }
                });
            }

        });
    }

    /**
     * Fetches the resume with the record id as int1, then on the UI thread copies each label into
     * its view and each id into its field, and rebuilds the job and area lists. It appends to jobs
     * and areas rather than replacing them. Apart from its first run from initView, it only runs
     * again from the retry dialog after a failed load.
     */
    private void dataTask() {
        String url = "https://app.recruit.example/manage/resumeEdit190122?int1=" + id;
        NetUtils.builder()
                .url(url)
                .get(new NetUtils.CallBack() {

                    @Override
                    public void onSuccess(final String value) {
                        JobEditView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _loading.setVisibility(View.GONE);
                                JSONObject json = JSON.parseObject(value);
                                // 1.职位类型
                                String jobType = json.getString("jobType");
                                int jobTypeId = JsonUtils.getIntValue(json, "jobTypeId");

                                _jobType.setText(jobType);
                                param_jobTypeId = jobTypeId;

                                // 2.自定义职位
                                String customJob = json.getString("customJob");
                                _customJob.setText(customJob);

                                // 3.期望职位
                                String job = json.getString("job");
                                String job0 = json.getString("job0");
                                String job1 = json.getString("job1");
                                String job2 = json.getString("job2");

                                // job holds ready-made display text, while job0 to job2 hold up to
                                // three entries used to rebuild the model list. Each entry is
                                // split on its hyphen: "A-B" gives job1 A and job2 B, and "A"
                                // gives job1 A only. The nesting stops at the first empty entry,
                                // so job2 is ignored when job1 is empty.
                                _job.setText(job);
                                if (!TextUtils.isEmpty(job0)) {
                                    if (job0.contains("-")) {
                                        JobModel jobModel = new JobModel();
                                        jobModel.setJob1(job0.split("-")[0]);
                                        jobModel.setJob2(job0.split("-")[1]);
                                        jobs.add(jobModel);
                                    } else {
                                        JobModel jobModel = new JobModel();
                                        jobModel.setJob1(job0);
                                        jobs.add(jobModel);
                                    }

                                    if (!TextUtils.isEmpty(job1)) {
                                        if (job1.contains("-")) {
                                            JobModel jobModel = new JobModel();
                                            jobModel.setJob1(job1.split("-")[0]);
                                            jobModel.setJob2(job1.split("-")[1]);
                                            jobs.add(jobModel);
                                        } else {
                                            JobModel jobModel = new JobModel();
                                            jobModel.setJob1(job1);
                                            jobs.add(jobModel);
                                        }

                                        if (!TextUtils.isEmpty(job2)) {
                                            if (job2.contains("-")) {
                                                JobModel jobModel = new JobModel();
                                                jobModel.setJob1(job2.split("-")[0]);
                                                jobModel.setJob2(job2.split("-")[1]);
                                                jobs.add(jobModel);
                                            } else {
                                                JobModel jobModel = new JobModel();
                                                jobModel.setJob1(job2);
                                                jobs.add(jobModel);
                                            }
                                        }
                                    }
                                }

                                // 4.薪资
                                String salary = json.getString("salary");
                                String salaryId = json.getString("salaryId");

                                _salary.setText(salary);
                                // Stored as received. Save sends it back unchanged as str5.
                                param_salaryId = salaryId;

                                // 5.期望地区
                                String area = json.getString("area");
                                String area0 = json.getString("area0");
                                String area1 = json.getString("area1");
                                String area2 = json.getString("area2");

                                // Same rules as the jobs: area holds the display text, area0 to
                                // area2 are split on the hyphen into area1 and area2, and the
                                // first empty entry ends the list.
                                _area.setText(area);
                                if (!TextUtils.isEmpty(area0)) {
                                    if (area0.contains("-")) {
                                        AreaModel areaModel = new AreaModel();
                                        areaModel.setArea1(area0.split("-")[0]);
                                        areaModel.setArea2(area0.split("-")[1]);
                                        areas.add(areaModel);
                                    } else {
                                        AreaModel areaModel = new AreaModel();
                                        areaModel.setArea1(area0);
                                        areas.add(areaModel);
                                    }

                                    if (!TextUtils.isEmpty(area1)) {
                                        if (area1.contains("-")) {
                                            AreaModel areaModel = new AreaModel();
                                            areaModel.setArea1(area1.split("-")[0]);
                                            areaModel.setArea2(area1.split("-")[1]);
                                            areas.add(areaModel);
                                        } else {
                                            AreaModel areaModel = new AreaModel();
                                            areaModel.setArea1(area1);
                                            areas.add(areaModel);
                                        }

                                        if (!TextUtils.isEmpty(area2)) {
                                            if (area2.contains("-")) {
                                                AreaModel areaModel = new AreaModel();
                                                areaModel.setArea1(area2.split("-")[0]);
                                                areaModel.setArea2(area2.split("-")[1]);
                                                areas.add(areaModel);
                                            } else {
                                                AreaModel areaModel = new AreaModel();
                                                areaModel.setArea1(area2);
                                                areas.add(areaModel);
                                            }
                                        }
                                    }
                                }

                                // 7.工作状态
                                String status = json.getString("status");
                                int statusId = JsonUtils.getIntValue(json, "statusId");
                                _status.setText(status);
                                // Kept in step with the label so that doSave's negative check and
                                // the int4 field use the loaded value.
                                param_statusId = statusId;
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        JobEditView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _loading.setVisibility(View.GONE);
                                AndroidUtils.showMsg("网络连接失败");
                                // This dialog is the only way to reload after a failure; otherwise
                                // the user can only leave.
                                doRetry("网络连接失败");
                            }
                        });
                    }

                });
    }

    /**
     * Shown after a failed load. "重试" shows the loading view and reloads the data, and
     * "返回" closes the screen.
     */
    private void doRetry(String msg) {
        ZJConfirmDialog.with(this)
                .message(msg)
                .positive("重试")
                .negative("返回")
                .onClickPositiveListener(() -> {
                    // dataTask only ever hides the overlay and never shows it, so it is re-shown
                    // here before reloading.
                    _loading.setVisibility(View.VISIBLE);
                    dataTask();
                })
                .onClickNegativeListener(this::finish)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches one picker row. Any result other than RESULT_OK, such as
        // backing out of a picker, leaves the fields and labels untouched, and data is read only
        // in the RESULT_OK branches.
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // An id missing from the result becomes -1, which doSave then rejects. The
                    // label is replaced only when a non-empty text comes back, so otherwise it
                    // keeps its previous text.
                    param_jobTypeId = data.getIntExtra(JXConstant.PARAM1, -1);
                    String jobType = data.getStringExtra(JXConstant.PARAM2);
                    if (!TextUtils.isEmpty(jobType)) {
                        _jobType.setText(jobType);
                    }
                }
                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned list replaces jobs outright, including any entries the picker
                    // removed. The label joins the entries with a full-width comma and shows only
                    // the part after the hyphen when there is one: entries "A-B" and "C" display
                    // as "B，C".
                    jobs = data.getParcelableArrayListExtra("jobs");
                    String job = "";
                    for (int i = 0; i < jobs.size(); i++) {
                        if (i == 0) {
                            String j0 = jobs.get(i).toString();
                            if (j0.contains("-")) {
                                j0 = j0.split("-")[1];
                            }
                            job += j0;
                        } else {
                            String j1 = jobs.get(i).toString();
                            if (j1.contains("-")) {
                                j1 = j1.split("-")[1];
                            }
                            job += "，" + j1;
                        }
                    }
                    _job.setText(job);
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    // Salary id and label follow the same rule: the id is always overwritten, and
                    // the label only when a non-empty text comes back.
                    param_salaryId = data.getStringExtra(JXConstant.PARAM1);
                    String salary = data.getStringExtra(JXConstant.PARAM2);
                    if (!TextUtils.isEmpty(salary)) {
                        _salary.setText(salary);
                    }
                }
                break;
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned list replaces areas outright. Unlike jobs, each area's full
                    // text is shown, so entries "A-B" and "C" display as "A-B，C".
                    areas = data.getParcelableArrayListExtra("areas");
                    String area = "";
                    for (int i = 0; i < areas.size(); i++) {
                        if (i == 0) {
                            area += areas.get(i).toString();
                        } else {
                            area += "，" + areas.get(i).toString();
                        }
                    }
                    _area.setText(area);
                }
                break;
            case 1005:
                if (resultCode == Activity.RESULT_OK) {
                    // As with the job type, a missing id becomes -1 and blocks saving until a
                    // status is picked again.
                    param_statusId = data.getIntExtra(JXConstant.PARAM1, -1);
                    String status = data.getStringExtra(JXConstant.PARAM2);
                    if (!TextUtils.isEmpty(status)) {
                        _status.setText(status);
                    }
                }
                break;
        }
    }

}
