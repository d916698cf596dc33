/*
 * Shows one job posting with its owner's actions: take it offline, bring it online, delete, share
 * or edit. onCreate calls initView, which binds the views, reads the jobId extra and then calls
 * dataTask. dataTask asks JobDao for the job and its company, fills every field, and stores the
 * job flag and end date in jobStatusId and expireDate. Those two fields decide which action
 * buttons are visible and what the action button does, so they only mean something after a
 * successful load. Delete and offline post form fields and finish with RESULT_OK when resultCode
 * is 999, online posts JSON and finishes when success is true, and a RESULT_OK from the edit
 * screen runs dataTask again.
 */
package cn.obsatro.zp.v1.app.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.map.model.LngLat;
import cn.jx.core.map.util.MapUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.com.dao.JobDao;
import cn.jx.zp.data.com.dto.PhCompanyBaseDTO;
import cn.jx.zp.data.com.dto.PhJobBaseDTO;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.pojo.form.JobOnlineForm;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.jx.zp.core.activity.BaseActivity;

import java.time.LocalDateTime;

public class FullJobPreviewActivity extends BaseActivity {
    /**
     * Id of the job shown, taken from the jobId extra; it is 0 when the extra is absent, and
     * doShare treats 0 as no job.
     */
    private int jobId;
    /**
     * Job flag copied from the last successful load, and 0 until then; 0 hides the action button,
     * 1 labels it for going offline, and any other value labels it for going online.
     */
    private int jobStatusId;
    /**
     * End date from the last load, passed to MyUtils.onlineJob when the job is brought back
     * online.
     */
    private LocalDateTime expireDate;
    private TextView _job, _salary, _time, _hits, _post, _require, _detail;
    private TextView _contact, _tel, _mobile, _email;
    private TextView _address;
    private View tel_view, mobile_view, email_view;
    private Button lineJob;
    private StatusLayout statusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_com_job);
        initView();
    }

    private void initView() {
        // The shared layout view_com_job has complaint and contact controls, and this screen hides
        // both.
        findViewById(R.id._complain).setVisibility(View.GONE);
        findViewById(R.id.contactsBtn_layout).setVisibility(View.GONE);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports RESULT_OK whether or not the job was changed here.
                setResult(RESULT_OK);
                finish();
            }
        });
        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText("职位详情");
        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error state retries the same load.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });
        lineJob = (Button) findViewById(R.id.lineJob);
        _job = (TextView) findViewById(R.id._job);
        _salary = (TextView) findViewById(R.id._salary);
        _time = (TextView) findViewById(R.id._time);
        _hits = (TextView) findViewById(R.id._hits);
        _post = (TextView) findViewById(R.id.post);
        _require = (TextView) findViewById(R.id._require);

        _detail = (TextView) findViewById(R.id._detail);
        _contact = (TextView) findViewById(R.id._contact);
        _tel = (TextView) findViewById(R.id._tel);
        _mobile = (TextView) findViewById(R.id._mobile);
        tel_view = findViewById(R.id.tel_view);
        mobile_view = findViewById(R.id.mobile_view);
        email_view = findViewById(R.id.email_view);
        _email = (TextView) findViewById(R.id._email);
        _address = (TextView) findViewById(R.id._address);

        // Read before dataTask runs at the end of initView, because the preview request and every
        // action use this id.
        jobId = getIntent().getIntExtra("jobId", 0);

        findViewById(R.id.lineJob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a load finishes jobStatusId is still 0, so neither branch runs and the
                // tap does nothing; taking a live job offline asks for confirmation first.
                if (jobStatusId == 1) {//下线
                     JDialog.confirm(FullJobPreviewActivity.this)
                     .msg("确定要下线职位吗？")
                     .positive("下线职位")
                 .onPositive(()-> offlineTask())
                 .show();
                } else if (jobStatusId == 2) {//上线
                    // MyUtils.onlineJob gets the current end date and hands a form to onlineTask,
                    // which also accepts a null form.
                    MyUtils.onlineJob(FullJobPreviewActivity.this, jobId, expireDate, form -> onlineTask(form));
                }
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();//分享
            }
        });

        findViewById(R.id.edit).setOnClickListener(view -> clickEdit());

        //删除职位
        findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion also asks for confirmation; dataTask hides this button when the flag is
                // 1.
                JDialog.confirm(FullJobPreviewActivity.this)
                        .msg("确定要删除职位吗？")
                .positive("删除职位")
                 .onPositive(()-> delTask())
                        .show();
            }
        });

        //从服务器获取职位信息
        dataTask();
    }

    /**
     * Loads the job and its company and redraws the whole screen; it runs at startup, on error
     * retry and after a successful edit. success fills the views and updates the flag fields,
     * error shows the server message in the empty state, and fail shows the error state that can
     * be tapped to retry.
     */
    private void dataTask() {
        statusLayout.showLoading();
        //从服务器获取职位信息
        JobDao.getInstance().preview(jobId, new JobDao.PreviewResult() {
            @Override
            public void success(PhJobBaseDTO phJob, PhCompanyBaseDTO company) {
                jobStatusId = phJob.getJobFlag();
                expireDate = phJob.getEndDate();
                // Flag 0 hides the action and share buttons and shows delete; 1 shows the offline
                // label and share and hides delete; any other value shows the online label and
                // delete without share. Each branch sets every control because a reload can move
                // the job from one state to another.
                if (jobStatusId == 0) {
                    lineJob.setVisibility(View.GONE);
                    findViewById(R.id.share).setVisibility(View.GONE);
                    findViewById(R.id.shareSept).setVisibility(View.GONE);
                    findViewById(R.id.del).setVisibility(View.VISIBLE);
                    findViewById(R.id.delSept).setVisibility(View.VISIBLE);
                } else if (jobStatusId == 1) {
                    lineJob.setText("职位下线");
                    lineJob.setVisibility(View.VISIBLE);
                    findViewById(R.id.share).setVisibility(View.VISIBLE);
                    findViewById(R.id.shareSept).setVisibility(View.VISIBLE);
                    findViewById(R.id.del).setVisibility(View.GONE);
                    findViewById(R.id.delSept).setVisibility(View.GONE);
                } else {
                    lineJob.setText("职位上线");
                    lineJob.setVisibility(View.VISIBLE);
                    findViewById(R.id.share).setVisibility(View.GONE);
                    findViewById(R.id.shareSept).setVisibility(View.GONE);
                    findViewById(R.id.del).setVisibility(View.VISIBLE);
                    findViewById(R.id.delSept).setVisibility(View.VISIBLE);
                }
                String jobName = phJob.getJobName();
                _job.setText(jobName);
                String salary = phJob.getDealStr() + phJob.getDealUnitStr();//工资
                _salary.setText(salary);
                String valueTimeStr = phJob.getUtimeStr();//刷新
                _time.setText(valueTimeStr);

                // The view count is unboxed through intValue, so a null count here would throw
                // NullPointerException.
                String hits = "浏览：" + phJob.getViewClicks().intValue() + "次"; //浏览次数
                _hits.setText(hits);
                int post = phJob.getSendClicks();//投递次数
                _post.setText(String.valueOf("投递：" + post));
                String workStr = phJob.getEdusStr();//学历   经验   人数
                String workDateStr = phJob.getWorksStr();
                String sexStr = phJob.getSexStr();
                String ageStr = phJob.getAgeStr();
                // Appends each non-empty part followed by three spaces, then the head count. For
                // example, edus "A", works "B", empty sex and age, and number 5 give "A   B   5人";
                // a number of 0 or less ends the line with "若干人" instead.
                String number_require = "";
                if (!TextUtils.isEmpty(workStr)) {
                    number_require += workStr + "   ";
                }
                if (!TextUtils.isEmpty(workDateStr)) {
                    number_require += workDateStr + "   ";
                }
                if (!TextUtils.isEmpty(sexStr)) {
                    number_require += sexStr + "   ";
                }
                if (!TextUtils.isEmpty(ageStr)) {
                    number_require += ageStr + "   ";
                }
                int numberInt = phJob.getNumber();//number
                String jobCount = numberInt > 0 ? numberInt + "人" : "若干人";
                String require = number_require + jobCount;
                _require.setText(require);

                company.getCompanyName();
                // The company section is always hidden on this screen.
                findViewById(R.id.com_view).setVisibility(View.GONE);

                String details = phJob.getPlainBrief();//职位描述
                _detail.setText(details);
                String contacts = phJob.getContactPerson();//联系人
                _contact.setText(contacts);
                String phone = phJob.getPhone();
                // Each contact row is shown only when its value is non-empty. Rows are set in both
                // directions so a reload that clears a value hides the row again.
                if (StrUtil.isEmpty(phone)) {
                    tel_view.setVisibility(View.GONE);
                } else {
                    tel_view.setVisibility(View.VISIBLE);
                    _tel.setText(phone);
                }
                String mobile = phJob.getMobile();
                if (StrUtil.isEmpty(mobile)) {
                    mobile_view.setVisibility(View.GONE);
                } else {
                    mobile_view.setVisibility(View.VISIBLE);
                    _mobile.setText(mobile);
                }

                String wx = phJob.getWx();
                if (StrUtil.isEmpty(wx)) {
                    findViewById(R.id.wx_view).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.wx_view).setVisibility(View.VISIBLE);
                    TextView wxView = findViewById(R.id.wx);
                    wxView.setText(wx);
                }

                String email = phJob.getEmail();//邮箱
                if (StrUtil.isEmpty(email)) {
                    email_view.setVisibility(View.GONE);
                } else {
                    email_view.setVisibility(View.VISIBLE);
                    _email.setText(email);
                }

                String chatAddr = phJob.getChatAddr();//微聊号
                if (StrUtil.isBlank(chatAddr)) {
                    findViewById(R.id.chatAddr_section).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.chatAddr_section).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.chatAddr)).setText(chatAddr);
                }
                String address = phJob.getAddress();//地址
                _address.setText(address);
                LngLat baiduPoint = company.getBd09();
                LngLat guodePoint = company.getGcj02();
                // Navigation needs both coordinate points; if either is null the map button is
                // hidden. A click passes the company name and both points to MapUtil.toNavi.
                if (baiduPoint != null && guodePoint != null) {
                    findViewById(R.id.map).setVisibility(View.VISIBLE);
                    findViewById(R.id.map).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MapUtil.toNavi(FullJobPreviewActivity.this, company.getCompanyName(), baiduPoint, guodePoint);
                        }
                    });
                } else {
                    findViewById(R.id.map).setVisibility(View.GONE);
                }
                // The loading state is hidden only after every field has been set.
                statusLayout.hide();
            }

            @Override
            public void error(String message) {
                statusLayout.showEmpty(message);
            }

            @Override
            public void fail() {
                statusLayout.showError();
            }
        });
    }

    /**
     * 分享职位
     */
    public void doShare() {
        // jobId 0 means no id arrived in the intent, so sharing is skipped.
        if (jobId != 0)
            IntentUtils.jobShare(this, jobId);
    }

    /**
     * 删除职位
     */
    private void delTask() {
        // The progress state blocks the screen until either callback hides it.
        statusLayout.showProgress();
        Login_ComUser comUser = SecurityUtil.getComUser();
        // Posts the logged-in company user's username and password with the job id as jid. The
        // callbacks arrive off the main thread, so the work is wrapped in runOnUiThread. The
        // server's resultMsg is shown in every case, and resultCode 999 closes the screen with
        // RESULT_OK.
        DeperatedNetUtils.builder()
                .url("https://app.recruit.example/com/jobDel")
                .add("username", comUser.getUsername())
                .add("password", comUser.getPassword())
                .add("jid", String.valueOf(jobId))
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(value);
                                int resultCode = JsonUtils.getIntValue(object, "resultCode");
                                ToastDialog.show(JsonUtils.getStringValue(object, "resultMsg"));
                                // hide still runs after finish, because finish only schedules the
                                // activity to end.
                                if (resultCode == 999) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                statusLayout.hide();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * 职位下线
     */
    private void offlineTask() {
        // Same flow as delTask but against the close endpoint: a progress state, credentials plus
        // jid, and code 999 means the job went offline and the screen finishes with RESULT_OK.
        statusLayout.showProgress();
        Login_ComUser comUser = SecurityUtil.getComUser();
        DeperatedNetUtils.builder()
                .url("https://app.recruit.example/com/jobClose")
                .add("username", comUser.getUsername())
                .add("password", comUser.getPassword())
                .add("jid", String.valueOf(jobId))
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String json) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(json);
                                int resultCode = JsonUtils.getIntValue(object, "resultCode");
                                ToastDialog.show(JsonUtils.getStringValue(object, "resultMsg"));
                                if (resultCode == 999) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                statusLayout.hide();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * 职位上线
     */
    private void onlineTask(JobOnlineForm form) {
        // Unlike delTask and offlineTask, this call uses the loading dialog and posts JSON to a
        // path that ends with jobId.
        showLoadingDialog();
        HttpUtil.Builder builder = HttpUtil.with("/ui/g/com/job/online/" + jobId);
        // A null form sends the request with no extra fields.
        if (form != null) {
            builder.add(form);
        }
        builder.postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                // Parsed on the callback thread before switching to the main thread; msg is shown
                // either way, and only a true success closes the screen.
                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(json);
                runOnUiThread(()->{
                    hideLoadingDialog();
                    ToastDialog.show(object.getString("msg"));
                    if (object.getBooleanValue("success")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(()->{
                    hideLoadingDialog();
                    ToastDialog.show("网络连接失败");
                });
            }
        });
    }
    private void clickEdit() {
        Intent i = new Intent(this, FullJobEditActivity.class);
        i.putExtra("jobId", jobId);
        // Request code 1001 links the edit result back to onActivityResult.
        startActivityForResult(i, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the edit screen reloads; a cancelled edit keeps the data already
        // shown.
        if (requestCode == 1001 && RESULT_OK == resultCode) {
            dataTask();
        }
    }
}
