/*
 * An Android screen for an employer account that loads one job seeker's resume from a server,
 * fills a form of text views with it, and offers share, save, invite, report and reveal-contact
 * actions. `initView` reads the Intent extras, binds the click listeners and views, then calls
 * `dataTask`. `dataTask` fills the screen and also sets two things the actions need: the
 * `resultCode` field that gates `collect`, and the share fields that gate `doShare`. Each network
 * callback moves its work to the UI thread before touching views. The caller gets `selectedStatus`
 * back when the screen closes.
 */
package cn.calvovik.com.view.user.msg;

import android.app.Activity;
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

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.dialog.ConfirmDialog;
import cn.jalvozo.androidkit.dialog.ConfirmDialogStyle;
import cn.jalvozo.androidkit.share.ShareUtils;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.RegexUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.util.IntentUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.com.view.InviteView;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belraria.library.ZJConfirmDialog;

/**
 * The activity keeps the request parameters, the last load result and the share payload in fields,
 * so the click handlers can act on whatever `dataTask` loaded last.
 */
public class ResumeView extends BaseActivity {

    /**
     * Request code for opening `InviteView`; `onActivityResult` only reads `selectedStatus` from
     * results carrying this code.
     */
    private final int REQUEST_CODE_INVITE = 1002;

    /**
     * Sent as `id` to the invite check and passed on as `resumeId`; defaults to 0 when the extra
     * is absent.
     */
    private int id; //简历id
    /**
     * Person id sent as `pid` by the load, save and contact requests; `invite` and `collect` do
     * nothing when it is empty.
     */
    private String perId;
    /**
     * A value of 0, the default for a missing extra, makes `doWrong` return without a request.
     */
    private int msgId;
    /**
     * Only forwarded to `InviteView`; nothing on this screen reads it.
     */
    private int jobId;
    /**
     * Code of the last resume load; it stays 0 until a response arrives. `collect` proceeds only
     * while it is 999 or 901.
     */
    private int resultCode;
    /**
     * Name from the loaded resume, reused in the share title and passed to `InviteView` as
     * `pname`.
     */
    private String mName;

    private StatusLayout statusLayout;
    private ImageView _pic;
    private TextView _name, _works, _age;
    private TextView _huji, _mobile, _jobType, _job, _status, _email;
    private TextView _work, _school, _major, _language, _skill, _area;
    private TextView _edu, _baseSalary, _appraise, _byear;
    private TextView _time, _customJob, _jobWill;
    private ImageView _sex;
    private LinearLayout customjob_view;

    /**
     * Set only on a successful load. While any of them is empty, `doShare` does nothing.
     */
    private String share_image, share_title, share_text, share_url;

    /**
     * Status returned to the calling screen. It starts from the caller's extra and can be replaced
     * by `InviteView`'s result or forced to 3 by `doWrong`.
     */
    private int selectedStatus;

