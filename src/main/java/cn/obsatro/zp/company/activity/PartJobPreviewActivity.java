/*
 * Shows an employer a read-only preview of one part-time job and lets them take it offline, bring
 * it online, delete, share or edit it. onCreate binds the views and click handlers, then dataTask
 * loads the job and its company through JobDao and fills every field, including which of the
 * online/offline and share/delete controls appear. The job id from the intent, plus the flag and
 * end date saved by the last load, drive every later action. Each change request reports its
 * result in a toast and finishes with RESULT_OK on success; coming back from a successful edit
 * reloads the preview.
 */
package cn.obsatro.zp.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.http.NetUtils;
import cn.jalvozo.yhandroid.dialog.JDialog;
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
import cn.calvovik.zp.srv.common.enums.JobStatusEnum;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.time.LocalDateTime;

public class PartJobPreviewActivity extends BaseActivity {

    /**
     * Job id read from the "id" extra; it is 0 when the extra is missing, and doShare then does
     * nothing.
     */
    private int jobId;

    /**
     * End date from the last successful load, handed to the online flow so it can work from the
     * current expiry.
     */
    private LocalDateTime expireDate;

    private TextView _job;

    private TextView _com;

    private TextView _industry;

    private TextView _property;

    private TextView _workers;

    private TextView _detail;

    private TextView _contact;

    private TextView _tel;

    private TextView _mobile;

    private TextView _email;

    private TextView _time;

    private TextView _address;

    private TextView _number;

    private TextView _workTime;

    private TextView _settlement;

    private TextView _jobSort;

    private TextView _hits;

    private TextView _deal;

    private TextView _dealType;

    private TextView _post;

    private Button _lineJob;

    private View mobile_view, tel_view, email_view;

    private StatusLayout statusLayout;

    /**
     * Job flag from the last successful load. It stays 0 until data arrives, so tapping the line
     * button before then matches neither branch and does nothing.
     */
    private int jobStatusId;

    private String jobName;

