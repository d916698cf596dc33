/*
 * Shows one job seeker's full resume, fetched from the server by the numeric id passed in the
 * launching intent, and lets the viewer share, call, collect, invite or unlock contact details.
 * initView wires the toolbar and action buttons, caches the field views, reads the "perId" and
 * "id" extras and then calls dataTask. The dataTask callback fills every field on the UI thread
 * and stores the phone number, name and share texts in fields that the click handlers read later.
 * Company-only actions first check the app mode and company login, sending other users to login or
 * to a mode-switch dialog. Network failures in collectTask and seeContact store the failed method
 * in retryTask so the retry dialog can run it again.
 */
package cn.calvovik.com.view;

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
import cn.jalvozo.javakit.utils.FormatUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.util.IntentUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.front.MainTab;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belraria.library.ZJConfirmDialog;

public class ResumeView extends BaseActivity {

    /**
     * Numeric resume id from the "id" extra, 0 when the extra is absent; collectTask refuses to
     * run unless it is positive, while dataTask and invite send it unchecked.
     */
    private int id;
    /**
     * Set by dataTask from "realname" and reused for the share title and the "pname" extra passed
     * to InviteView, so it stays null until a load succeeds.
     */
    private String mName;
    /**
     * Person id string from the "perId" extra, possibly null; it is sent by collectTask and
     * seeContact, embedded in the share link and forwarded to InviteView, and collectTask does
     * nothing while it is empty.
     */
    private String perId;
    /**
     * Filled either by dataTask or by a successful seeContact; the call button and the phone text
     * read this field when clicked, so they always dial the latest value rather than the one
     * present at setup.
     */
    private String mobile;
    private StatusLayout statusLayout;
    /**
     * Assigned just before doRetry in the failure handlers of collectTask and seeContact, so the
     * dialog's retry button reruns whichever of the two failed last.
     */
    private Runnable retryTask;

    /**
     * Built at the end of a successful load; doShare returns early while any of the four is empty,
     * so tapping share before the resume has loaded does nothing.
     */
    private String share_image, share_title, share_text, share_url;

