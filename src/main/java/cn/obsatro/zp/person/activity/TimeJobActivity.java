/*
 * Shows one part-time job's details and the actions a visitor can take on it. onCreate reads the
 * job id and initView binds views; dataTask then fetches the job, company and contacts through
 * JobDao and fills the screen. Only after that load succeeds are the collect, post-resume and call
 * buttons wired, so each action works on data already shown. Collecting and posting send form
 * requests through DeperatedNetUtils and switch back with runOnUiThread before touching views,
 * with statusLayout as a progress overlay. Contact details are kept in mContacts, either from the
 * detail response or fetched on demand by loadContacts, and callContacts reads them from there.
 */
package cn.obsatro.zp.person.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.picker.PostableResumePicker;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.map.model.LngLat;
import cn.jx.core.map.util.MapUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.com.dao.JobDao;
import cn.jx.zp.data.com.dto.ComDTO;
import cn.jx.zp.data.com.dto.JobDTO;
import cn.jx.zp.data.com.dto.PhCompanyShowDTO;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Login_LifeUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.com.job.tousu.JobComplainActivity;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职详情
 */
public class TimeJobActivity extends BaseActivity {

    /**
     * Covers the page with a loading, empty or error state during the detail request, and with a
     * progress overlay during collect and post requests; its error-click listener reloads the
     * page.
     */
    private StatusLayout statusLayout;
    private int jobId;          // 职位ID

    private TextView _job;           // 工作名
    private TextView _deal;          // 钱
    private TextView _dealType;      // 钱类型
    private TextView _time;          // 时间
    private TextView _hits;          // 浏览
    private TextView _post;          // 投递
    private TextView _settlement;    // 结算方式
    private TextView _jobSort;       // 职位类别
    private TextView _number;        // 招聘人数

    private TextView _com;           // 公司名
    private TextView _industry;      // 所属行业
    private TextView _property;      // 企业性质
    private TextView _workers;       // 企业人数

    private TextView _detail;        // 工作描述
    private TextView _workTime;      // 工作时间
    private TextView _contact;       // 联系人
    private TextView _address;       // 工作地点

    private ImageButton nav_collect;

    /**
     * Stays null until contact details arrive, either with the detail response or from
     * loadContacts; handleCall checks it so callContacts never runs without them.
     */
    private JobDTO mContacts;   // 联系方式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timejob);

        Intent it = getIntent();
        // An int extra from the lists, or a String one from the route /part_job/detail?id=. A
        // missing "id" extra leaves jobId at 0. Sharing is skipped in that case, but loading,
        // collecting and posting still send 0.
        Object id = it.getExtras() == null ? null : it.getExtras().get("id");
        // Going through String.valueOf handles both extra types the same way: an Integer 42 and
        // the String "42" both give 42. A String that is not a number, such as "abc", makes
        // Integer.parseInt throw NumberFormatException.
        jobId = id == null ? 0 : Integer.parseInt(String.valueOf(id));

