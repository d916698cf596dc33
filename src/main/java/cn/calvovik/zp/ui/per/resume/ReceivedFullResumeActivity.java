/*
 * Shows one received resume in full to a logged-in company user and offers the actions around it:
 * collect, share, remark, complain, invite to interview, view contacts and mark the message wrong.
 * onLoad binds every view and then calls dataTask, whose network callback fills the fields resume,
 * contacts, remarkListJsonStr and the four share strings before it fills the views on the UI
 * thread. The later actions read those fields, so collect, complain and invite do nothing before
 * the first successful load, and sharing does nothing until every share string is set.
 * selectedStatus is handed back to the caller when the screen closes through back, and an invite
 * result can replace it first.
 */
package cn.calvovik.zp.ui.per.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvozo.androidkit.dialog.ConfirmDialog;
import cn.jalvozo.androidkit.dialog.ConfirmDialogStyle;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.v1.app.model.RemarkModel;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.com.view.InviteView;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.dto.ContactsDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements RemarkFragment.Callback so the remark sheet opened by clickRemark can hand its edited
 * list back through updateData.
 */
public class ReceivedFullResumeActivity extends BaseActivity implements RemarkFragment.Callback {

    /**
     * Passed to startActivityForResult in invite and matched again in onActivityResult; the two
     * must stay equal.
     */
    private final int REQUEST_CODE_INVITE = 1002;

    private StatusLayout statusLayout;

    /**
     * Views bound in onLoad and written by the dataTask success callback; seeContact also rewrites
     * _mobile, _email and _addr after it fetches contacts.
     */
    private TextView _name, _area, _huji, _status, _addr;
    private TextView _works, _edu, _age;
    private ImageView _pic, _sex;
    private TextView _mobile, _email;
    private TextView _jobType, _job, _time, _baseSalary;
    private TextView _work, _school, _major, _byear;
    private TextView _appraise, _skill;
    private LinearLayout customjob_view;
    private TextView _customJob, _jobWill;


    /**
     * Null until dataTask's first successful response, which is why clickComplain, invite and
     * collect return early when it is null.
     */
    private ResumeVO resume;
    /**
     * Set by dataTask and replaced by seeContact; its getSuccess flag decides whether the contact
     * block and call button are shown or the phone is dialled straight away.
     */
    private ContactsDTO contacts;

    /**
     * All four are filled at the end of the dataTask success callback; clickShare and doShare
     * return without doing anything while any one of them is empty.
     */
    private String share_image, share_title, share_text, share_url;

    /**
     * These come from intent extras and default to 0 when an extra is missing; resumeId and msgId
     * also form the last two segments of the detail and contact request paths.
     */
    private int resumeId = 0;
    private int msgId = 0;
    private int jobId = 0;
    /**
     * Sent back to the caller by back(); onActivityResult can overwrite it with the value
     * InviteView returns, and doWrong sends 3 in its place.
     */
    private int selectedStatus = 0;

    /**
     * JSON text of the current remark list, given to the remark sheet as an argument; kept in step
     * with the visible remark row by dataTask and updateData.
     */
    private String remarkListJsonStr;
    /**
     * Created on first use in clickRemark and then reused, so each later opening only replaces its
     * arguments.
     */
    private RemarkFragment<FullResumeActivity> remarkFragment;