    /**
     * The last action that started a request. `doRetry` runs it again when the user taps retry.
     */
    private Runnable retryAction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_resume_msg);
        initView();
    }

    @Override
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("selectedStatus", selectedStatus);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initView() {
        // Missing int extras become 0 and a missing `perId` stays null. The guards in `invite`,
        // `collect` and `doWrong` depend on these defaults.
        id = getIntent().getIntExtra("id", 0);
        perId = getIntent().getStringExtra("perId");
        msgId = getIntent().getIntExtra("msgId", 0);
        jobId = getIntent().getIntExtra("jobId", 0);

        selectedStatus = getIntent().getIntExtra("selectedStatus", 0);

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        findViewById(R.id.nav_line).setVisibility(View.GONE);

        // The two right-hand nav buttons become share and save; the layout ids are reused with new
        // icons.
        ImageButton nav_right = findViewById(R.id.nav_right1);
        nav_right.setImageResource(R.drawable.icon_nav2_share);
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });
        ImageButton nav_right2 = findViewById(R.id.nav_right2);
        nav_right2.setImageResource(R.drawable.icon_nav2_collect);
        nav_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
            }
        });

        findViewById(R.id.seeContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seeContact();
            }
        });

        findViewById(R.id._wrong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doWrong();
            }
        });

        findViewById(R.id._invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invite();
            }
        });

        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error state reloads the whole resume with `dataTask`, not the last action.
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
        _language = findViewById(R.id._language);
        _skill = findViewById(R.id._skill);

        _time = findViewById(R.id.time);

        customjob_view = findViewById(R.id.customjob_view);
        _customJob = findViewById(R.id.customJob);
        _jobWill = findViewById(R.id.jobWill);
        _baseSalary = findViewById(R.id.salary);
        // The load starts last because its callback writes into the view fields assigned above.
        dataTask();
    }

    /**
     * Shows the full-page loading state and posts the account credentials with `pid` and `msgId`.
     * On success it fills every section of the screen; on failure it shows the error state, which
     * can be tapped to run this again.
     */
    private void dataTask() {
        statusLayout.showLoading();
        // The account is read fresh on each request, so a change in the saved login applies to the
        // next call.
        Account_M mAccount = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.jobsite.example/ac/resume")
                .add("pid", perId)
                .add("un", mAccount.getUsername())
                .add("pa", mAccount.getPassword())
                .add("msgId", String.valueOf(msgId))
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        // The response is parsed inside the posted runnable because the views and
                        // fields below are touched there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject json = JSON.parseObject(value);
                                int resultCode = JsonUtils.getIntValue(json, "code");
                                // A local variable with the same name hides the field, so the
                                // field has to be written through `ResumeView.this`.
                                ResumeView.this.resultCode = resultCode;
                                final String resultMsg = JsonUtils.getStringValue(json, "msg");

                                // Only 999 and 901 count as a loaded resume; 901 also reveals the
                                // contact block. Any other code shows the server's `msg` in the
                                // empty state and leaves the fields and share payload unset.
                                if (resultCode != 999 && resultCode != 901) {
                                    //加载失败
                                    statusLayout.showEmpty(resultMsg);
                                } else {
                                    //加载成功
                                    statusLayout.hide();

                                    // All resume fields below are read from this nested object,
                                    // not from the top level of the response.
                                    JSONObject resume = json.getJSONObject("resume");

                                    mName = JsonUtils.getStringValue(resume, "name");
                                    _name.setText(mName);

                                    String customJob= JsonUtils.getStringValue(resume, "customJob");
                                    String jobWill= JsonUtils.getStringValue(resume, "jobWill");

                                    // A non-empty custom job replaces the desired job in the
                                    // headline and shows its own row. Otherwise the headline uses
                                    // `jobWill` and that row is hidden.
                                    if(!TextUtils.isEmpty(customJob)){
                                        _job.setText(customJob);
                                        customjob_view.setVisibility(View.VISIBLE);
                                        _customJob.setText(customJob);
                                    }else{
                                        _job.setText(jobWill);
                                        customjob_view.setVisibility(View.GONE);
                                    }

                                    _jobWill.setText(jobWill);

                                    // Only 1 selects the male icons; any other value, including a
                                    // missing one read as 0, selects the female icons.
                                    int sexId = JsonUtils.getIntValue(resume, "sexId");
                                    if (sexId == 1) {
                                        _sex.setImageResource(R.drawable.icon_sex_male);
                                    } else {
                                        _sex.setImageResource(R.drawable.icon_sex_female);
                                    }

                                    String head = JsonUtils.getStringValue(resume, "head");
                                    // Glide refuses to start a load for a destroyed activity, and
                                    // this callback can arrive after the screen has closed.
                                    if (!TextUtils.isEmpty(head) && !isDestroyed()) {
                                        final String url = "http://www.jobsite.example/UpLoadFiles/PersonFile/" + head;
                                        Glide.with(ResumeView.this)
                                                .load(url)
                                                .apply(new RequestOptions().circleCrop()
                                                        .placeholder(R.drawable.ic_head)
                                                        .error(R.drawable.ic_head))
                                                .into(_pic);

                                        // The avatar opens a full preview only when a real photo
                                        // exists; the default drawables get no click handler.
                                        _pic.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                doPic(url);
                                            }
                                        });
                                    } else {
                                        // With no photo, or once the activity is destroyed, a
                                        // gendered default avatar is shown instead.
                                        if (sexId == 1) {
                                            _pic.setImageResource(R.drawable.ic_head_male);
                                        } else {
                                            _pic.setImageResource(R.drawable.ic_head_female);
                                        }
                                    }

                                    String status = JsonUtils.getStringValue(resume, "status");
                                    _status.setText(status);
                                    String lastUpdateTime = JsonUtils.getStringValue(resume, "lastUpdateTime");
                                    _time.setText(lastUpdateTime);
                                    String works = JsonUtils.getStringValue(resume, "works");
                                    _works.setText(works);
                                    String edu = JsonUtils.getStringValue(resume, "edu");
                                    _edu.setText(edu);
                                    String age = JsonUtils.getStringValue(resume, "age");
                                    _age.setText(age);

                                    // The self-appraisal is hidden when empty. Otherwise it is
                                    // parsed as HTML so server markup renders as styled text.
                                    String appraise = JsonUtils.getStringValue(resume, "appraise");
                                    if (TextUtils.isEmpty(appraise)) {
                                        _appraise.setVisibility(View.GONE);
                                    } else {
                                        _appraise.setVisibility(View.VISIBLE);
                                        _appraise.setText(Html.fromHtml(appraise));
                                    }

                                    // Only code 901 includes contact details in this response. For
                                    // 999 the block stays hidden until `seeContact` succeeds.
                                    if (resultCode == 901) {
                                        //显示联系方式
                                        findViewById(R.id.contact_view).setVisibility(View.VISIBLE);

                                        String mobile = JsonUtils.getStringValue(resume, "mobile");

                                        String email = JsonUtils.getStringValue(resume, "email");
                                        _email.setText(email);

                                        // A number that passes the mobile check is split as
                                        // 3-4-rest for display, so 13800001111 becomes "138 0000
                                        // 1111". `doCall` and `doShare` read this spaced text
                                        // back.
                                        if (!TextUtils.isEmpty(mobile) && RegexUtils.isMobile(mobile)) {
                                            mobile = mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " "
                                                    + mobile.substring(7);
                                        }
                                        _mobile.setText(mobile);
                                        // The click listener reads the view's text when tapped, so
                                        // it dials whatever number is displayed at that moment.
                                        _mobile.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                doCall(_mobile);
                                            }
                                        });
                                    } else {
                                        findViewById(R.id.contact_view).setVisibility(View.GONE);
                                    }

                                    String jobType = JsonUtils.getStringValue(resume, "jobType");
                                    _jobType.setText(jobType);

                                    String salary = JsonUtils.getStringValue(resume, "salary");
                                    _baseSalary.setText(salary);
                                    String areaWill = JsonUtils.getStringValue(resume, "areaWill");
                                    _area.setText(areaWill);
                                    String huji = JsonUtils.getStringValue(resume, "huji");
                                    _huji.setText(huji);

                                    // Work experience arrives as HTML and is rendered as such,
                                    // with a fixed grey text color.
                                    String workExp = JsonUtils.getStringValue(resume, "workExp");
                                    _work.setText(Html.fromHtml(workExp));
                                    _work.setTextColor(Color.parseColor("#5A5A5A"));

                                    String school = JsonUtils.getStringValue(resume, "school");
                                    _school.setText(school);
                                    String byear = JsonUtils.getStringValue(resume, "byear");
                                    _byear.setText(byear);
                                    String major = JsonUtils.getStringValue(resume, "major");
                                    _major.setText(major);

                                    String language = JsonUtils.getStringValue(resume, "language");
                                    String languageLevel = JsonUtils.getStringValue(resume, "languageLevel");
                                    // A level is appended in brackets: language "English" with
                                    // level "fluent" becomes "English(fluent)". With an empty
                                    // language and a non-empty level the result is "(fluent)",
                                    // which is not empty.
                                    if (!TextUtils.isEmpty(languageLevel)) {
                                        //英语：熟练(XX专职英语翻译，能够专业流利地进行各类翻译)
                                        language = language + "(" + languageLevel + ")";
                                    }
                                    _language.setText(language);
                                    String skill = JsonUtils.getStringValue(resume, "skill");
                                    _skill.setText(Html.fromHtml(skill));

                                    // The whole specialty section is hidden only when the language
                                    // is empty or "无" (none) and the skill is also empty.
                                    // Otherwise each row is hidden on its own.
                                    if ((TextUtils.isEmpty(language) || language.equals("无")) && TextUtils.isEmpty(skill)) {
                                        findViewById(R.id.specialty_view).setVisibility(View.GONE);
                                    } else {
                                        if (TextUtils.isEmpty(language) || language.equals("无")) {
                                            findViewById(R.id.language_view).setVisibility(View.GONE);
                                        }
                                        if (TextUtils.isEmpty(skill)) {
                                            findViewById(R.id.skill_view).setVisibility(View.GONE);
                                        }
                                    }

                                    // These counters are built as "viewed N times", "invited N
                                    // times" and "applied N times" around the raw server value; an
                                    // absent value just leaves a gap in the text.
                                    String hits = "简历被浏览" + JsonUtils.getStringValue(resume, "hits") + "次";
                                    ((TextView) findViewById(R.id._hits)).setText(hits);

                                    String inviteNum = "被邀请面试" + JsonUtils.getStringValue(resume, "invitedNum") + "次";
                                    ((TextView) findViewById(R.id._chatNum)).setText(inviteNum);

                                    String postNum = "投递简历" + JsonUtils.getStringValue(resume, "postNum") + "次";
                                    ((TextView) findViewById(R.id._sendNum)).setText(postNum);

                                    // The share picture is the person's photo when one exists,
                                    // otherwise a gendered default image on the server.
                                    if (!TextUtils.isEmpty(head)) {
                                        share_image = "http://www.jobsite.example/UpLoadFiles/PersonFile/" + head;
                                    } else {
                                        if (sexId == 1) {
                                            share_image = "http://sys.jobsite.example/images/share_resume_male.png";
                                        } else {
                                            share_image = "http://sys.jobsite.example/images/share_resume_female.png";
                                        }
                                    }

                                    // The share title reads as "<name> wants a job as <jobWill>".
                                    // The share text lists experience, education and expected
                                    // salary, and the link carries `perId`.
                                    share_title = mName + " 想要求职" + jobWill;
                                    share_url = "http://m.jobsite.example/share/resume?perId=" + perId + "&back=persearch";
                                    share_text = "经验：" + works + "  学历：" + edu + "  期望薪资：" + salary;
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    /**
     * A confirm dialog offering retry or back: retry re-runs whichever action last stored itself
     * in `retryAction`, and back closes the screen without going through `back()`.
     */
    private void doRetry(String message) {
        ZJConfirmDialog
                .with(this)
                .message(message)
                .positive("重试")
                .negative("返回")
                .onClickPositiveListener(() -> {
                    retryAction.run();
                })
                .onClickNegativeListener(() -> {
                    finish();
                })
                .create().show();
    }

    /**
     * Shares only after a successful load has filled all four share fields.
     */
    private void doShare() {
        if (!(TextUtils.isEmpty(share_image) || TextUtils.isEmpty(share_title)
                || TextUtils.isEmpty(share_text) || TextUtils.isEmpty(share_url))) {
            // The displayed mobile is present only after the contact details have been shown. It
            // is added to the link with spaces removed, so "138 0000 1111" becomes
            // `&mobile=13800001111`.
            String mobile = _mobile.getText().toString().trim();
            String url;
            if (StringUtils.isNotEmpty(mobile)) {
                url = share_url + "&mobile=" + mobile.replaceAll(" ", "");
            } else {
                url = share_url;
            }
            ShareUtils.show(getResources().getString(R.string.app_name), ResumeView.this,
                    share_title, share_text, share_image, url);
        }
    }

    /**
     * 邀请面试
     */
    private void invite() {
        // Invitation needs a person id. It does not check whether the resume loaded, and unlike
        // the other actions it does not set `retryAction`.
        if (StringTool.isEmpty(perId)) {
            return;
        }

        // The progress overlay stays up until one of the callbacks hides it.
        statusLayout.showProgress();

        Account_M mAccount = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.jobsite.example/app/checkInvite")
                .add("token", mAccount.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("id", id)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        // The JSON is parsed on the callback thread; the raw `value` is captured
                        // as well so it can be forwarded to `InviteView`.
                        final JSONObject json = JSON.parseObject(value);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                int resultCode = JsonUtils.getIntValue(json, "code");
                                String resultMsg = JsonUtils.getStringValue(json, "msg");
                                // Code 113 means inviting needs a VIP upgrade; the positive button
                                // starts payment for the current username.
                                if (resultCode == 113) {
                                    new ConfirmDialog.Builder(ResumeView.this, ConfirmDialogStyle.Style2)
                                            .message("您好，邀请面试需要升级VIP会员")
                                            .positive("立即升级")
                                            .negative("取消")
                                            .onClickPositiveListener(new ConfirmDialog.OnClickPositiveListener() {
                                                @Override
                                                public void onClick() {
                                                    Account_M mAccount = ZpUtils.getComAccount(ResumeView.this);
                                                    ZpUtils.pay(mAccount.getUsername());
                                                }
                                            }).show();
                                } else if (resultCode == 999) {
                                    //检测通过
                                    Intent intent = new Intent(ResumeView.this, InviteView.class);
                                    // `InviteView` receives the whole raw check response plus the
                                    // ids of this screen, and reports a new `selectedStatus` back
                                    // through `onActivityResult`.
                                    intent.putExtra("json", value);
                                    intent.putExtra("pname", mName);
                                    intent.putExtra("resumeId", id);
                                    intent.putExtra("perId", perId);
                                    intent.putExtra("msgId", msgId);
                                    intent.putExtra("jobId", jobId);
                                    startActivityForResult(intent, REQUEST_CODE_INVITE);
                                } else {
                                    AndroidUtils.showMsg(resultMsg);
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
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * 收藏简历
     */
    private void collect() {
        // Saving to the library needs both a person id and a loaded resume. Before the first load
        // finishes, or after it fails, taps are ignored silently.
        if (StringTool.isEmpty(perId)) {
            return;
        }
        if (resultCode != 999 && resultCode != 901) {
            return;
        }

        // Stored before the request so the retry dialog on failure repeats this same save.
        retryAction = this::collect;
        statusLayout.showProgress();
        Account_M mAccount = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.jobsite.example/com/add2lib")
                .add("username", mAccount.getUsername())
                .add("password", mAccount.getPassword())
                .add("pid", perId)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                JSONObject json = JSON.parseObject(response);
                                // This endpoint reports its result under `resultMsg`, not the
                                // `msg` key the resume load uses, and the message is shown
                                // whatever the outcome.
                                final String resultMsg = JsonUtils.getStringValue(json, "resultMsg");
                                AndroidUtils.showMsg(resultMsg);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                AndroidUtils.showMsg("网络连接失败");
                                doRetry("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * 标记异常
     */
    private void doWrong() {
        // Marks the message as wrong; a screen opened without a message id cannot report.
        if (msgId == 0) {
            return;
        }
        retryAction = this::doWrong;
        statusLayout.showProgress();
        Account_M mAccount = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.jobsite.example/com/msgWrong")
                .add("username", mAccount.getUsername())
                .add("password", mAccount.getPassword())
                .add("mid", String.valueOf(msgId))
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                JSONObject json = JSON.parseObject(response);
                                // Like the save endpoint, this one uses the `resultCode` and
                                // `resultMsg` keys.
                                final int resultCode = JsonUtils.getIntValue(json, "resultCode");
                                final String resultMsg = JsonUtils.getStringValue(json, "resultMsg");

                                AndroidUtils.showMsg(resultMsg);

                                // On success the screen closes right away with status 3 instead of
                                // going through `back()`, so this status replaces
                                // `selectedStatus`.
                                if (resultCode == 999) {
                                    Intent intent = new Intent();
                                    intent.putExtra("selectedStatus", 3);
                                    setResult(Activity.RESULT_OK, intent);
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
                                AndroidUtils.showMsg("网络连接失败");
                                doRetry("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * 查看联系方式
     */
    private void seeContact() {
        // Unlike the other actions there is no guard here, so the request is sent even when
        // `perId` is null or the resume has not loaded.
        retryAction = this::seeContact;
        statusLayout.showProgress();
        Account_M mAccount = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.jobsite.example/com/seeResumeContact")
                .add("un", mAccount.getUsername())
                .add("pa", mAccount.getPassword())
                .add("pid", perId)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                JSONObject json = JSON.parseObject(value);
                                final int resultCode = JsonUtils.getIntValue(json, "code");
                                final String msg = JsonUtils.getStringValue(json, "msg");

                                // On 999 the contact block is filled and shown with the same
                                // spaced mobile format and dial handler that the 901 load path
                                // uses.
                                if (resultCode == 999) {
                                    String mMobile = JsonUtils.getStringValue(json, "mobile");
                                    String mEmail = JsonUtils.getStringValue(json, "email");

                                    _email.setText(mEmail);
                                    if (!TextUtils.isEmpty(mMobile) && RegexUtils.isMobile(mMobile)) {
                                        mMobile = mMobile.substring(0, 3) + " " + mMobile.substring(3, 7) + " "
                                                + mMobile.substring(7);
                                    }
                                    _mobile.setText(mMobile);
                                    _mobile.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            doCall(_mobile);
                                        }
                                    });
                                    findViewById(R.id.contact_view).setVisibility(View.VISIBLE);
                                } else if (resultCode == 102) {
                                    //提示升级
                                    new ConfirmDialog.Builder(ResumeView.this, ConfirmDialogStyle.Style2)
                                            .message(msg)
                                            .positive("立即升级")
                                            .negative("取消")
                                            .onClickPositiveListener(new ConfirmDialog.OnClickPositiveListener() {
                                                @Override
                                                public void onClick() {
                                                    Account_M mAccount = ZpUtils.getComAccount(ResumeView.this);
                                                    ZpUtils.pay(mAccount.getUsername());
                                                }
                                            }).show();
                                } else if (resultCode == 103) {
                                    //提示续费
                                    new ConfirmDialog.Builder(ResumeView.this, ConfirmDialogStyle.Style2)
                                            .message(msg)
                                            .positive("续费")
                                            .negative("取消")
                                            .onClickPositiveListener(new ConfirmDialog.OnClickPositiveListener() {
                                                @Override
                                                public void onClick() {
                                                    Account_M mAccount = ZpUtils.getComAccount(ResumeView.this);
                                                    ZpUtils.pay(mAccount.getUsername());
                                                }
                                            }).show();
                                } else if (resultCode == 104) {
                                    //提示联系客服
                                    new ConfirmDialog.Builder(ResumeView.this, ConfirmDialogStyle.Style2)
                                            .message(msg)
                                            .positive("拨打客服电话")
                                            .negative("取消")
                                            .onClickPositiveListener(new ConfirmDialog.OnClickPositiveListener() {
                                                @Override
                                                public void onClick() {
                                                    AndroidUtils.dial("0000-00000000");
                                                }
                                            }).show();
                                } else {
                                    // Any other code just shows the server message as a toast.
                                    AndroidUtils.showMsg(msg);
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
                                AndroidUtils.showMsg("网络连接失败");
                                doRetry("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * 拨打电话
     */
    private void doCall(TextView _mobile) {
        // Reads the displayed, possibly space-separated number, and dials only when it is
        // non-empty after trimming.
        String mobile = _mobile.getText().toString().trim();
        if (!StringTool.isEmpty(mobile)) {
            AndroidUtils.dial(mobile);
        }
    }

    /**
     * Opens the avatar URL built in `dataTask` in a full-screen preview.
     */
    private void doPic(String url) {
        IntentUtils.previewImage(this, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_INVITE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing `selectedStatus` extra in the invite result resets the status to 0.
                selectedStatus = data.getIntExtra("selectedStatus", 0);
            }
        }
    }
}