    private ImageView _pic, _sex;
    private TextView _work, _age, _mobile, _email, _huji, _appraise,
            _status, _name, _baseSalary, _area, _addr, _jobType, _job, _customJob, _jobWill, _language,
            _skill, _major, _byear, _time, _school, _edu, _works;
    /**
     * Row for the free-text job title, shown only when the response has a non-empty customJob.
     */
    private LinearLayout customjob_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_resume);
        initView();
    }

    /**
     * Extras are read after all listeners are attached but before dataTask, because the request
     * body needs id.
     */
    private void initView() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById(R.id.nav_line).setVisibility(View.GONE);

        ImageButton nav_right1 = findViewById(R.id.nav_right1);
        nav_right1.setImageResource(R.drawable.ic_share);
        nav_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });

        ImageButton nav_right2 = findViewById(R.id.nav_right2);
        nav_right2.setImageResource(R.drawable.ic_collect);
        // In the personal app the collect button is made INVISIBLE rather than GONE, so it still
        // occupies its toolbar slot without being clickable.
        if (ZpUtils.isPerApp(this)) {
            nav_right2.setVisibility(View.INVISIBLE);
        } else {
            nav_right2.setVisibility(View.VISIBLE);
            nav_right2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at click time rather than at setup, so a company that logs
                    // in and comes back can collect without reopening this screen.
                    if (!ZpUtils.isComLogin(ResumeView.this)) {
                        IntentUtils.comLogin(ResumeView.this);
                    } else {
                        collectTask();
                    }
                }
            });
        }

        findViewById(R.id.seeContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Personal-app users get the switch-to-company dialog, company users who are not
                // logged in go to login, and only logged-in companies reach the request.
                if (ZpUtils.isPerApp(ResumeView.this)) {
                    alertNotCom();
                } else {
                    if (!ZpUtils.isComLogin(ResumeView.this)) {
                        IntentUtils.comLogin(ResumeView.this);
                    } else {
                        seeContact();
                    }
                }
            }
        });

        findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever mobile holds at the moment of the click; dataTask and seeContact
                // make this button visible once a number is known.
                AndroidUtils.dial(mobile);
            }
        });

        View inviteView = findViewById(R.id._invite);
        // Inviting is a company action, so the personal app removes the button with GONE and never
        // attaches a listener.
        if (ZpUtils.isPerApp(this)) {
            inviteView.setVisibility(View.GONE);
        } else {
            inviteView.setVisibility(View.VISIBLE);
            inviteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ZpUtils.isComLogin(ResumeView.this)) {
                        invite();
                    } else {
                        IntentUtils.comLogin(ResumeView.this);
                    }
                }
            });
        }

        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view reruns the whole load, which shows the loading state again before
        // the request.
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
        _language = findViewById(R.id._language);
        _skill = findViewById(R.id._skill);
        _time = findViewById(R.id.time);

        customjob_view = findViewById(R.id.customjob_view);
        _customJob = findViewById(R.id.customJob);
        _jobWill = findViewById(R.id.jobWill);

        _baseSalary = findViewById(R.id.salary);

        // perId may be null when the extra is missing, while id falls back to 0.
        perId = getIntent().getStringExtra("perId");
        id = getIntent().getIntExtra("id", 0);
        dataTask();
    }

    /**
     * Always sends the resume id, and adds the company token and uuid only when the app is in
     * company mode and logged in, so personal or anonymous viewers send no credentials. The
     * response is parsed on the callback thread and every view update is posted to the UI thread.
     */
    private void dataTask() {
        statusLayout.showLoading();

        NetUtils.Builder builder = NetUtils.builder().url("https://app.jobsite.example/app/viewFullResume").add("id", id);
        if (!ZpUtils.isPerApp(this) && ZpUtils.isComLogin(this)) {
            Account_M account = ZpUtils.getComAccount(this);
            builder.add("token", account.getToken()).add("uuid", ZpUtils.getUuid(this));
        }
        builder.post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String value) {
                // A null parse result is shown as the closed-resume empty state instead of filling
                // the fields.
                JSONObject json = JSON.parseObject(value);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (json == null) {
                            statusLayout.showEmpty("该用户已关闭简历");
                        } else {
                            statusLayout.hide();
                            mName = JsonUtils.getStringValue(json, "realname");
                            _name.setText(mName);
                            // 求职岗位
                            String jobWill = JsonUtils.getStringValue(json, "customJob");
                            String intention = JsonUtils.getStringValue(json, "workWill");
                            if (!TextUtils.isEmpty(jobWill)) {
                                _job.setText(jobWill);
                                customjob_view.setVisibility(View.VISIBLE);
                                _customJob.setText(jobWill);
                            } else {
                                _job.setText(intention);
                                customjob_view.setVisibility(View.GONE);
                            }
                            _jobWill.setText(intention);

                            // 性别
                            boolean sex = JsonUtils.getBooleanValue(json, "sex");
                            if (sex) {
                                _sex.setImageResource(R.drawable.icon_sex_male);
                            } else {
                                _sex.setImageResource(R.drawable.icon_sex_female);
                            }

                            // 头像
                            String face = JsonUtils.getStringValue(json, "face");
                            // Glide.with rejects a destroyed activity, so a response arriving
                            // after the screen closed skips the photo load; the photo is cropped
                            // to a circle with the generic head as placeholder and error image,
                            // and tapping it opens the preview.
                            if (!TextUtils.isEmpty(face) && !isDestroyed()) {
                                String url = "http://www.jobsite.example/UpLoadFiles/PersonFile/" + face;

                                Glide.with(ResumeView.this).load(url)
                                        .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_head).error(R.drawable.ic_head))
                                        .into(_pic);

                                _pic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doPic(url);
                                    }
                                });
                            } else {
                                // Without a photo a gender-specific default avatar is shown and no
                                // preview listener is attached.
                                if (sex) {
                                    _pic.setImageResource(R.drawable.ic_head_male);
                                } else {
                                    _pic.setImageResource(R.drawable.ic_head_female);
                                }
                            }


                            // 求职状态
                            String status = JsonUtils.getStringValue(json, "gzzkStr");
                            _status.setText(status);

                            // 更新时间
                            _time.setText(JsonUtils.getStringValue(json, "updateTimeStr"));

                            // 工作经验
                            String works = JsonUtils.getStringValue(json, "worksStr");
                            _works.setText(works);

                            // 学历
                            String edu = JsonUtils.getStringValue(json, "edusStr");
                            _edu.setText(edu);

                            // 年龄
                            int age = JsonUtils.getIntValue(json, "age");
                            // The number is joined with the years suffix, so an age of 25 shows as
                            // "25岁".
                            _age.setText(String.valueOf(age + "岁"));

                            // 自我评价
                            String rate = JsonUtils.getStringValue(json, "appraise");
                            // The self appraisal is HTML, rendered with Html.fromHtml and hidden
                            // entirely when empty.
                            if (TextUtils.isEmpty(rate)) {
                                _appraise.setVisibility(View.GONE);
                            } else {
                                _appraise.setVisibility(View.VISIBLE);
                                _appraise.setText(Html.fromHtml(rate));
                            }

                            // 联系方式
                            mobile = JsonUtils.getStringValue(json, "mobile");
                            String emailStr = JsonUtils.getStringValue(json, "email");
                            // The address is read directly and trimmed, so "  Road 1 " is shown as
                            // "Road 1".
                            String addrStr = StringUtils.trimToEmpty(json.getString("addr"));

                            // When the response already carries a mobile number the contact block
                            // and call button are shown and the see-contact button is hidden;
                            // otherwise only the contact block is hidden and seeContact can fill
                            // it later.
                            if (StringUtils.isNotEmpty(mobile)) {
                                findViewById(R.id.contact_view).setVisibility(View.VISIBLE);
                                findViewById(R.id.call).setVisibility(View.VISIBLE);
                                findViewById(R.id.seeContact).setVisibility(View.GONE);
                                _email.setText(emailStr);
                                _addr.setText(addrStr);
                                _mobile.setText(FormatUtils.formatMobile(mobile));
                                _mobile.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AndroidUtils.dial(mobile);
                                    }
                                });
                            } else {
                                findViewById(R.id.contact_view).setVisibility(View.GONE);
                            }

                            // 求职类型
                            String jobType = JsonUtils.getStringValue(json, "jobTypeStr");
                            _jobType.setText(jobType);

                            // 期望薪资
                            String baseSalary = JsonUtils.getStringValue(json, "dealStr");
                            _baseSalary.setText(baseSalary);

                            // 期望工作地区
                            String areaWill = JsonUtils.getStringValue(json, "areaWill");
                            _area.setText(areaWill);

                            // 户籍
                            String province = JsonUtils.getStringValue(json, "doorArea");
                            String city = JsonUtils.getStringValue(json, "doorCity");
                            // Province and city are joined without a separator, for example
                            // "Guangdong" and "Shenzhen" give "GuangdongShenzhen".
                            _huji.setText(String.valueOf(province + city));

                            // 工作经历
                            String workExp = JsonUtils.getStringValue(json, "workExp");
                            // Work experience is HTML, and its text colour is set here explicitly.
                            _work.setText(Html.fromHtml(workExp));
                            _work.setTextColor(Color.parseColor("#5A5A5A"));

                            // 毕业学校
                            String school = JsonUtils.getStringValue(json, "school");
                            _school.setText(school);

                            // 毕业年份
                            int byear = JsonUtils.getIntValue(json, "byear");
                            // The graduation year is shown as a plain number.
                            _byear.setText(String.valueOf(byear));

                            // 所学专业
                            String major = JsonUtils.getStringValue(json, "major");
                            _major.setText(major);

                            // 外语能力
                            String language = JsonUtils.getStringValue(json, "languageStr");
                            _language.setText(language);

                            // 专业技能
                            String skill = JsonUtils.getStringValue(json, "skill");
                            _skill.setText(Html.fromHtml(skill));

                            // 特长
                            if (TextUtils.isEmpty(language) && TextUtils.isEmpty(skill)) {
                                findViewById(R.id.specialty_view).setVisibility(View.GONE);
                            } else {
                                if (TextUtils.isEmpty(language)) {
                                    findViewById(R.id.language_view).setVisibility(View.GONE);
                                }

                                if (TextUtils.isEmpty(skill)) {
                                    findViewById(R.id.skill_view).setVisibility(View.GONE);
                                }
                            }

                            // 统计

                            String hitsStr = "简历被浏览" + JsonUtils.getIntValue(json, "viewClicks") + "次";
                            ((TextView) findViewById(R.id._hits)).setText(hitsStr);

                            String chatStr = "被邀请面试" + JsonUtils.getIntValue(json, "invitedCount") + "次";
                            ((TextView) findViewById(R.id._chatNum)).setText(chatStr);

                            String sendStr = "投递简历" + JsonUtils.getIntValue(json, "postCount") + "次";
                            ((TextView) findViewById(R.id._sendNum)).setText(sendStr);


                            // 分享
                            if (!TextUtils.isEmpty(face)) {
                                share_image = "http://www.jobsite.example/UpLoadFiles/PersonFile/" + face;
                            } else {
                                if (sex) {
                                    share_image = "http://sys.jobsite.example/images/share_resume_male.png";
                                } else {
                                    share_image = "http://sys.jobsite.example/images/share_resume_female.png";
                                }
                            }
                            // The title uses workWill even when the headline shows customJob, so
                            // name "Li" and workWill "Sales" give "Li 想要求职Sales".
                            share_title = mName + " 想要求职" + intention;
                            // The share link carries perId, not the numeric id.
                            share_url = "http://m.jobsite.example/share/resume?perId=" + perId + "&back=persearch";
                            share_text = "经验：" + works + "  学历：" + edu + "  期望薪资：" + baseSalary;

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
     * The retry button runs retryTask only when it is set, and the other button closes the whole
     * screen, not just the dialog.
     */
    private void doRetry(String message) {
        ZJConfirmDialog.with(this)
                .message(message)
                .positive("重试")
                .negative("返回")
                .onClickPositiveListener(new ZJConfirmDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick() {
                        if (retryTask != null) {
                            retryTask.run();
                        }
                    }
                })
                .onClickNegativeListener(new ZJConfirmDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }).create().show();
    }

    /**
     * Asks the server whether this company may invite the person. Code 113 offers a VIP upgrade
     * that starts payment for the current company user, code 999 opens InviteView, and any other
     * code shows the server message. Failure only shows a message, with no retry dialog.
     */
    private void invite() {
        // Progress is shown here and hidden in both callbacks before anything else is shown.
        statusLayout.showProgress();

        Account_M comAccount = ZpUtils.getComAccount(this);
        NetUtils.builder().url("https://app.jobsite.example/app/checkInvite")
                .add("token", comAccount.getToken()).add("uuid", ZpUtils.getUuid(this)).add("id", id)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        JSONObject json = JSON.parseObject(value);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                if (code == 113) {
                                    new ConfirmDialog.Builder(ResumeView.this, ConfirmDialogStyle.Style2)
                                            .message("您好，邀请面试需要升级VIP会员")
                                            .positive("立即升级")
                                            .negative("取消")
                                            .onClickPositiveListener(new ConfirmDialog.OnClickPositiveListener() {
                                                @Override
                                                public void onClick() {
                                                    ZpUtils.pay(ZpUtils.getComAccount(ResumeView.this).getUsername());
                                                }
                                            }).show();

                                } else if (code == 999) {
                                    // The raw response string is passed along with the name, the
                                    // numeric id as resumeId, and perId, so InviteView can read
                                    // the check result itself.
                                    Intent intent = new Intent(ResumeView.this, InviteView.class);
                                    intent.putExtra("json", value);
                                    intent.putExtra("pname", mName);
                                    intent.putExtra("resumeId", id);
                                    intent.putExtra("perId", perId);
                                    startActivity(intent);

                                } else {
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
                            }
                        });
                    }
                });
    }

    /**
     * Runs only with a non-empty perId and a positive id and otherwise returns without any
     * feedback; the request sends perId rather than id, and on success the server message is shown
     * whatever it says.
     */
    private void collectTask() {
        if (!StringUtils.isEmpty(perId) && id > 0) {
            statusLayout.showProgress();

            Account_M account = ZpUtils.getComAccount(this);
            NetUtils.builder().url("https://app.jobsite.example/app/collectResume")
                    .add("token", account.getToken()).add("uuid", ZpUtils.getUuid(this))
                    .add("perId", perId)
                    .post(new NetUtils.CallBack() {
                        @Override
                        public void onSuccess(String value) {
                            JSONObject json = JSON.parseObject(value);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusLayout.hide();
                                    AndroidUtils.showMsg(JsonUtils.getStringValue(json, "msg"));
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
                                    // A method reference is stored so that the retry runs the full
                                    // method again, including the perId and id check.
                                    retryTask = ResumeView.this::collectTask;
                                    doRetry("网络连接失败");
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Posts the company account username and password with perId to unlock the contact details.
     * Code 999 fills and shows the contact block just as dataTask does, 102 offers an upgrade, 103
     * a renewal, 104 a call to customer service, and any other code shows the server message.
     */
    private void seeContact() {

        statusLayout.showProgress();

        Account_M comAccount = ZpUtils.getComAccount(this);
        NetUtils.builder().url("https://app.jobsite.example/com/seeResumeContact").add("un", comAccount.getUsername()).add("pa", comAccount.getPassword()).add("pid", perId)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        JSONObject json = JSON.parseObject(value);

                        runOnUiThread(() -> {
                            statusLayout.hide();
                            int code = JsonUtils.getIntValue(json, "code");
                            String msg = JsonUtils.getStringValue(json, "msg");
                            if (code == 999) {
                                // Storing the number in the field lets the call button and the
                                // phone text dial the newly revealed number.
                                mobile = JsonUtils.getStringValue(json, "mobile");
                                String emailStr = JsonUtils.getStringValue(json, "email");
                                String addrStr = StringUtils.trimToEmpty(json.getString("addr"));

                                _email.setText(emailStr);
                                _addr.setText(addrStr);
                                _mobile.setText(FormatUtils.formatMobile(mobile));
                                _mobile.setOnClickListener(view -> AndroidUtils.dial(mobile));
                                findViewById(R.id.contact_view).setVisibility(View.VISIBLE);
                                findViewById(R.id.call).setVisibility(View.VISIBLE);
                                findViewById(R.id.seeContact).setVisibility(View.GONE);


                            } else if (code == 102) {
                                new ConfirmDialog.Builder(ResumeView.this, ConfirmDialogStyle.Style2).message(msg)
                                        .positive("立即升级")
                                        .negative("取消")
                                        .onClickPositiveListener(() ->
                                                ZpUtils.pay(ZpUtils.getComAccount(ResumeView.this).getUsername())).show();

                            } else if (code == 103) {
                                new ConfirmDialog.Builder(ResumeView.this, ConfirmDialogStyle.Style2).message(msg)
                                        .positive("续费")
                                        .negative("取消")
                                        .onClickPositiveListener(() ->
                                                ZpUtils.pay(ZpUtils.getComAccount(ResumeView.this).getUsername())).show();

                            } else if (code == 104) {
                                new ConfirmDialog.Builder(ResumeView.this, ConfirmDialogStyle.Style2).message(msg)
                                        .positive("拨打客服电话")
                                        .negative("取消")
                                        .onClickPositiveListener(() ->
                                                AndroidUtils.dial("000-00000000")).show();

                            } else {
                                AndroidUtils.showMsg(msg);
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
                                retryTask = ResumeView.this::seeContact;
                                doRetry("网络连接失败");
                            }
                        });
                    }
                });
    }


    /**
     * The preview receives the same URL that Glide loaded for the avatar.
     */
    private void doPic(String url) {
        IntentUtils.previewImage(this, url);
    }

    /**
     * Sharing is blocked until dataTask has filled all four share fields, because any empty one
     * makes this method return.
     */
    private void doShare() {
        if (TextUtils.isEmpty(share_image)
                || TextUtils.isEmpty(share_title)
                || TextUtils.isEmpty(share_text)
                || TextUtils.isEmpty(share_url)) {
            return;
        }

        // The app name string resource is passed to the share sheet along with the title, text,
        // image and link.
        ShareUtils.show(getResources().getString(com.mob.guard.R.string.app_name), this, share_title, share_text, share_image, share_url);
    }

    /**
     * Both branches show the same switch prompt. A logged-in company account switches the app to
     * company mode and restarts MainTab as a fresh task, while a user without a company login is
     * sent to the company login screen instead.
     */
    private void alertNotCom() {
        if (ZpUtils.isComLogin(this)) {
            ZJConfirmDialog.with(this)
                    .message("当前为个人帐号，请切换为企业")
                    .positive("切换为企业")
                    .negative("取消")
                    .onClickPositiveListener(() -> {
                        ZpUtils.changeApp2Com(this);
                        Intent intent = new Intent(this, MainTab.class);
                        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                        // FLAG_ACTIVITY_NEW_TASK, and together they clear the back stack,
                        // including this screen, before MainTab starts.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }).create().show();
        } else {
            ZJConfirmDialog.with(this)
                    .message("当前为个人帐号，请切换为企业")
                    .positive("切换为企业")
                    .negative("取消")
                    .onClickPositiveListener(() -> IntentUtils.comLogin(this))
                    .create().show();
        }
    }

}