    @Override
    protected void onLoad() {
        // The layout must be set before any findViewById call below, and dataTask runs last
        // because its callback writes into the views bound here.
        setContentView(R.layout.view_resume_msg);

        resumeId = getIntent().getIntExtra("id", 0);
        msgId = getIntent().getIntExtra("msgId", 0);
        jobId = getIntent().getIntExtra("jobId", 0);
        selectedStatus = getIntent().getIntExtra("selectedStatus", 0);

        findViewById(R.id.nav_left).setOnClickListener(v -> back());


        findViewById(R.id.nav_bottomBorder).setVisibility(View.GONE);


        ImageButton more = findViewById(R.id.nav_right);
        more.setImageResource(R.drawable.v1_nav_more_c999);
        // Menu positions 0 to 3 match the labels collect, share, remark and complain in array
        // order, so reordering the labels means reordering the branches too; the empty icon array
        // gives the entries no icons.
        more.setOnClickListener(v -> new XPopup.Builder(ReceivedFullResumeActivity.this)
                .atView(v)
                .asAttachList(
                        new String[]{"收藏", "分享", "备注", "投诉"},
                        new int[]{}, (position, text) -> {
                            if (position == 0) {
                                clickCollect();
                            } else if (position == 1) {
                                clickShare();
                            } else if (position == 2) {
                                clickRemark();
                            } else if (position == 3) {
                                clickComplain();
                            }
                        })
                .show()
        );

        // The standalone complain button is hidden, so a complaint can only be started from the
        // overflow menu.
        findViewById(R.id.complainBtn).setVisibility(View.GONE);

        findViewById(R.id.seeContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeContact();
            }
        });

        findViewById(R.id.call).setOnClickListener(v -> handleCall());


        findViewById(R.id._wrong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWrong();
            }
        });

        findViewById(R.id._invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });

        // The add-remark view is hidden; remarks are opened by tapping the remark row, whose
        // visibility setupRemark controls.
        View remark_add = findViewById(R.id.remark_add);
        remark_add.setVisibility(View.GONE);

        View remark_layout = findViewById(R.id.remark_layout);
        remark_layout.setOnClickListener(v -> clickRemark());

        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error state reruns the whole load, as does any later failure of dataTask.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        _pic = findViewById(R.id._pic);
        _name = findViewById(R.id._name);
        _sex = findViewById(R.id.sex);
        _age = findViewById(R.id._age);
        _huji = findViewById(R.id._huji);
        _works = findViewById(R.id._works);
        _mobile = findViewById(R.id._mobile);
        _email = findViewById(R.id._email);
        _addr = findViewById(R.id.addr);
        _jobType = findViewById(R.id._jobType);
        _job = findViewById(R.id._job);
        _area = findViewById(R.id._area);
        _status = findViewById(R.id._status);

        _work = findViewById(R.id._work);
        _school = findViewById(R.id._school);
        _edu = findViewById(R.id._edu);
        _byear = findViewById(R.id._byear);
        _major = findViewById(R.id._major);

        _appraise = findViewById(R.id._appraise);
        _skill = findViewById(R.id._skill);
        _time = findViewById(R.id.time);

        customjob_view = findViewById(R.id.customjob_view);
        _customJob = findViewById(R.id.customJob);
        _jobWill = findViewById(R.id.jobWill);
        _baseSalary = findViewById(R.id.salary);

        dataTask();

    }

    /**
     * Shows a preview of only the first remark: a voice remark shows the label "语音" (voice)
     * instead of text, and an empty list clears the text and hides the row. dataTask always passes
     * a non-null list.
     */
    private void setupRemark(List<RemarkModel> list) {
        TextView textRemark = (TextView) findViewById(R.id.textRemark);
        if (list.isEmpty()) {
            textRemark.setText("");
            findViewById(R.id.remark_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.remark_layout).setVisibility(View.VISIBLE);
            if (list.get(0).getVoice()) {
                textRemark.setText("语音");
            } else {
                textRemark.setText(list.get(0).getRemark());
            }
        }
    }

    /**
     * Arguments are rebuilt on each opening so the sheet starts from the latest remarkListJsonStr
     * and the current resumeId rather than what it was given the first time.
     */
    private void clickRemark() {

        if (remarkFragment == null) {
            remarkFragment = new RemarkFragment<>();
        }

        Bundle bundle = new Bundle();
        bundle.putString("remarkListJsonStr", remarkListJsonStr);
        bundle.putInt("resumeId", resumeId);
        remarkFragment.setArguments(bundle);
        remarkFragment.show(getSupportFragmentManager(), "remarkFragment");

    }

    /**
     * Called by the remark sheet; storing the JSON again means the next clickRemark passes the
     * edited list, and setupRemark updates the visible preview to match.
     */
    @Override
    public void updateData(List<RemarkModel> remarkList) {
        remarkListJsonStr = JSON.toJSONString(remarkList);
        setupRemark(remarkList);
    }

    private void clickCollect() {
        // A user without a company login is sent to the login screen and nothing is collected.
        if (!SecurityUtil.isComLogin()) {
            IntentUtils.comLogin(this);
            return;
        }

        collect();
    }

    /**
     * Shares the stored share_url as it is; doShare builds the same share data but appends the
     * phone number to the link.
     */
    private void clickShare() {
        if (TextUtils.isEmpty(share_image) || TextUtils.isEmpty(share_title) || TextUtils.isEmpty(share_text) || TextUtils.isEmpty(share_url)) {
            return;
        }

        WXShareDTO data = new WXShareDTO();
        data.setTitle(share_title);
        data.setContent(share_text);
        data.setImage(share_image);
        data.setWebpage_url(share_url);
        WXShareUtil.sheetShare(this, WXShareType.WEBPAGE, data);
    }

    private void clickComplain() {
        if (resume == null) {
            return;
        }
        Intent intent = new Intent(this, ResumeComplainActivity.class);
        // Passes the person id from the resume, not resumeId, to the complaint screen.
        intent.putExtra("perId", resume.getPerId());
        startActivity(intent);
    }

    /**
     * Always returns RESULT_OK with the current selectedStatus, so the caller receives any status
     * an invite set earlier.
     */
    @Override
    protected void back() {
        Intent intent = new Intent();
        intent.putExtra("selectedStatus", selectedStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void handleCall() {
        // The call itself is left to MyUtils with the contacts last fetched, which may still be
        // null if nothing has loaded.
        MyUtils.callResumePhone(this, contacts);
    }

    private void dataTask() {

        // The loading state covers the content until statusLayout.hide() runs at the very end of
        // the success callback.
        statusLayout.showLoading();


        // The path carries both ids, e.g. resumeId 12 and msgId 34 give
        // "/ui/g/per/resume/detail/12/34".
        HttpUtil.with("/ui/g/per/resume/detail/" + resumeId + "/" + msgId)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String data) {

                        JSONObject result = JSON.parseObject(data);

                        // A response with success false shows the empty state with the server's
                        // message and leaves resume and contacts untouched.
                        if (!result.getBooleanValue("success")) {
                            runOnUiThread(() -> statusLayout.showEmpty(result.getString("msg")));
                            return;
                        }

                        // resume and contacts are assigned here, before anything is posted to the
                        // UI thread, so the posted block and any later action see both.
                        resume = result.getJSONObject("data").getJSONObject("resume").toJavaObject(ResumeVO.class);
                        contacts = result.getJSONObject("data").getJSONObject("contacts").toJavaObject(ContactsDTO.class);

                        List<RemarkModel> remarkList;

                        // A missing or empty remarkList becomes a new empty list, so setupRemark
                        // always gets a list and remarkListJsonStr becomes "[]".
                        JSONArray array = result.getJSONObject("data").getJSONArray("remarkList");
                        if (array != null && !array.isEmpty()) {
                            remarkList = array.toJavaList(RemarkModel.class);
                        } else {
                            remarkList = new ArrayList<>();
                        }

                        remarkListJsonStr = JSON.toJSONString(remarkList);

                        runOnUiThread(() -> {

                            setupRemark(remarkList);


                            _name.setText(resume.getPer().getName());

                            String customJob = resume.getCustomJob();
                            String workWillStr = resume.getWorkWillStr();

                            // A custom job name, when present, is used as the job title and also
                            // shown in its own row; otherwise the title falls back to workWillStr
                            // and that row is hidden. _jobWill always shows workWillStr.
                            if (!TextUtils.isEmpty(customJob)) {
                                _job.setText(customJob);
                                customjob_view.setVisibility(View.VISIBLE);
                                _customJob.setText(customJob);
                            } else {
                                _job.setText(workWillStr);
                                customjob_view.setVisibility(View.GONE);
                            }

                            _jobWill.setText(workWillStr);


                            // The gender flag is read once and reused for the sex icon, the
                            // default avatar and the default share image; true means male in all
                            // three.
                            boolean sex = resume.getPer().getSex();
                            if (sex) {
                                _sex.setImageResource(R.drawable.icon_sex_male);
                            } else {
                                _sex.setImageResource(R.drawable.icon_sex_female);
                            }

                            String url = resume.getFaceUrl();
                            // With a face URL the avatar is loaded circle-cropped with a
                            // placeholder, and tapping it opens a full preview; without one a
                            // gender default is shown and no tap handler is set.
                            if (JString.isNotEmpty(url)) {
                                JImage.with(ReceivedFullResumeActivity.this)
                                        .placeholder(R.drawable.ic_head)
                                        .cirleCrop(true)
                                        .load(url)
                                        .into(_pic);
                                _pic.setOnClickListener(v -> doPic(url));
                            } else {
                                if (sex) {
                                    _pic.setImageResource(R.drawable.ic_head_male);
                                } else {
                                    _pic.setImageResource(R.drawable.ic_head_female);
                                }
                            }


                            String status = resume.getGzzkStr();
                            _status.setText(status);

                            _time.setText(resume.getUpdateTimeStr());

                            _works.setText(resume.getWorksStr());
                            _edu.setText(resume.getPer().getEdusStr());
                            // Appends "岁" (years of age) to the number, e.g. 28 becomes "28岁".
                            _age.setText(resume.getPer().getAge() + "岁");


                            String appraise = resume.getHtmlAppraise();
                            // An empty self-appraisal hides its whole section; otherwise the HTML
                            // text is rendered through Html.fromHtml.
                            if (TextUtils.isEmpty(appraise)) {
                                findViewById(R.id.appraise_layout).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.appraise_layout).setVisibility(View.VISIBLE);
                                _appraise.setText(Html.fromHtml(appraise));
                            }

                            // When contacts were already unlocked, the contact block and call
                            // button show and the see-contact button hides; the WeChat row appears
                            // only if the person has a WeChat id. Otherwise both blocks hide and
                            // the see-contact button keeps its layout state.
                            if (contacts.getSuccess()) {
                                findViewById(R.id.contact_view).setVisibility(View.VISIBLE);
                                findViewById(R.id.call).setVisibility(View.VISIBLE);
                                findViewById(R.id.seeContact).setVisibility(View.GONE);
                                _email.setText(contacts.getEmail());
                                _addr.setText(contacts.getAddr());
                                _mobile.setText(contacts.getPhoneStr());
                                _mobile.setOnClickListener(v -> handleCall());

                                if (JString.isNotEmpty(resume.getPer().getWx())) {
                                    findViewById(R.id.wx_view).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.wx)).setText(resume.getPer().getWx());
                                } else {
                                    findViewById(R.id.wx_view).setVisibility(View.GONE);
                                }

                            } else {
                                findViewById(R.id.contact_view).setVisibility(View.GONE);
                                findViewById(R.id.wx_view).setVisibility(View.GONE);
                            }

                            String perTypeStr = resume.getPerTypeStr();
                            _jobType.setText(perTypeStr);

                            String dealStr = resume.getDealStr();
                            _baseSalary.setText(dealStr);

                            String areaWillStr = resume.getAreaWillStr();
                            _area.setText(areaWillStr);

                            // Joins the two place parts with nulls turned into empty text, so two
                            // nulls show as an empty string rather than "nullnull".
                            String area = StringUtils.nullToEmpty(resume.getPer().getDoorArea()) + StringUtils.nullToEmpty(resume.getPer().getDoorCity());
                            _huji.setText(area);


                            String work = resume.getHtmlWorkExp();
                            // isBlank is used here, so whitespace-only work history also hides the
                            // section, unlike the isEmpty check on the appraisal above.
                            if (JString.isBlank(work)) {
                                findViewById(R.id.workExpLayout).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.workExpLayout).setVisibility(View.VISIBLE);
                                _work.setText(Html.fromHtml(work));
                                _work.setTextColor(Color.parseColor("#5A5A5A"));
                            }

                            String school = resume.getSchool();
                            _school.setText(school);

                            int byear = resume.getByear();
                            // The year is shown as a plain number; a 0 from the server would be
                            // shown as "0".
                            _byear.setText(String.valueOf(byear));

                            String major = resume.getMajor();
                            _major.setText(major);

                            String skill = resume.getHtmlSkill();

                            if (JString.isBlank(skill)) {
                                findViewById(R.id.specialty_view).setVisibility(View.GONE);
                            } else {
                                _skill.setText(Html.fromHtml(skill));
                                findViewById(R.id.specialty_view).setVisibility(View.VISIBLE);
                            }

                            // The same local string is reused for three counters, e.g. a hit count
                            // of 5 gives "简历被浏览5次" (resume viewed 5 times).
                            String hit = "简历被浏览" + resume.getHits() + "次";
                            ((TextView) findViewById(R.id._hits)).setText(hit);

                            hit = "被邀请面试" + resume.getInvitedCount() + "次";
                            ((TextView) findViewById(R.id._chatNum)).setText(hit);

                            hit = "投递简历" + resume.getPostCount() + "次";
                            ((TextView) findViewById(R.id._sendNum)).setText(hit);


                            // The share image is the face URL when there is one, otherwise a fixed
                            // default image chosen by the same gender flag as the avatar.
                            if (JString.isNotEmpty(url)) {
                                share_image = url;
                            } else {
                                if (sex) {
                                    share_image = "https://res.jobsite.example/zp/def/face_male2.png";
                                } else {
                                    share_image = "https://res.jobsite.example/zp/def/face_female.png";
                                }
                            }

                            // The title joins the name with the wanted job, and the link carries
                            // the person id plus a fixed back parameter that doShare can extend
                            // with the phone number.
                            share_title = resume.getPer().getName() + " 想要求职" + workWillStr;
                            share_url = "https://m.jobsite.example/share/resume?perId=" + resume.getPerId() + "&back=persearch";
                            share_text = "经验：" + resume.getWorksStr()
                                    + "  学历：" + resume.getPer().getEdusStr()
                                    + "  期望薪资：" + dealStr;

                            // Hidden only after every view is filled, so a partly filled page is
                            // never shown.
                            statusLayout.hide();

                        });

                    }

                    @Override
                    public void onFail() {
                        // The error state's click listener set in onLoad calls dataTask again.
                        runOnUiThread(() -> statusLayout.showError());
                    }
                });
    }

    /**
     * Builds the same share data as clickShare, but first appends the phone number shown in
     * _mobile to the link, with spaces removed, e.g. "138 0000 0000" adds "&mobile=13800000000".
     */
    private void doShare() {
        if (TextUtils.isEmpty(share_image)
                || TextUtils.isEmpty(share_title)
                || TextUtils.isEmpty(share_text)
                || TextUtils.isEmpty(share_url)) {
            return;
        }

        String url = share_url;

        // Read from the view rather than from contacts, so it reflects whichever of dataTask or
        // seeContact last wrote the phone text.
        String mobile = _mobile.getText().toString().trim();
        if (!StringUtils.isEmpty(mobile)) {
            url += "&mobile=" + mobile.replaceAll(" ", "");
        }

        WXShareDTO data = new WXShareDTO();
        data.setTitle(share_title);
        data.setContent(share_text);
        data.setImage(share_image);
        data.setWebpage_url(url);
        WXShareUtil.sheetShare(this, WXShareType.WEBPAGE, data);
    }


    /**
     * Asks the server whether an invite is allowed before opening the invite screen; a progress
     * state blocks the page while the check runs, and the request uses the stored company user's
     * token.
     */
    private void invite() {
        if (resume == null) {
            return;
        }

        statusLayout.showProgress();
        Login_ComUser comUser = SecurityUtil.getComUser();
        DeperatedNetUtils.builder()
                .url("https://app.jobsite.example/app/checkInvite")
                .add("token", comUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", resumeId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        JSONObject json = JSON.parseObject(value);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                // Code 113 is checked before the general fallback below: it shows
                                // a dialog saying a VIP upgrade is needed, and its positive button
                                // starts payment for the current company username.
                                if (code == 113) {

                                    new ConfirmDialog.Builder(ReceivedFullResumeActivity.this, ConfirmDialogStyle.Style2)
                                            .message("您好，邀请面试需要升级VIP会员")
                                            .positive("立即升级")
                                            .negative("取消")
                                            .onClickPositiveListener(new ConfirmDialog.OnClickPositiveListener() {
                                                @Override
                                                public void onClick() {
                                                    ZpUtils.pay(ReceivedFullResumeActivity.this, SecurityUtil.getComUser().getUsername());
                                                }
                                            })
                                            .show();

                                    return;
                                }

                                // Every code other than 113 and 999 only shows the server message;
                                // only 999 continues to the invite screen.
                                if (code != 999) {
                                    ToastDialog.show(msg);
                                    return;
                                }

                                // The raw check response is passed on as "json" together with the
                                // ids and the person's name; the result comes back through
                                // onActivityResult with REQUEST_CODE_INVITE.
                                Intent intent = new Intent(ReceivedFullResumeActivity.this, InviteView.class);
                                intent.putExtra("json", value);
                                intent.putExtra("pname", resume.getPer().getName());
                                intent.putExtra("resumeId", resumeId);
                                intent.putExtra("perId", resume.getPerId());
                                intent.putExtra("msgId", msgId);
                                intent.putExtra("jobId", jobId);
                                startActivityForResult(intent, REQUEST_CODE_INVITE);
                            }
                        });

                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed check only removes the progress state and shows a
                                // network-error toast; there is no retry here.
                                statusLayout.hide();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * Sends the person id rather than resumeId; the server message is shown as a toast whatever
     * the outcome, since the response code is not read.
     */
    private void collect() {
        if (resume == null) {
            return;
        }
        statusLayout.showProgress();

        final Login_ComUser comUser = SecurityUtil.getComUser();
        HttpUtil.with("https://app.jobsite.example/app/collectResume")
                .add("token", comUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("perId", resume.getPerId())
                .postForm(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String data) {
                        runOnUiThread(() -> {
                            statusLayout.hide();
                            JSONObject json = JSON.parseObject(data);
                            String msg = JsonUtils.getStringValue(json, "msg");
                            ToastDialog.show(msg);
                        });
                    }

                    @Override
                    public void onFail() {
                        // On failure the toast is followed by a dialog whose retry button calls
                        // collect again, which checks resume once more before sending.
                        runOnUiThread(() -> {
                            statusLayout.hide();
                            ToastDialog.show("网络连接失败");
                            JDialog.confirm(ReceivedFullResumeActivity.this)
                                    .msg("网络连接失败")
                                    .positive("重试")
                                    .negative("返回")
                                    .onPositive(ReceivedFullResumeActivity.this::collect)
                                    .show();
                        });
                    }
                });
    }

    /**
     * Reports the message behind this resume as wrong; with msgId 0 there is no message to report
     * and nothing happens.
     */
    private void doWrong() {

        if (msgId == 0) {
            return;
        }

        statusLayout.showProgress();

        final Login_ComUser comUser = SecurityUtil.getComUser();
        DeperatedNetUtils.builder()
                .url("https://app.jobsite.example/com/msgWrong")
                .add("username", comUser.getUsername())
                .add("password", comUser.getPassword())
                .add("mid", String.valueOf(msgId))
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                JSONObject json = JSON.parseObject(value);

                                // This endpoint answers with resultCode and resultMsg, not the
                                // code and msg keys read in invite and collect.
                                int code = JsonUtils.getIntValue(json, "resultCode");
                                String msg = JsonUtils.getStringValue(json, "resultMsg");
                                ToastDialog.show(msg);

                                // On code 999 the screen closes with selectedStatus 3 in its
                                // result, without going through back() and whatever selectedStatus
                                // held.
                                if (code == 999) {
                                    Intent intent = new Intent();
                                    intent.putExtra("selectedStatus", 3);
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
                                statusLayout.hide();
                                ToastDialog.show("网络连接失败");
                                // Retry calls doWrong again; choosing to go back closes the screen
                                // without setting a result here, so the caller gets whatever
                                // result was set earlier, or RESULT_CANCELED if none was.
                                JDialog.confirm(ReceivedFullResumeActivity.this)
                                        .msg("网络连接失败")
                                        .positive("重试")
                                        .negative("返回")
                                        .onPositive(ReceivedFullResumeActivity.this::doWrong)
                                        .onNegative(() -> {
                                            finish();
                                        })
                                        .show();
                            }
                        });
                    }
                });
    }

    /**
     * Unlocks the applicant's contact details: it needs a company login outside the personal app,
     * skips the request when contacts are already unlocked, and otherwise asks the server.
     */
    private void seeContact() {

        if (MyAppUtil.isPerApp(this) || !SecurityUtil.isComLogin()) {
            IntentUtils.comLogin(this);
            return;
        }

        // Already unlocked contacts are dialled directly, with no network request.
        if (contacts != null && contacts.getSuccess()) {
            MyUtils.callResumePhone(this, contacts);
            return;
        }

        showLoadingDialog();

        // Uses the same id pair as the detail request, e.g. "/ui/g/com/viewContacts/12/34".
        HttpUtil.with("/ui/g/com/viewContacts/" + resumeId + "/" + msgId)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject result = JSON.parseObject(data);

                        // success false means the request itself failed; the server message is
                        // shown and contacts keeps its previous value.
                        if (!result.getBooleanValue("success")) {
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(result.getString("msg"));
                            });
                            return;
                        }

                        // Here the contacts come straight from "data", while the detail response
                        // nests them under "data.contacts".
                        contacts = result.getJSONObject("data").toJavaObject(ContactsDTO.class);

                        runOnUiThread(() -> {

                            hideLoadingDialog();

                            // getSuccess separates unlocked contacts from a refusal that carries a
                            // reason code; unlocked contacts fill the same views dataTask would,
                            // and dialling starts only when a secret is present.
                            if (contacts.getSuccess()) {

                                if (contacts.getSecret() != null) {
                                    MyUtils.callResumePhone(ReceivedFullResumeActivity.this, contacts);
                                }

                                _email.setText(contacts.getEmail());
                                _addr.setText(contacts.getAddr());
                                _mobile.setText(contacts.getPhoneStr());
                                _mobile.setOnClickListener(v -> handleCall());

                                findViewById(R.id.contact_view).setVisibility(View.VISIBLE);
                                findViewById(R.id.call).setVisibility(View.VISIBLE);
                                findViewById(R.id.seeContact).setVisibility(View.GONE);
                            } else {
                                // Both values are trimmed and nulls become empty text, so the
                                // equals checks below cannot fail on null. "vip" and "xufei" both
                                // open payment with different button text, "kf" offers to dial the
                                // support number from resources, and any other code just shows the
                                // message.
                                String code = JString.trimToEmpty(contacts.getCode());
                                String msg = JString.trimToEmpty(contacts.getMsg());
                                if (code.equals("vip")) {
                                    new ConfirmDialog.Builder(ReceivedFullResumeActivity.this, ConfirmDialogStyle.Style2)
                                            .message(msg)
                                            .positive("立即升级")
                                            .negative("取消")
                                            .onClickPositiveListener(() -> ZpUtils.pay(ReceivedFullResumeActivity.this, SecurityUtil.getComUser().getUsername()))
                                            .show();
                                } else if (code.equals("xufei")) {
                                    new ConfirmDialog.Builder(ReceivedFullResumeActivity.this, ConfirmDialogStyle.Style2)
                                            .message(msg)
                                            .positive("续费")
                                            .negative("取消")
                                            .onClickPositiveListener(() -> ZpUtils.pay(ReceivedFullResumeActivity.this, SecurityUtil.getComUser().getUsername()))
                                            .show();
                                } else if (code.equals("kf")) {
                                    new ConfirmDialog.Builder(ReceivedFullResumeActivity.this, ConfirmDialogStyle.Style2)
                                            .message(msg)
                                            .positive("拨打客服电话")
                                            .negative("取消")
                                            .onClickPositiveListener(() -> AndroidUtils.dial(getString(cn.jx.zp.data.R.string.kf_phone_with_zone)))
                                            .show();
                                } else {
                                    ToastDialog.show(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败");
                        });

                    }
                });


    }

    /**
     * Dials whatever number the given view shows after trimming; empty text does nothing.
     */
    private void doCall(TextView tv) {
        String phone = tv.getText().toString().trim();
        if (StringTool.isEmpty(phone)) {
            return;
        }

        AndroidUtils.dial(phone);
    }

    private void doPic(String url) {
        // The preview takes a list, so the single avatar URL is wrapped in a one-element list.
        JPreview.open(this, Collections.singletonList(url));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the invite screen's result is handled, and only RESULT_OK replaces selectedStatus;
        // a result without that extra sets it to 0.
        if (requestCode == REQUEST_CODE_INVITE) {
            if (resultCode == RESULT_OK) {
                selectedStatus = data.getIntExtra("selectedStatus", 0);
            }
        }
    }

}
