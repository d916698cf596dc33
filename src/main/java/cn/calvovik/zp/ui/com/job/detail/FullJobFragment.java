/*
 * Shows one job posting's full details in a fragment. The job id from the arguments drives one
 * JobDao detail request, and its success callback fills the text views, the company logo, the
 * showcase strip, the map entry and the contact block before it wires the collect, post and call
 * buttons. The status layout is the shared progress surface: each request shows loading or
 * progress, and the reply hides it or switches it to an empty or error state. Contact details are
 * cached in mContacts, either from the detail reply or from a later contacts request, and calling
 * reads that cache. Collect and post talk to the server directly, parse the JSON reply and switch
 * to the activity's UI thread before touching views, dropping the reply when the fragment is
 * detached.
 */
package cn.calvovik.zp.ui.com.job.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import cn.obsatro.zp.v1.app.ui.job.NoContactsTipPopup;
import cn.obsatro.zp.v1.app.util.JLog;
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
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosting activity is closed by the back arrow. Both the per app and the company app use this
 * screen and pick a different bottom bar at runtime.
 */
public class FullJobFragment extends Fragment {

    /**
     * Root view from onCreateView; every findViewById here goes through it, so no other method may
     * run before onCreateView returns.
     */
    private View mView;

    private TextView _job, _salary, _time, _hits, _post, _require, _com, _industry, _property, _workers, _detail, _contact, _address;
    private ImageView _pic;

    /**
     * Read once from the arguments and reused for the complaint screen and the share, collect,
     * post and contacts requests; it is 0 when the argument is absent, and doShare treats that as
     * nothing to share.
     */
    private int jobId;
    private StatusLayout statusLayout;
    /**
     * Kept as a field because its click listener needs the company id and is attached only after
     * the detail request succeeds; until then tapping it does nothing.
     */
    private ImageButton nav_collect;
    /**
     * Contact details for this job; null until the detail reply carries them or loadContacts
     * succeeds, and handleCall uses that null to decide whether to fetch before calling.
     */
    private JobDTO mContacts;