    private String comId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timejob_preview);

        // Every request in this screen (preview, delete, close, online, share, edit) uses this id,
        // so it must be read before dataTask runs.
        jobId = getIntent().getIntExtra("id", 0);

        // The preview hides the complaint and contact-button areas of this layout.
        findViewById(R.id._complain).setVisibility(View.GONE);
        findViewById(R.id.contactsBtn_layout).setVisibility(View.GONE);

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back arrow always reports RESULT_OK to the caller, even when
                // nothing changed.
                setResult(RESULT_OK);
                finish();
            }
        });

        TextView tvTitle = findViewById(R.id.nav_title);
        tvTitle.setText("兼职");

        statusLayout = findViewById(R.id.statusLayout);
        // After a network failure the error view becomes a retry button that reruns the whole
        // load.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        _lineJob = findViewById(R.id.lineJob);

        _job = findViewById(R.id._job);
        _deal = findViewById(R.id.deal);
        _dealType = findViewById(R.id.dealType);
        _time = findViewById(R.id._time);

        _hits = findViewById(R.id._hits);
        _post = findViewById(R.id.post); //投递

        _settlement = findViewById(R.id.settlement); //结算
        _jobSort = findViewById(R.id.jobSort); //工作类别
        _number = findViewById(R.id.number);

        _com = findViewById(R.id._com);
        _industry = findViewById(R.id._industry);
        _property = findViewById(R.id._property);
        _workers = findViewById(R.id._workers);

        _detail = findViewById(R.id._detail);
        _contact = findViewById(R.id._contact);

        _tel = findViewById(R.id._tel);
        _mobile = findViewById(R.id._mobile);
        tel_view = findViewById(R.id.tel_view);
        mobile_view = findViewById(R.id.mobile_view);

        email_view = findViewById(R.id.email_view);
        _email = findViewById(R.id._email);
        _address = findViewById(R.id._address);

        _workTime = findViewById(R.id._workTime);

        findViewById(R.id.lineJob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the stored flag. With 1 the user confirms and offlineTask
                // runs; with 2 the online flow runs and its callback passes the chosen form to
                // onlineTask; any other value, such as 0 before loading, is ignored.
                if (jobStatusId == 1) {
                    // 下线
                    JDialog.confirm(PartJobPreviewActivity.this)
                            .msg("确定要下线职位吗？")
                            .positive("下线职位")
                            .onPositive(() -> offlineTask())
                            .show();
                } else if (jobStatusId == 2) {
                    // 上线
                    MyUtils.onlineJob(PartJobPreviewActivity.this, jobId, expireDate, form -> onlineTask(form));
                }
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });

        // 编辑
        findViewById(R.id.edit).setOnClickListener(v -> clickEdit());


        // 删除
        findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDialog.confirm(PartJobPreviewActivity.this)
                        .msg("确定要删除职位吗？")
                        .positive("删除职位")
                        .onPositive(() -> delTask())
                        .show();
            }
        });

        // The first load runs last, after every view field is bound, because the success callback
        // writes straight into them.
        dataTask();

    }

    /**
     * 异步加载数据
     */
    private void dataTask() {
        // The loading view stays up until one of three outcomes: success hides it, a server error
        // message shows the empty view with that text, and a failed request shows the retry error.
        statusLayout.showLoading();

        JobDao.getInstance().preview(jobId, new JobDao.PreviewResult() {

            @Override
            public void success(PhJobBaseDTO job, PhCompanyBaseDTO com) {
                PartJobPreviewActivity.this.comId = com.getComId();

                // Both values are overwritten on every load, so a reload after an edit refreshes
                // what the line button will do.
                jobStatusId = job.getJobFlag();
                expireDate = job.getEndDate();

                // An online job gets a "take offline" label and can be shared but not deleted. Any
                // other flag gets a "bring online" label and can be deleted but not shared.
                if (jobStatusId == JobStatusEnum.On.getId()) {
                    _lineJob.setText("职位下线");
                    findViewById(R.id.share).setVisibility(View.VISIBLE);
                    findViewById(R.id.shareSept).setVisibility(View.VISIBLE);

                    findViewById(R.id.del).setVisibility(View.GONE);
                    findViewById(R.id.delSept).setVisibility(View.GONE);
                } else {
                    _lineJob.setText("职位上线");
                    findViewById(R.id.share).setVisibility(View.GONE);
                    findViewById(R.id.shareSept).setVisibility(View.GONE);

                    findViewById(R.id.del).setVisibility(View.VISIBLE);
                    findViewById(R.id.delSept).setVisibility(View.VISIBLE);
                }

                jobName = job.getJobName();
                _job.setText(jobName); //职位名称

                String deal = job.getDeal();
                String dealStr = job.getDealTypeStr(); //薪酬类型
                _deal.setText(deal);
                _dealType.setText(dealStr);

                String time = job.getUtimeStr(); //更新时间
                _time.setText(time);

                int hits = job.getViewClicks(); //浏览次数
                // For example, 12 views gives "浏览：12次"; the send count is shown without a unit.
                _hits.setText(String.valueOf("浏览：" + hits + "次"));
                int post = job.getSendClicks(); //投递
                _post.setText(String.valueOf("投递：" + post));

                String settlement = job.getSettlementStr(); //结算类型
                String jobSort = job.getJobSortStr();
                _settlement.setText(settlement);
                _jobSort.setText(jobSort);

                int number = job.getNumber(); //招聘人数
                // A positive count is shown with a unit, so 3 gives "3人". Zero or a negative count
                // shows the "若干人" wording instead.
                String numTxt = number > 0 ? (number + "人") : "若干人";
                _number.setText(numTxt);

                _com.setText(com.getCompanyName());

                _industry.setText(com.getIndustryStr());
                _property.setText(com.getPropertyStr());
                _workers.setText(com.getWorkersStr());

                _detail.setText(job.getPlainBrief());

                _workTime.setText(job.getWorkTimeStr());
                _contact.setText(job.getContactPerson());

                // 固话号
                String tel = job.getPhone();
                // Each optional contact row (phone, mobile, WeChat, email) is hidden when its
                // value is empty and shown again otherwise. Both branches are needed because a
                // reload can reuse rows made visible by an earlier load.
                if (StrUtil.isEmpty(tel)) {
                    tel_view.setVisibility(View.GONE);
                } else {
                    tel_view.setVisibility(View.VISIBLE);
                    _tel.setText(tel);
                }

                // 手机号
                String mobile = job.getMobile();
                if (StrUtil.isEmpty(mobile)) {
                    mobile_view.setVisibility(View.GONE);
                } else {
                    mobile_view.setVisibility(View.VISIBLE);
                    _mobile.setText(mobile);
                }

                // 微信
                String wx = job.getWx();
                if (StrUtil.isEmpty(wx)) {
                    findViewById(R.id.wx_view).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.wx_view).setVisibility(View.VISIBLE);
                    ((TextView) (findViewById(R.id.wx))).setText(wx);
                }

                // 邮箱
                String email = job.getEmail();
                if (StrUtil.isEmpty(email)) {
                    email_view.setVisibility(View.GONE);
                } else {
                    email_view.setVisibility(View.VISIBLE);
                    _email.setText(email);
                }

                // 工作地址
                String address = job.getWorkAddr();
                _address.setText(address);

                // 地图
                LngLat bd09 = com.getBd09();
                LngLat gcj02 = com.getGcj02();
                // The map entry appears only when the company has both coordinate sets, since
                // navigation needs the two of them; the click handler captures this load's
                // company.
                if (bd09 != null && gcj02 != null) {
                    findViewById(R.id.map).setVisibility(View.VISIBLE);
                    findViewById(R.id.map).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MapUtil.toNavi(PartJobPreviewActivity.this, com.getCompanyName(), bd09, gcj02);
                        }
                    });
                } else {
                    findViewById(R.id.map).setVisibility(View.GONE);
                }

                statusLayout.hide();
            }

            @Override
            public void error(String msg) {
                // The server's message is shown in the empty view, and no retry handler is
                // attached here.
                statusLayout.showEmpty(msg);

            }

            @Override
            public void fail() {
                statusLayout.showError();
            }
        });

    }

    // 分享
    public void doShare() {
        // Sharing is skipped when no job id arrived with the intent.
        if (jobId != 0) {
            IntentUtils.jobShare(PartJobPreviewActivity.this, jobId);
        }
    }

    // 删除工作
    private void delTask() {
        // The progress view blocks the screen until the reply or the failure callback hides it.
        statusLayout.showProgress();

        // The request authenticates with the stored company user's name and password and sends the
        // job id as "jid".
        Login_ComUser user = SecurityUtil.getComUser();
        NetUtils.builder()
                .url("https://app.jobsite.example/com/jobDel")
                .add("username", user.getUsername())
                .add("password", user.getPassword())
                .add("jid", String.valueOf(jobId))
                .post(new NetUtils.CallBack() {

                    @Override
                    public void onSuccess(String respond) {
                        // The reply is parsed on the callback thread, and the views are only
                        // touched inside runOnUiThread.
                        final JSONObject json = JSON.parseObject(respond);
                        PartJobPreviewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "resultCode");
                                String msg = JsonUtils.getStringValue(json, "resultMsg");
                                // The server message is always shown as a toast. Only resultCode
                                // 999 counts as success, which sets RESULT_OK and closes the
                                // screen; any other code leaves the preview open.
                                ToastDialog.show(msg);

                                if (code == 999) {
                                    // 删除成功
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                // The progress view is hidden in every case, including after
                                // finish() has been called.
                                statusLayout.hide();
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        PartJobPreviewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    // 下线
    private void offlineTask() {
        statusLayout.showProgress();

        Login_ComUser user = SecurityUtil.getComUser();
        // Same request and reply handling as delTask, but against the close endpoint, and jid is
        // added without converting it to a string.
        NetUtils.builder()
                .url("https://app.jobsite.example/com/jobClose")
                .add("username", user.getUsername())
                .add("password", user.getPassword())
                .add("jid", jobId)
                .post(new NetUtils.CallBack() {

                    @Override
                    public void onSuccess(String respond) {
                        final JSONObject json = JSON.parseObject(respond);
                        PartJobPreviewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "resultCode");
                                String msg = JsonUtils.getStringValue(json, "resultMsg");
                                ToastDialog.show(msg);
                                if (code == 999) {
                                    // 下线成功
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                statusLayout.hide();
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        PartJobPreviewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    // 上线
    private void onlineTask(JobOnlineForm form) {
        // This path uses the loading dialog rather than the status layout, so both the success and
        // failure callbacks must hide it.
        showLoadingDialog();

        HttpUtil.Builder builder = HttpUtil.with("/ui/g/com/job/online/" + jobId);
        // A null form from the online flow sends the request with no extra fields, and the job id
        // travels only in the path.
        if (form != null) {
            builder.add(form);
        }
        builder.postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject json = JSONObject.parseObject(data);
                        PartJobPreviewActivity.this.runOnUiThread(() -> {
                            hideLoadingDialog();

                            ToastDialog.show(json.getString("msg"));
                            // Unlike the other two requests, success is read from the boolean
                            // "success" field, and the toast text comes from "msg".
                            if (json.getBooleanValue("success")) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        PartJobPreviewActivity.this.runOnUiThread(() -> {
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }

    private void clickEdit() {
        Intent intent = new Intent(this, TimeJobEditActivity.class);
        intent.putExtra("id", jobId);
        // Request code 1001 ties the edit screen to the reload in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview reloads only when the edit screen returns RESULT_OK, so the flag, end date
        // and texts match the saved job.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            dataTask();
        }
    }
}
