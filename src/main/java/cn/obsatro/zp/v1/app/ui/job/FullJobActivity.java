/*
 * Shows one job's detail screen. onCreate reads the job id, and initView wires the toolbar and the
 * app-specific bottom bars. dataTask then fetches the job, its company, the company showcase and
 * contact data through JobDao, fills the views and binds the action buttons only on success.
 * Collecting, posting a resume and listing resumes go through DeperatedNetUtils, and each reply
 * moves back with runOnUiThread before it touches statusLayout or shows a toast. Contact details
 * are cached in mContacts, either from the detail reply or from a later loadContacts, and the call
 * buttons load them first when the cache is empty.
 */
package cn.obsatro.zp.v1.app.ui.job;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.preview.JPreview;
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
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.com.job.Job_ShowAdapter;
import cn.calvovik.zp.ui.com.job.Job_ShowModel;
import cn.calvovik.zp.ui.com.job.tousu.JobComplainActivity;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.jx.zp.core.activity.BaseActivity;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class FullJobActivity extends BaseActivity {

    /**
     * Toolbar collect button, visible only in the personal app. Its click handler is set only
     * after a successful detail load, so until then tapping it does nothing.
     */
    private ImageButton nav_collect;
    /**
     * Id of the shown job, set once in onCreate and sent by the detail, collect, post, complain
     * and contacts requests.
     */
    private int jobId;
    private TextView _job;
    private TextView _salary;
    private TextView _time;
    private TextView _hits;
    private TextView _post;
    private TextView _require;
    private ImageView _pic;
    private TextView _com;
    private TextView _industry;
    private TextView _property;
    private TextView _workers;
    private TextView _detail;
    private TextView _contact;
    private TextView _address;
    /**
     * Switches the page between loading, empty, error and content states, and also shows the
     * progress overlay during the collect and post requests.
     */
    private StatusLayout statusLayout;
    /**
     * Cached contact details. This stays null until the detail reply carries them or loadContacts
     * succeeds, and handleCall checks it to decide whether to fetch first.
     */
    private JobDTO mContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_job);
        // An int extra from the lists, or a String one from the route /job/detail?jobId=. This is 0
        // when the extra is absent. doShare skips sharing for 0, but the detail, collect and post
        // requests still send it.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("jobId");
        // Going through String.valueOf accepts both the Integer and the String form of the extra.
        // A non-numeric string makes parseInt throw NumberFormatException here.
        jobId = id == null ? 0 : Integer.parseInt(String.valueOf(id));
        // Must come after setContentView, because initView looks up views in the inflated layout
        // and starts the first load.
        initView();
    }

    private void initView() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        TextView nav_title = findViewById(R.id.nav_title);
        nav_title.setText("职位详情");
        // 分享
        ImageButton shareImageButton = findViewById(R.id.nav_right1);
        shareImageButton.setImageResource(R.drawable.ic_share_white);
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });
        // 收藏
        nav_collect = findViewById(R.id.nav_right2);
        nav_collect.setImageResource(R.drawable.ic_collect_white);
        // INVISIBLE, unlike GONE, keeps the button's space in the toolbar layout for the company
        // app.
        if (MyAppUtil.isPerApp(this)) {
            nav_collect.setVisibility(View.VISIBLE);
        } else {
            nav_collect.setVisibility(View.INVISIBLE);
        }
        // 投诉
        findViewById(R.id._complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullJobActivity.this, JobComplainActivity.class);
                intent.putExtra("jobId", jobId);
                startActivity(intent);
            }
        });
        // Exactly one of the two bottom bars is shown, chosen by whether the running app is the
        // personal one.
        if (MyAppUtil.isPerApp(this)) {
            // 个人app
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_layout4com).setVisibility(View.GONE);
        } else {
            // 企业app
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            findViewById(R.id.bottom_layout4com).setVisibility(View.VISIBLE);
        }
        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view retries the whole detail load.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });
        _job = findViewById(R.id._job);
        _salary = findViewById(R.id._salary);
        _time = findViewById(R.id._time);
        _hits =findViewById(R.id._hits);
        _post = findViewById(R.id.post);
        _require = findViewById(R.id._require);
        _pic = findViewById(R.id._pic);
        _com = findViewById(R.id._com);
        _industry = findViewById(R.id._industry);
        _property = findViewById(R.id._property);
        _workers = findViewById(R.id._workers);
        _detail = findViewById(R.id._detail);
        _contact = findViewById(R.id._contact);
        _address = findViewById(R.id._address);
        // The first load runs only after every view field above is bound, because the success
        // callback writes into all of them.
        dataTask();
    }

    private void dataTask() {
        // The loading state covers the page until one of the three callbacks below replaces it.
        statusLayout.showLoading();
        // success receives the job, its company, the showcase list and contact info that may be
        // null. error receives a server message and shows it as the empty state, and fail shows
        // the retryable error state.
        JobDao.getInstance().detail(jobId, new JobDao.DetailResult() {
            @Override
            public void success(JobDTO job, ComDTO com, List<PhCompanyShowDTO> shows, JobDTO contactInfo) {
                // 职位基础信息
                _job.setText(job.getJobName());
                // The salary is the value followed by its unit. Every result except the negotiable
                // label gets a per-month suffix, so a deal string "5000-8000" with unit "元"
                // becomes "5000-8000元/月".
                String str = job.getDealStr() + job.getDealUnitStr();
                if (!str.equals("面议")) {
                    str = str + "/月";
                }
                _salary.setText(str);
                _time.setText(job.getUtimeStr());
                str = "浏览：" + job.getHits() + "次";
                _hits.setText(str);
                str = "投递：" + job.getPosts();
                _post.setText(str);
                // Builds the requirement line from the non-empty education, experience, sex and
                // age labels, each followed by three spaces, and ends with the head count. With
                // only education "本科" and number 3 it reads "本科   3人", and a number of 0 or less
                // ends it in "若干人".
                str = "";
                if (JString.isNotEmpty(job.getEdusStr())) {
                    str = str + job.getEdusStr() + "   ";
                }
                if (JString.isNotEmpty(job.getWorksStr())) {
                    str = str + job.getWorksStr() + "   ";
                }
                if (JString.isNotEmpty(job.getSexStr())) {
                    str = str + job.getSexStr() + "   ";
                }
                if (JString.isNotEmpty(job.getAgeStr())) {
                    str = str + job.getAgeStr() + "   ";
                }
                if (job.getNumber() > 0) {
                    str = str + job.getNumber() + "人";
                } else {
                    str = str + "若干人";
                }
                _require.setText(str);
                // 企业基础信息
                str = com.getLogoUrl();
                if (JString.isNotEmpty(str)) {
                    JImage.with(Utils.getApp().getApplicationContext()).load(str).into(_pic);
                    _pic.setVisibility(View.VISIBLE);
                } else {
                    _pic.setVisibility(View.GONE);
                }
                _com.setText(com.getComName());
                _industry.setText(com.getIndustryStr());
                _property.setText(com.getPropertyStr());
                _workers.setText(com.getWorkersStr());
                // 企业展示信息
                if (shows != null && !shows.isEmpty()) {
                    setupShow(shows);
                }
                // 职位描述
                _detail.setText(job.getPlainBrief());
                // 投递服务
                _contact.setText(job.getContact());
                // The chat address row is shown only when the job has one, and hidden again on a
                // reload that returns none.
                if (JString.isEmpty(job.getChatAddr())) {
                    findViewById(R.id.chatAddr_section).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.chatAddr_section).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.chatAddr)).setText(job.getChatAddr());
                }
                str = job.getAddr();
                _address.setText(str);
                // Only bd09 decides whether the map entry shows. gcj02 is passed to the navigation
                // helper as it is, even if it is null.
                LngLat bd09 = com.getBd09();
                LngLat gcj02 = com.getGcj02();
                if (bd09 != null) {
                    findViewById(R.id.map).setVisibility(View.VISIBLE);
                    findViewById(R.id.map).setOnClickListener(v -> MapUtil.toNavi(FullJobActivity.this, com.getComName(), bd09, gcj02));
                } else {
                    findViewById(R.id.map).setVisibility(View.GONE);
                }
                // 底部操作
                // 查看公司
                findViewById(R.id.com_view).setOnClickListener(v -> RouteUtil.com_detail(com.getComId(), Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // 收藏
                nav_collect.setOnClickListener(v -> doCollect(jobId, com.getComId()));
                // 投递
                findViewById(R.id._post).setOnClickListener(v -> doPost());
                // 一键拨打
                findViewById(R.id._call4com).setOnClickListener(v -> clickCall(v));
                findViewById(R.id._call).setOnClickListener(v -> clickCall(v));
                // 联系方式
                if (contactInfo != null) {
                    setupContactInfo(contactInfo);
                } else {
                    findViewById(R.id.contactsBtn).setOnClickListener(v -> clickContactsBtn());
                }
                // The content is revealed only after every view and listener above is set.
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
     * 设置数据（联系方式、拨打）
     */
    private void setupContactInfo(JobDTO data) {
        // Caching here lets later call taps dial without another request.
        mContacts = data;
        // The fetch button goes away because the contacts are now known. Each of the four rows
        // below becomes visible only when its value is non-empty, and this code never hides a row
        // again.
        findViewById(R.id.contactsBtn_layout).setVisibility(View.GONE);
        String tel = data.getPhone();
        String mobile = data.getMobile();
        String wx = data.getWx();
        String email = data.getEmail();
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

    /**
     * 企业展示
     */
    private void setupShow(List<PhCompanyShowDTO> shows) {
        findViewById(R.id.showLayout).setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.show_recyclerView);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(FullJobActivity.this);
        // 设置为横向滚动
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Each item's height is one third of the screen width left after four 16dp gaps. On a
        // 1080px screen at 3x density that is (1080 - 48 * 4) / 3 = 296 px.
        int w = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(16) * 4) / 3;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = w;
        recyclerView.setLayoutParams(layoutParams);
        // Each DTO is wrapped in the model type the adapter expects, keeping the same order as
        // shows.
        List<Job_ShowModel> data = new ArrayList<>();
        for (PhCompanyShowDTO show : shows) {
            Job_ShowModel jShow = new Job_ShowModel();
            jShow.setShow(show);
            data.add(jShow);
        }
        Job_ShowAdapter adapter = new Job_ShowAdapter(data);
        recyclerView.setAdapter(adapter);
        // The click position indexes the original shows list, which matches the adapter data one
        // to one.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> clickPreviewShow(shows, i));
    }
    private void clickPreviewShow(List<PhCompanyShowDTO> shows, int position) {
        // A video item opens only its own URL. An image item opens a preview of every show's image
        // URL, video items included.
        PhCompanyShowDTO show = shows.get(position);
        if (show.getVideo()) {
            // 视频
            IntentUtils.previewVideo(FullJobActivity.this, show.getVideoUrl());
        } else {
            // 图片
            List<String> images = new ArrayList<>();
            for (PhCompanyShowDTO showDTO : shows) {
                images.add(showDTO.getFullImgUrl());
            }
            // The preview receives position + 1, so tapping the third item (position 2) passes 3.
            JPreview.open(FullJobActivity.this, position + 1, images);
        }
    }

    //************************点击事件**********************//
    public void doShare() {
        // A zero id means no job id arrived, so there is nothing to share.
        if (jobId != 0) {
            IntentUtils.jobShare(this, jobId);
        }
    }

    public void doCollect(int jobId, String comId) {
        // The collect request runs inside MyUtils.clickWithPerCheck's callback, and collectTask
        // then reads the personal user from SecurityUtil.
        MyUtils.clickWithPerCheck(true, this, () -> {
            statusLayout.showProgress();
            collectTask(jobId, comId);
        });
    }
    private void collectTask(int jobId, String comId) {
        statusLayout.showProgress();
        Login_PerUser perUser = SecurityUtil.getPerUser();
        // Sends the personal user id, the job id and the company id. The reply's result field
        // picks the toast: 1 means collected, 2 means already collected, and any other value means
        // failed.
        DeperatedNetUtils.builder().url("https://app.jobsite.example/per/collect")
                .add("perId", perUser.getUserId())
                .add("jobId", jobId)
                .add("comId", comId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String res) {
                        // The body is parsed where the callback runs, but views and toasts are
                        // touched only inside runOnUiThread.
                        JSONObject json = JSON.parseObject(res);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                int code = JsonUtils.getIntValue(json, "result");
                                if (code == 1) {
                                    ToastDialog.show("职位收藏成功");
                                } else if (code == 2) {
                                    ToastDialog.show("该职位已收藏");
                                } else {
                                    ToastDialog.show("职位收藏失败");
                                }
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
     * Posting takes two requests. First the user's postable resumes are fetched, then the user
     * picks one and postTask sends it for this job. Both requests use the same token and uuid.
     */
    public void doPost() {
        MyUtils.clickWithPerCheck(true, this, () -> {
            statusLayout.showProgress();
            String token = SecurityUtil.getPerUser().getToken();
            String uuid = ZpUtils.getUuid();
            DeperatedNetUtils.builder().url("https://app.jobsite.example/app/listPostableResume")
                    .add("token", token)
                    .add("uuid", uuid)
                    .post(new DeperatedNetUtils.CallBack() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject json = JSON.parseObject(response);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusLayout.hide();
                                    int code = JsonUtils.getIntValue(json, "code");
                                    // Only code 999 lets the flow continue. Any other code shows
                                    // the server's msg and stops.
                                    if (code != 999) {
                                        ToastDialog.show(JsonUtils.getStringValue(json, "msg"));
                                        return;
                                    }
                                    // 初始化data和当前选中id
                                    JSONArray resumes = json.getJSONArray("list");
                                    // A missing or empty list ends the flow with a toast, so the
                                    // picker never opens with no choices.
                                    if (resumes == null || resumes.size() == 0) {
                                        ToastDialog.show("没有可投递的简历");
                                        return;
                                    }
                                    // defaultId stays 0 when no resume is flagged as default. If
                                    // several are flagged, the last one wins, and the result is
                                    // passed to the picker's show.
                                    int defaultId = 0;
                                    List<DictDTO> data = new ArrayList<>();
                                    for (int i = 0; i < resumes.size(); i++) {
                                        JSONObject item = resumes.getJSONObject(i);
                                        int resumeId = JsonUtils.getIntValue(item, "id");
                                        boolean defaultResume = JsonUtils.getBooleanValue(item, "defaultResume");
                                        if (defaultResume) {
                                            defaultId = resumeId;
                                        }
                                        data.add(new DictDTO(resumeId, JsonUtils.getStringValue(item, "resumeName")));
                                    }
                                    // 选择要投递的简历
                                    new PostableResumePicker(FullJobActivity.this, data, new PostableResumePicker.CallBack() {
                                        @Override
                                        public void onItemClick(DictDTO dict) {
                                            // jobId here is the field, so the post always targets
                                            // this screen's job.
                                            postTask(token, uuid, dict.getId(), jobId);
                                        }
                                    }).show(defaultId);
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
        });
    }
    /**
     * Whatever msg the server returns is shown as it is, whether the post succeeded or not.
     */
    private void postTask(String token, String uuid, int resumeId, int jobId) {
        statusLayout.showProgress();
        DeperatedNetUtils.builder().url("https://app.jobsite.example/app/post")
                .add("token", token)
                .add("uuid", uuid)
                .add("resumeId", resumeId)
                .add("jobId", jobId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject json = JSON.parseObject(response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                ToastDialog.show(JsonUtils.getStringValue(json, "msg"));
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
     * 加载联系方式
     */
    private void loadContacts(Runnable runnable) {
        // The LoadingDialog stays up until one callback dismisses it. Only success fills the cache
        // and runs the follow-up, so a failed load never leads on to dialing.
        LoadingDialog.show(this);
        JobDao.getInstance().contacts_click(jobId, new JobDao.ContactsClickResult() {
            @Override
            public void success(JobDTO dto) {
                // The cache is filled before runnable runs, so a callContacts follow-up finds
                // mContacts set.
                setupContactInfo(dto);
                LoadingDialog.dismiss();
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

    /**
     * 拨打电话
     */
    private void callContacts(View atView) {
        // Reads mContacts directly, so it must not be null here; handleCall makes sure of that
        // before calling in.
        JobDTO contacts = mContacts;
        String tel = contacts.getPhone();
        String mobile = contacts.getMobile();
        // The landline number is placed before the mobile, so it is listed first when both exist.
        List<String> contactsOrder = new ArrayList<>();
        if (StrUtil.isNotEmpty(tel)) {
            contactsOrder.add(tel);
        }
        if (StrUtil.isNotEmpty(mobile)) {
            contactsOrder.add(mobile);
        }
        if (contactsOrder.isEmpty()) {
            // With no number, a tip popup is anchored at the tapped view, without a dimmed
            // background.
            new XPopup.Builder(FullJobActivity.this)
                    .atView(atView)
                    .hasShadowBg(false)
                    .asCustom(new NoContactsTipPopup(FullJobActivity.this))
                    .show();
            return;
        }
        if (contactsOrder.size() == 1) {
            // With exactly one number, an ACTION_VIEW tel: intent opens the dialer on it directly.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + contactsOrder.get(0))));
            return;
        }
        // The light theme wrapper styles both the list rows and the dialog.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(FullJobActivity.this, android.R.style.Theme_Light);
        // Only two numbers can be collected, so both fit in this array.
        String[] items = {contactsOrder.get(0), contactsOrder.get(1)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(wrapper, android.R.layout.simple_list_item_1, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        // -1 means no row starts checked. Picking a row closes the dialog and dials that number.
        builder.setSingleChoiceItems(adapter, -1, (dialog, which) -> {
            dialog.dismiss();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + items[which])));
        });
        builder.create().show();
    }

    private void clickContactsBtn() {
        // Every login type takes the same path: the contacts are loaded with an empty follow-up,
        // so they only appear in the contact rows.
        MyUtils.clickWithLoginCheck(this, new MyUtils.ClickWithLoginCheckCallback() {
            @Override
            public void per(Login_PerUser user) {
                loadContacts(() -> {});
            }

            @Override
            public void com(Login_ComUser user) {
                loadContacts(() -> {});
            }

            @Override
            public void local(Login_LifeUser user) {
                loadContacts(() -> {});
            }
        });
    }

    /**
     * 一键拨打
     */
    public void clickCall(View view) {
        // All three login-type callbacks go to handleCall, so dialing happens only when
        // MyUtils.clickWithLoginCheck calls back.
        MyUtils.clickWithLoginCheck(this, new MyUtils.ClickWithLoginCheckCallback() {
            @Override
            public void per(Login_PerUser user) {
                handleCall(view);
            }

            @Override
            public void com(Login_ComUser user) {
                handleCall(view);
            }

            @Override
            public void local(Login_LifeUser user) {
                handleCall(view);
            }
        });
    }
    private void handleCall(View view) {
        // Uncached contacts are loaded first and dialed once they arrive. A cached copy is dialed
        // straight away.
        if (mContacts == null) {
            loadContacts(() -> callContacts(view));
        } else {
            callContacts(view);
        }
    }
}