        // initView must run after jobId is set, because it ends by starting dataTask, which sends
        // jobId.
        initView();
    }

    private void initView() {
        // 导航栏
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        TextView title = (TextView) findViewById(R.id.nav_title);
        title.setText("兼职");

        // The first right-hand navigation button is reused as the share button; doShare ignores
        // the click while jobId is 0.
        ImageButton nav_share = (ImageButton) findViewById(R.id.nav_right1);
        nav_share.setImageResource(R.drawable.ic_share_white);
        nav_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });

        // The collect button gets its icon here but no click listener until dataTask succeeds,
        // because collecting needs the company id from the detail response.
        nav_collect = (ImageButton) findViewById(R.id.nav_right2);
        nav_collect.setImageResource(R.drawable.ic_collect_white);


        // The complaint page gets the job id under the key "jobId", not "id", and opens even
        // before the detail has loaded.
        findViewById(R.id._complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TimeJobActivity.this, JobComplainActivity.class);
                it.putExtra("jobId", jobId);
                startActivity(it);
            }
        });

        // 状态提示区域
        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        // Tapping the error view repeats the whole detail request, which shows the loading state
        // again and rebinds every view and listener on success.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        // The TextViews must be looked up before dataTask, since its success callback writes into
        // these fields straight away.
        _job = (TextView) findViewById(R.id._job);
        _deal = (TextView) findViewById(R.id.deal);
        _dealType = (TextView) findViewById(R.id.dealType);
        _time = (TextView) findViewById(R.id._time);
        _hits = (TextView) findViewById(R.id._hits);
        _post = (TextView) findViewById(R.id.post);
        _settlement = (TextView) findViewById(R.id.settlement);
        _jobSort = (TextView) findViewById(R.id.jobSort);
        _number = (TextView) findViewById(R.id.number);
        _com = (TextView) findViewById(R.id._com);
        _industry = (TextView) findViewById(R.id._industry);
        _property = (TextView) findViewById(R.id._property);
        _workers = (TextView) findViewById(R.id._workers);
        _detail = (TextView) findViewById(R.id._detail);
        _contact = (TextView) findViewById(R.id._contact);
        _address = (TextView) findViewById(R.id._address);
        _workTime = (TextView) findViewById(R.id._workTime);


        // 当前页面将处于加载状态
        dataTask();
    }


    private void dataTask() {
        // The full-page loading state stays until one of the three callbacks replaces it with
        // content, the empty view or the error view.
        statusLayout.showLoading();
        JobDao.getInstance().detail(jobId, new JobDao.DetailResult() {
            @Override
            public void success(final JobDTO job, final ComDTO com, List<PhCompanyShowDTO> logos, JobDTO contacts) {

                _job.setText(job.getJobName());
                _deal.setText(job.getDeal());
                _dealType.setText(job.getDealTypeStr());
                _time.setText(job.getUtimeStr());
                // Prefixes the counts with labels, so 120 hits shows as "浏览：120次" and 3 posts as
                // "投递：3".
                _hits.setText(String.valueOf("浏览：" + job.getHits() + "次"));
                _post.setText(String.valueOf("投递：" + job.getPosts()));
                _settlement.setText(job.getSettlementStr());
                _jobSort.setText(job.getJobSortStr());
                // A headcount of 0 or less leaves the field blank instead of printing "0人"; a
                // headcount of 5 shows "5人".
                _number.setText(job.getNumber().intValue() > 0 ? job.getNumber() + "人" : "");

                _com.setText(com.getComName());
                _industry.setText(com.getIndustryStr());
                _property.setText(com.getPropertyStr());
                _workers.setText(com.getWorkersStr());

                _detail.setText(job.getPlainBrief());
                _workTime.setText(job.getWorkTimeStr());
                _contact.setText(job.getContact());
                // 地址
                String address = job.getWorkAddr();
                _address.setText(address);

                // The map entry appears only when BD-09 coordinates exist; the GCJ-02 pair is
                // passed along to MapUtil.toNavi as it is and may itself be null.
                final LngLat lngLat = com.getBd09();
                final LngLat gcj02 = com.getGcj02();
                if (lngLat != null) {
                    findViewById(R.id.map).setVisibility(View.VISIBLE);
                    findViewById(R.id.map).setOnClickListener(
                            v -> MapUtil.toNavi(
                                    TimeJobActivity.this,
                                    com.getComName(),
                                    lngLat,
                                    gcj02
                            )
                    );
                } else {
                    findViewById(R.id.map).setVisibility(View.GONE);
                }

                findViewById(R.id.com_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the company page through the router with FLAG_ACTIVITY_CLEAR_TOP,
                        // so an existing instance of that page above in the stack is brought
                        // forward instead of a new one being stacked.
                        RouteUtil.com_detail(com.getComId(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                });


                // 收藏
                nav_collect.setOnClickListener(v -> doCollect(jobId, com.getComId()));
                // 投递简历
                findViewById(R.id._post).setOnClickListener(v -> doPost());
                // 电话
                findViewById(R.id._call).setOnClickListener(v -> clickCall());


                // When contacts came with the detail they are shown right away; otherwise the
                // contacts button stays and fetches them on tap through the login check.
                if (contacts != null) {
                    setupContactInfo(contacts);
                } else {
                    // 联系方式按钮
                    findViewById(R.id.contactsBtn).setOnClickListener(v -> clickContactsBtn());
                }


                // Hiding the status layout last means the content appears only once every view and
                // listener above is in place.
                statusLayout.hide();
            }

            @Override
            public void error(String msg) {
                // An error message from the server goes into the empty view, while fail() shows
                // the error view whose click retries.
                statusLayout.showEmpty(msg);
            }

            @Override
            public void fail() {
                statusLayout.showError();
            }
        });
    }

    public void doShare() {
        // A job id of 0 means no id extra was given, so there is nothing to share.
        if (jobId != 0) {
            IntentUtils.jobShare(this, jobId);
        }
    }

    // 收藏职位
    public void doCollect(final int jobId, final String comId) {
        // The request runs only through the callback given to MyUtils.clickWithPerCheck; the first
        // argument true is passed on unchanged.
        MyUtils.clickWithPerCheck(true, this, () -> collectTask(jobId, comId));
    }

    private void collectTask(final int jobId, final String comId) {
        // The progress overlay covers the page until either callback hides it on the UI thread.
        statusLayout.showProgress();

        // Sends the personal user's id with the job and company ids; collectTask is reached only
        // through doCollect's callback.
        Login_PerUser per = SecurityUtil.getPerUser();
        String perId = per.getUserId();

        DeperatedNetUtils.builder()
                .url("https://app.jobsite.example/per/collect")
                .add("perId", perId)
                .add("jobId", jobId)
                .add("comId", comId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        // The body is parsed on the callback's thread, and only the finished
                        // JSONObject is handed to the UI thread.
                        final JSONObject json = JSON.parseObject(body);

                        TimeJobActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();

                                int result = JsonUtils.getIntValue(json, "result");

                                // The server's result field picks the toast: 1 means newly
                                // collected, 2 means collected before, and any other value,
                                // including a missing field that reads as 0, counts as failure.
                                if (result == 1) {
                                    ToastDialog.show("职位收藏成功");
                                } else if (result == 2) {
                                    ToastDialog.show("该职位已收藏");
                                } else {
                                    ToastDialog.show("职位收藏失败");
                                }
                            }
                        });

                    }

                    @Override
                    public void onFail() {
                        TimeJobActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    // 投递简历
    public void doPost() {
        // Posting takes two requests in a row: this one lists the user's postable resumes, and
        // postTask sends the chosen one; token and uuid are read once and reused for both.
        MyUtils.clickWithPerCheck(true, this, () -> {
            // 请求网络获取可投递简历列表
            statusLayout.showProgress();

            final String token = SecurityUtil.getPerUser().getToken();
            final String uuid = ZpUtils.getUuid();

            DeperatedNetUtils.builder()
                    .url("https://app.jobsite.example/app/listPostableResume")
                    .add("token", token)
                    .add("uuid", uuid)
                    .post(new DeperatedNetUtils.CallBack() {
                        @Override
                        public void onSuccess(String body) {
                            final JSONObject json = JSON.parseObject(body);

                            TimeJobActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusLayout.hide();

                                    int code = JsonUtils.getIntValue(json, "code");

                                    // Only code 999 carries a resume list; any other code shows
                                    // the server's msg text instead.
                                    if (code == 999) {
                                        JSONArray array = json.getJSONArray("list");

                                        if (array != null && array.size() != 0) {
                                            List<DictDTO> resumes = new ArrayList<>();
                                            // Stays 0 if no resume is marked as default, and that
                                            // 0 is what the picker gets for preselection.
                                            int _defaultId = 0;


                                            for (int i = 0; i < array.size(); i++) {
                                                JSONObject obj = array.getJSONObject(i);

                                                int _id = JsonUtils.getIntValue(obj, "id");
                                                String resumeName = JsonUtils.getStringValue(obj, "resumeName");
                                                boolean _default = JsonUtils.getBooleanValue(obj, "defaultResume");

                                                // If several resumes are flagged as default, the
                                                // last one in the list wins, since each match
                                                // overwrites _defaultId.
                                                if (_default) {
                                                    _defaultId = _id;
                                                }

                                                // Each resume becomes an id and name pair for the
                                                // picker; the id is what postTask sends as resumeId.
                                                DictDTO dbo = new DictDTO(_id, resumeName);
                                                resumes.add(dbo);
                                            }

                                            // 展示可投递简历列表并投递
                                            new PostableResumePicker(TimeJobActivity.this, resumes, new PostableResumePicker.CallBack() {
                                                @Override
                                                public void onItemClick(DictDTO resume) {
                                                    // The job id sent is the field value at pick time,
                                                    // together with the token and uuid captured before
                                                    // the listing request.
                                                    postTask(token, uuid, resume.getId(), jobId);
                                                }
                                            }).show(_defaultId);

                                        } else {
                                            // An empty or absent list gives this toast, and no
                                            // picker opens.
                                            ToastDialog.show("没有可投递的简历");
                                        }

                                    } else {
                                        ToastDialog.show(JsonUtils.getStringValue(json, "msg"));
                                    }

                                }
                            });

                        }

                        @Override
                        public void onFail() {
                            TimeJobActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusLayout.hide();
                                    ToastDialog.show("网络连接失败");
                                }
                            });
                        }
                    });

        });
    }

    // 投递简历的请求任务
    private void postTask(String token, String uuid, int resumeId, int jobId) {
        // The progress overlay shows again for the second request, since it was hidden when the
        // resume list arrived.
        statusLayout.showProgress();
        DeperatedNetUtils.builder()
                .url("https://app.jobsite.example/app/post")
                .add("token", token)
                .add("uuid", uuid)
                .add("resumeId", resumeId)
                .add("jobId", jobId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        final JSONObject json = JSON.parseObject(body);

                        TimeJobActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                // The server's msg is shown for every parsed response, success or
                                // not, because this callback does not check any code.
                                ToastDialog.show(JsonUtils.getStringValue(json, "msg"));
                            }
                        });

                    }

                    @Override
                    public void onFail() {
                        TimeJobActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    // 加载联系方式
    private void loadContacts(final Runnable runnable) {
        // A modal loading dialog is used here instead of statusLayout, and every callback
        // dismisses it.
        LoadingDialog.show(this);

        JobDao.getInstance().contacts_click(jobId, new JobDao.ContactsClickResult() {
            @Override
            public void success(JobDTO data) {
                // The details are stored and shown before the dialog closes, so the follow-up
                // action finds mContacts set.
                setupContactInfo(data);
                LoadingDialog.dismiss();

                // The follow-up runs only on success; on error or failure it is dropped and the
                // user has to tap again.
                runnable.run();
            }

            @Override
            public void error(String msg) {
                LoadingDialog.dismiss();
                ToastDialog.show(msg);
            }

            @Override
            public void fail() {
                LoadingDialog.dismiss();
                ToastDialog.show("请求失败，请重试");
            }
        });
    }

    // 初始化联系方式
    private void setupContactInfo(JobDTO data) {
        mContacts = data;

        // The button row that asks for contacts is hidden for good once details arrive, from
        // either source.
        findViewById(R.id.contactsBtn_layout).setVisibility(View.GONE);

        String tel = data.getPhone();
        String mobile = data.getMobile();
        String wx = data.getWx();
        String email = data.getEmail();

        // Each contact row is shown only when its value is non-empty; a row with no value keeps
        // the visibility it had before.
        if (StrUtil.isNotEmpty(tel)) {
            ((TextView) findViewById(R.id._tel)).setText(tel);
            findViewById(R.id.tel_view).setVisibility(View.VISIBLE);
        }
        if (StrUtil.isNotEmpty(mobile)) {
            ((TextView) findViewById(R.id._mobile)).setText(mobile);
            findViewById(R.id.mobile_view).setVisibility(View.VISIBLE);
        }
        if (StrUtil.isNotEmpty(wx)) {
            ((TextView) findViewById(R.id.wx)).setText(wx);
            findViewById(R.id.wx_view).setVisibility(View.VISIBLE);
        }
        if (StrUtil.isNotEmpty(email)) {
            ((TextView) findViewById(R.id._email)).setText(data.getEmail());
            findViewById(R.id.email_view).setVisibility(View.VISIBLE);
        }


    }

    // 拨打电话效果
    private void callContacts() {
        // Assumes mContacts is non-null, which handleCall makes sure of before calling here.
        JobDTO data = mContacts;

        String tel = data.getPhone();
        String mobile = data.getMobile();

        // Collects the landline and the mobile number, skipping empty ones, so the list holds
        // zero, one or two entries.
        List<String> list = new ArrayList<>();
        if (StrUtil.isNotEmpty(tel)) {
            list.add(tel);
        }
        if (StrUtil.isNotEmpty(mobile)) {
            list.add(mobile);
        }

        if (list.isEmpty()) {
            // With no phone number at all, a toast is shown and no dialer opens.
            ToastDialog.show("符合企业招聘要求则邀请");
        } else {
            if (list.size() == 1) {
                String phoneNum = list.get(0);
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and does
                // not place the call itself.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            } else {

                // The dialog is built on the platform light theme so its list rows use that theme
                // whatever the activity's theme is.
                Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
                // Two entries exist exactly when both numbers are present, because only the
                // landline and the mobile number are added to the list.
                final String[] phones = new String[]{list.get(0), list.get(1)};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, phones);

                AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
                // The -1 starts with no row checked; which is the tapped row, so tapping the
                // second row dials the mobile number.
                builder.setSingleChoiceItems(adapter, -1, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:" + phones[which]));
                    startActivity(intent);
                });
                builder.create().show();
            }
        }
    }

    // 联系方式
    private void clickContactsBtn() {
        MyUtils.clickWithLoginCheck(this, new MyUtils.ClickWithLoginCheckCallback() {
            @Override
            public void per(Login_PerUser per) {
                // The follow-up is empty because loading the contacts already shows them; the same
                // load runs for personal, company and local users.
                loadContacts(() -> {

                });
            }

            @Override
            public void com(Login_ComUser com) {
                loadContacts(() -> {

                });
            }

            @Override
            public void local(Login_LifeUser local) {
                loadContacts(() -> {

                });
            }
        });

    }

    // call
    public void clickCall() {
        // All three user kinds get the same call handling once the login check calls back.
        MyUtils.clickWithLoginCheck(this, new MyUtils.ClickWithLoginCheckCallback() {
            @Override
            public void per(Login_PerUser per) {
                handleCall();
            }

            @Override
            public void com(Login_ComUser com) {
                handleCall();
            }

            @Override
            public void local(Login_LifeUser local) {
                handleCall();
            }
        });

    }

    private void handleCall() {
        // Contacts not loaded yet are fetched first, and the call starts only if that fetch
        // succeeds; later taps skip the request because mContacts is then set.
        if (mContacts == null) {
            loadContacts(() -> {
                callContacts();
            });
        } else {
            callContacts();
        }
    }

}