    /**
     * Bundle key under which whoever creates this fragment must store the int job id.
     */
    public static final String ARG_OBJECT = "object";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here; Bundle.getInt returns 0 when the key is missing.
        jobId = getArguments().getInt(ARG_OBJECT);
        JLog.w("FullJobFragment - " + jobId, "onCreateView");
        mView = inflater.inflate(R.layout.view_job, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        JLog.w("FullJobFragment - " + jobId, "onViewCreated");
        // Runs after inflation, so every lookup in initView finds the inflated tree.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        JLog.w("FullJobFragment - " + jobId, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        mView.findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than popping just this fragment.
                FullJobFragment.this.requireActivity().finish();
            }
        });

        ((TextView) mView.findViewById(R.id.nav_title)).setText("职位详情");

        ImageButton nav_share = mView.findViewById(R.id.nav_right1);
        nav_share.setImageResource(R.drawable.ic_share_white);
        nav_share.setOnClickListener(v -> doShare());

        nav_collect = mView.findViewById(R.id.nav_right2);
        nav_collect.setImageResource(R.drawable.ic_collect_white);

        // Collect is offered only in the per app; INVISIBLE rather than GONE keeps the button's
        // space in the title bar.
        if (MyAppUtil.isPerApp(requireContext())) {
            nav_collect.setVisibility(View.VISIBLE);
        } else {
            nav_collect.setVisibility(View.INVISIBLE);
        }

        mView.findViewById(R.id._complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(FullJobFragment.this.getContext(), JobComplainActivity.class);
                // The complaint screen receives the job id under the "jobId" extra.
                it.putExtra("jobId", jobId);
                FullJobFragment.this.startActivity(it);
            }
        });

        // 区分 个人 和 企业
        if (MyAppUtil.isPerApp(requireContext())) {
            // Exactly one of the two bottom bars is shown; the call button in either bar is routed
            // to clickCall once the detail has loaded.
            mView.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.bottom_layout4com).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            mView.findViewById(R.id.bottom_layout4com).setVisibility(View.VISIBLE);
        }

        statusLayout = mView.findViewById(R.id.statusLayout);
        // Tapping the error view reruns dataTask, which shows the loading state again and repeats
        // the request.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        _job = mView.findViewById(R.id._job);
        _salary = mView.findViewById(R.id._salary);
        _time = mView.findViewById(R.id._time);
        _hits = mView.findViewById(R.id._hits);
        _post = mView.findViewById(R.id.post);
        _require = mView.findViewById(R.id._require);
        _pic = mView.findViewById(R.id._pic);
        _com = mView.findViewById(R.id._com);
        _industry = mView.findViewById(R.id._industry);
        _property = mView.findViewById(R.id._property);
        _workers = mView.findViewById(R.id._workers);
        _detail = mView.findViewById(R.id._detail);
        _contact = mView.findViewById(R.id._contact);
        _address = mView.findViewById(R.id._address);

        // Started only after all fields above are assigned, because the success callback writes to
        // every one of them.
        dataTask();
    }

    private void dataTask() {
        // The loading state covers the content until one of the three callbacks below replaces it.
        statusLayout.showLoading();
        JobDao.getInstance().detail(jobId, new JobDao.DetailResult() {
            @Override
            public void success(JobDTO jobObj, ComDTO comObj, List<PhCompanyShowDTO> _shows,
                                JobDTO contactInfo) {
                _job.setText(jobObj.getJobName());

                // The deal and unit strings are simply joined; only when the result is exactly
                // "面议" (negotiable) is no "/月" suffix added, so "5000-8000" plus an empty unit
                // becomes "5000-8000/月".
                String _str_salary = jobObj.getDealStr() + jobObj.getDealUnitStr();
                if (_str_salary.equals("面议")) {
                    // do nothing;
                } else {
                    // 非面议时加上月单位
                    _str_salary = _str_salary + "/月";
                }

                _salary.setText(_str_salary);
                _time.setText(jobObj.getUtimeStr());

                String _strHits = "浏览：" + jobObj.getHits() + "次";
                _hits.setText(_strHits);
                String _strPosts = "投递：" + jobObj.getPosts();
                _post.setText(_strPosts);

                // Each non-empty part is followed by three spaces, and the head count always ends
                // the line; with education "A", experience "B", sex and age empty and number 0 the
                // text is "A   B   若干人".
                String requirement = "";
                if (JString.isNotEmpty(jobObj.getEdusStr())) {
                    requirement = jobObj.getEdusStr() + "   ";
                }

                if (JString.isNotEmpty(jobObj.getWorksStr())) {
                    requirement = requirement + jobObj.getWorksStr() + "   ";
                }

                if (JString.isNotEmpty(jobObj.getSexStr())) {
                    requirement = requirement + jobObj.getSexStr() + "   ";
                }

                if (JString.isNotEmpty(jobObj.getAgeStr())) {
                    requirement = requirement + jobObj.getAgeStr() + "   ";
                }

                // A number of 0 or less is shown as "若干人" (several people) instead of a count.
                if (jobObj.getNumber() > 0) {
                    requirement = requirement + jobObj.getNumber() + "人";
                } else {
                    requirement = requirement + "若干人";
                }

                _require.setText(requirement);

                // 企业logo
                String _logoUrl = comObj.getLogoUrl();
                // The logo view is removed with GONE when there is no URL, so no empty image box
                // takes up space.
                if (JString.isNotEmpty(_logoUrl)) {
                    JImage.with(Utils.getApp().getApplicationContext())
                            .load(_logoUrl)
                            .into(_pic);
                    _pic.setVisibility(View.VISIBLE);
                } else {
                    _pic.setVisibility(View.GONE);
                }

                // 企业介绍
                _com.setText(comObj.getComName());
                _industry.setText(comObj.getIndustryStr());
                _property.setText(comObj.getPropertyStr());
                _workers.setText(comObj.getWorkersStr());

                // The showcase strip is built only for a non-null, non-empty list; otherwise
                // showLayout keeps whatever visibility the layout gives it.
                if (_shows != null && !_shows.isEmpty()) {
                    setupShow(_shows);
                }

                // 详情
                _detail.setText(jobObj.getPlainBrief());
                _contact.setText(jobObj.getContact());
                // The chat address block is hidden when the address is empty and shown with its
                // text otherwise.
                if (JString.isEmpty(jobObj.getChatAddr())) {
                    mView.findViewById(R.id.chatAddr_section).setVisibility(View.GONE);
                } else {
                    mView.findViewById(R.id.chatAddr_section).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.chatAddr)).setText(jobObj.getChatAddr());
                }
                String address = jobObj.getAddr();

                _address.setText(address);

                LngLat lngLat = comObj.getBd09();
                LngLat gcj02 = comObj.getGcj02();
                // The map entry appears only when BD-09 coordinates exist; the GCJ-02 pair is
                // passed along as is and may be null.
                if (lngLat != null) {
                    mView.findViewById(R.id.map).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.map).setOnClickListener(v -> {
                        MapUtil.toNavi(getActivity(),
                                comObj.getComName(),
                                lngLat, gcj02);
                    });
                } else {
                    mView.findViewById(R.id.map).setVisibility(View.GONE);
                }

                mView.findViewById(R.id.com_view).setOnClickListener(view -> {
                    // With FLAG_ACTIVITY_CLEAR_TOP, if the company detail screen is already in the
                    // task, the screens above it are closed instead of another copy being stacked.
                    RouteUtil.com_detail(comObj.getComId(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
                });

                // These listeners are attached only here, after a successful load, so collect,
                // post and call cannot fire before the company id and job data exist.
                nav_collect.setOnClickListener(view -> doCollect(jobId, comObj.getComId()));
                mView.findViewById(R.id._post).setOnClickListener(view -> doPost());
                mView.findViewById(R.id._call4com).setOnClickListener(view -> clickCall(view));
                mView.findViewById(R.id._call).setOnClickListener(view -> clickCall(view));

                // Contact info that came with the detail is shown and cached at once; otherwise
                // the contacts button is armed to fetch it on demand.
                if (contactInfo != null) {
                    setupContactInfo(contactInfo);
                } else {
                    mView.findViewById(R.id.contactsBtn).setOnClickListener(view -> clickContactsBtn());
                }

                // The overlay is hidden only after every view has been filled, so partly filled
                // content is never shown.
                statusLayout.hide();
            }

            @Override
            public void error(String msg) {
                // A server-side refusal shows the empty view with the server's message; this view
                // has no retry listener.
                statusLayout.showEmpty(msg);
            }

            @Override
            public void fail() {
                // A network failure shows the error view, whose tap handler reruns dataTask.
                statusLayout.showError();
            }
        });
    }

    /**
     * Caches the contacts for later calls, hides the button that would fetch them, and reveals
     * each of the four sections only when its value is non-empty; nothing is hidden again, so a
     * second call with fewer values leaves earlier sections visible.
     */
    private void setupContactInfo(JobDTO contactInfo) {

        // 把 联系信息 设置为 全局 之后在使用
        mContacts = contactInfo;

        // 隐藏 点击 链接框
        mView.findViewById(R.id.contactsBtn_layout).setVisibility(View.GONE);

        String tel = contactInfo.getPhone();
        String mobile = contactInfo.getMobile();
        String wx = contactInfo.getWx();
        String email = contactInfo.getEmail();

        if (StrUtil.isNotEmpty(tel)) {
            ((TextView) mView.findViewById(R.id._tel)).setText(tel);
            mView.findViewById(R.id.tel_view).setVisibility(View.VISIBLE);
        }

        if (StrUtil.isNotEmpty(mobile)) {
            ((TextView) mView.findViewById(R.id._mobile)).setText(mobile);
            mView.findViewById(R.id.mobile_view).setVisibility(View.VISIBLE);
        }

        if (StrUtil.isNotEmpty(wx)) {
            ((TextView) mView.findViewById(R.id.wx)).setText(wx);
            mView.findViewById(R.id.wx_view).setVisibility(View.VISIBLE);
        }

        if (StrUtil.isNotEmpty(email)) {
            ((TextView) mView.findViewById(R.id._email)).setText(contactInfo.getEmail());
            mView.findViewById(R.id.email_view).setVisibility(View.VISIBLE);
        }

    }

    private void setupShow(List<PhCompanyShowDTO> shows) {
        mView.findViewById(R.id.showLayout).setVisibility(View.VISIBLE);
        RecyclerView recyclerView = mView.findViewById(R.id.show_recyclerView);

        LinearLayoutManager showManager = new LinearLayoutManager(getContext());
        showManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView.setLayoutManager(showManager);
        // Sizes the strip so three square tiles fit across with four 16dp gaps: on a 1080px screen
        // at 3x density, (1080 − 48 × 4) / 3 = 296px high.
        int width = ((int) ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(16) * 4) / 3;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = width;
        recyclerView.setLayoutParams(layoutParams);
        List<Job_ShowModel> data = new ArrayList<>();
        // The models are built in the same order as shows, so an adapter position is also an index
        // into shows.
        for (PhCompanyShowDTO show : shows) {
            Job_ShowModel model = new Job_ShowModel();
            model.setShow(show);
            data.add(model);
        }
        Job_ShowAdapter adapter = new Job_ShowAdapter(data);
        recyclerView.setAdapter(adapter);

        // Passes the original DTO list and the tapped position so the preview can show
        // neighbouring items.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            clickPreviewShow(shows, position);
        });
    }

    /**
     * A video item opens the video player with its own URL. For an image, the full image URL of
     * every item, videos included, goes into the list so indices match adapter positions. The
     * preview gets the position plus one, so tapping the third tile passes 3.
     */
    private void clickPreviewShow(List<PhCompanyShowDTO> shows, int currentPosition) {
        PhCompanyShowDTO show = shows.get(currentPosition);
        if (show.getVideo()) {
            IntentUtils.previewVideo(getActivity(), show.getVideoUrl());
        } else {
            List<String> data = new ArrayList<>();
            for (PhCompanyShowDTO show1 : shows) {
                data.add(show1.getFullImgUrl());
            }
            JPreview.open(getContext(), currentPosition + 1, data);
        }
    }

    /**
     * 分享
     */
    public void doShare() {
        // A jobId of 0 means no job argument was given, and nothing is shared.
        if (jobId != 0) {
            IntentUtils.jobShare(getActivity(), jobId);
        }
    }

    /**
     * 收藏
     */
    public void doCollect(int jobId, String comId) {
        // The request starts only if clickWithPerCheck invokes the callback; progress is shown
        // before the network call starts.
        MyUtils.clickWithPerCheck(true, getActivity(), () -> {
            statusLayout.showProgress();
            collectTask(jobId, comId);
        });
    }

    private void collectTask(int jobId, String comId) {
        statusLayout.showProgress();
        // The collect request carries the current per user's id, so it relies on SecurityUtil
        // returning a logged-in per user.
        Login_PerUser loginUser = SecurityUtil.getPerUser();
        DeperatedNetUtils.builder()
                .url("https://app.jobsite.example/per/collect")
                .add("perId", loginUser.getUserId())
                .add("jobId", jobId)
                .add("comId", comId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        final Activity activity = getActivity();
                        // A null activity means the fragment is detached, so the reply is dropped
                        // because there are no views left to update.
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                // Result 1 means saved and 2 means already saved; any other value
                                // is reported as a failure.
                                int _resultCode = (int) JsonUtils.getIntValue(jsonObject, "result");
                                if (_resultCode == 1) {
                                    ToastDialog.show("职位收藏成功");
                                } else if (_resultCode == 2) {
                                    ToastDialog.show("该职位已收藏");
                                } else {
                                    ToastDialog.show("职位收藏失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // Same detached check as on success; when attached, the progress is hidden
                        // and a network error toast is shown.
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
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
     * 投递
     */
    public void doPost() {
        MyUtils.clickWithPerCheck(true, getActivity(), () -> {
            statusLayout.showProgress();

            // Token and uuid are read once and captured, so the resume list request and the later
            // postTask carry the same identity.
            String token = SecurityUtil.getPerUser().getToken();
            String uuid = ZpUtils.getUuid();
            DeperatedNetUtils.builder()
                    .url("https://app.jobsite.example/app/listPostableResume")
                    .add("token", token)
                    .add("uuid", uuid)
                    .post(new DeperatedNetUtils.CallBack() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject json = JSON.parseObject(result);
                            final Activity activity = getActivity();
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusLayout.hide();

                                    int code = JsonUtils.getIntValue(json, "code");
                                    // 999 is the only code treated as success; any other code
                                    // shows the server's msg and stops.
                                    if (code != 999) {
                                        String msg = JsonUtils.getStringValue(json, "msg");
                                        ToastDialog.show(msg);
                                        return;
                                    }
                                    JSONArray listJson = json.getJSONArray("list");
                                    // A missing or empty list ends with a "no postable resume"
                                    // toast and no picker.
                                    if (listJson == null || listJson.size() == 0) {
                                        ToastDialog.show("没有可投递的简历");
                                        return;
                                    }
                                    // Stays 0 when no entry is flagged as default; if several are
                                    // flagged, the last one wins, so entries {3, default}, {7,
                                    // default} leave 7.
                                    int defaultResumeId = 0;
                                    List<DictDTO> list = new ArrayList<>();
                                    for (int i = 0; i < listJson.size(); i++) {
                                        JSONObject jsonObject = listJson.getJSONObject(i);
                                        int id = JsonUtils.getIntValue(jsonObject, "id");
                                        String resumeName = JsonUtils.getStringValue(jsonObject, "resumeName");
                                        boolean defaultResume = JsonUtils.getBooleanValue(jsonObject, "defaultResume");
                                        if (defaultResume) {
                                            defaultResumeId = id;
                                        }
                                        list.add(new DictDTO(id, resumeName));
                                    }
                                    // The picker opens with the default resume preselected, and
                                    // choosing an entry submits that resume id for this job.
                                    new PostableResumePicker(getActivity(), list, new PostableResumePicker.CallBack() {
                                        @Override
                                        public void onItemClick(DictDTO dict) {
                                            postTask(token, uuid, dict.getId(), jobId);
                                        }
                                    }).show(defaultResumeId);
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            final Activity activity = getActivity();
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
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
     * Submits the chosen resume for this job and shows the server's msg as the result whatever it
     * says, without checking a code.
     */
    private void postTask(String token, String uuid, int resumeId, int jobId) {
        statusLayout.showProgress();
        DeperatedNetUtils.builder()
                .url("https://app.jobsite.example/app/post")
                .add("token", token)
                .add("uuid", uuid)
                .add("resumeId", resumeId)
                .add("jobId", jobId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                String msg = JsonUtils.getStringValue(json, "msg");
                                ToastDialog.show(msg);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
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
     * Blocks the screen with a loading dialog while the contacts request runs. On success it
     * caches and shows the contacts before dismissing and running the follow-up; on error or
     * failure it only dismisses and toasts, so the follow-up never runs.
     */
    private void loadContacts(Runnable runnable) {
        LoadingDialog.show(getActivity());
        JobDao.getInstance().contacts_click(jobId, new JobDao.ContactsClickResult() {
            @Override
            public void success(JobDTO job) {
                setupContactInfo(job);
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
     * Requires mContacts to be non-null, which handleCall ensures. At most two numbers are
     * collected, landline before mobile: none shows a tip popup anchored to the tapped view, one
     * opens the dialer directly, two offer a chooser.
     */
    private void callContacts(View attachView) {
        JobDTO _job = mContacts;

        String tel = _job.getPhone();
        String mobile = _job.getMobile();

        List<String> phoneData = new ArrayList<>();
        if (StrUtil.isNotEmpty(tel)) {
            phoneData.add(tel);
        }
        if (StrUtil.isNotEmpty(mobile)) {
            phoneData.add(mobile);
        }

        if (phoneData.isEmpty()) {
            new XPopup.Builder(getContext())
                    .atView(attachView)
                    .hasShadowBg(false)
                    .asCustom(new NoContactsTipPopup(getContext()))
                    .show();
            return;
        }

        if (phoneData.size() == 1) {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
            // placing the call.
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneData.get(0)));
            startActivity(it);
            return;
        }

        // 两个号码时弹出选择框
        ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), android.R.style.Theme_Light);
        // Reaching this point means exactly two numbers were found, so indexes 0 and 1 both exist.
        String[] phone_numbers = new String[]{phoneData.get(0), phoneData.get(1)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctw, android.R.layout.simple_list_item_1, phone_numbers);
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(ctw);
        // -1 leaves no row preselected; which is the tapped row's index in phone_numbers, and the
        // dialog closes before the dialer opens.
        normalDialog.setSingleChoiceItems(adapter, -1, (dialog, which) -> {
            dialog.dismiss();
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone_numbers[which]));
            startActivity(it);
        });
        // 显示
        normalDialog.create().show();
    }

    /**
     * Every login type does the same thing: load and show the contacts with an empty follow-up,
     * because revealing the info is the whole result.
     */
    private void clickContactsBtn() {
        MyUtils.clickWithLoginCheck(getActivity(), new MyUtils.ClickWithLoginCheckCallback() {
            @Override
            public void per(Login_PerUser loginUser) {
                // 加载联系信息 并且显示
                loadContacts(() -> {
                });
            }

            @Override
            public void com(Login_ComUser loginUser) {
                // 加载联系信息 并且显示
                loadContacts(() -> {
                });
            }

            @Override
            public void local(Login_LifeUser loginUser) {
                // 加载联系信息 并且显示
                loadContacts(() -> {
                });
            }
        });
    }

    /**
     * Each of the three user kinds goes through handleCall; the callbacks run only after
     * clickWithLoginCheck confirms a login.
     */
    public void clickCall(View attachView) {
        MyUtils.clickWithLoginCheck(getActivity(), new MyUtils.ClickWithLoginCheckCallback() {
            @Override
            public void per(Login_PerUser loginUser) {
                handleCall(attachView);
            }

            @Override
            public void com(Login_ComUser loginUser) {
                handleCall(attachView);
            }

            @Override
            public void local(Login_LifeUser loginUser) {
                handleCall(attachView);
            }
        });
    }

    /**
     * The first call fetches the contacts and dials once they arrive; later calls use the cached
     * mContacts without a request.
     */
    private void handleCall(View attachView) {
        if (mContacts == null) {
            // 加载联系信息 并且显示
            loadContacts(() -> callContacts(attachView));
        } else {
            callContacts(attachView);
        }
    }

}
