/*
 * Shows a read-only preview of the signed-in job seeker's resume, with a button that opens the
 * edit screen. onCreate reads the "id" extra and calls initView, which binds the navigation bar
 * and every field view and then starts dataTask. dataTask fetches the resume with the stored
 * account's username and password and fills the views from the JSON reply. The StatusLayout moves
 * from loading to an empty message, an error state or hidden, and tapping the error state calls
 * dataTask again. Every view change made from the network callbacks is wrapped in runOnUiThread,
 * whichever thread NetUtils calls back on.
 */
package cn.calvovik.per.view.manage.resume;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ResumeView extends BaseActivity {

    private TextView _name;
    private TextView _age;
    private StatusLayout statusLayout;
    private TextView _huji;
    private TextView _works;
    private TextView _mobile;
    private TextView _email;
    private TextView _addr;
    private TextView _jobType;
    private TextView _job;
    private TextView _area;
    private TextView _status;
    private TextView _appraise;
    private ImageView _sex;
    private ImageView _pic;
    private TextView _work;
    private TextView _school;
    private TextView _edu;
    private TextView _byear;
    private TextView _major;
    private TextView _language;
    private TextView _skill;
    private TextView _time;
    private LinearLayout customjob_view;
    private TextView _customJob;
    private TextView _jobWill;
    private TextView _baseSalary;

    /**
     * Resume id taken from the launching Intent, or 0 when the extra is absent; it is only passed
     * on to ResumeEditView, since the preview request identifies the user by account credentials
     * instead.
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_resume_preview);

        // Read before initView so that the edit button's listener has the id when it is tapped.
        id = getIntent().getIntExtra("id", 0);

        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.nav_title)).setText("简历预览");
        ((ImageButton) findViewById(R.id.nav_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The right-hand navigation button is repurposed as an edit button: it gets the modify
        // icon and opens ResumeEditView with the same id.
        ImageButton iv_right = (ImageButton) findViewById(R.id.nav_right);
        iv_right.setImageResource(R.drawable.modify);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResumeView.this, ResumeEditView.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        findViewById(R.id.nav_bottomBorder).setVisibility(View.GONE);

        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        // Tapping the error state reruns the whole load, so a failed request can be retried
        // without leaving the screen.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        _pic = (ImageView) findViewById(R.id._pic);
        _name = (TextView) findViewById(R.id._name);
        _sex = (ImageView) findViewById(R.id.sex);
        _age = (TextView) findViewById(R.id._age);
        _huji = (TextView) findViewById(R.id._huji);
        _works = (TextView) findViewById(R.id._works);
        _mobile = (TextView) findViewById(R.id._mobile);
        _email = (TextView) findViewById(R.id._email);
        _addr = (TextView) findViewById(R.id.addr);
        _jobType = (TextView) findViewById(R.id._jobType);
        _job = (TextView) findViewById(R.id._job);
        _area = (TextView) findViewById(R.id._area);
        _status = (TextView) findViewById(R.id._status);
        _work = (TextView) findViewById(R.id._work);
        _school = (TextView) findViewById(R.id._school);
        _edu = (TextView) findViewById(R.id._edu);
        _byear = (TextView) findViewById(R.id._byear);
        _major = (TextView) findViewById(R.id._major);
        _appraise = (TextView) findViewById(R.id._appraise);
        _language = (TextView) findViewById(R.id._language);
        _skill = (TextView) findViewById(R.id._skill);
        _skill = (TextView) findViewById(R.id._skill);
        _time = (TextView) findViewById(R.id.time);
        customjob_view = (LinearLayout) findViewById(R.id.customjob_view);
        _customJob = (TextView) findViewById(R.id.customJob);
        _jobWill = (TextView) findViewById(R.id.jobWill);
        _baseSalary = (TextView) findViewById(R.id.salary);

        // Every field view must be bound before this call, because the success callback writes
        // into all of them.
        dataTask();
    }

    private void dataTask() {
        // Loading is shown first on each call, including retries from the error state, so the
        // stale error view is replaced while the request runs.
        statusLayout.showLoading();
        Account_M perAccount = ZpUtils.getPerAccount(this);
        // Both credentials are URI-encoded so that characters such as "&" or "=" in a password
        // cannot split the query string.
        String url = "https://app.jobsite.example/ap/resumePreview?" +
                "un=" + Uri.encode(perAccount.getUsername()) + "&" +
                "pa=" + Uri.encode(perAccount.getPassword());
        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int code = JsonUtils.getIntValue(jsonObject, "code");
                // Any code other than 999 is shown through the empty state using the server's
                // "msg" text, and the resume fields are left untouched.
                if (code != 999) {
                    String msg = JsonUtils.getStringValue(jsonObject, "msg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            statusLayout.showEmpty(msg);
                        }
                    });
                } else {
                    // The nested "resume" object is captured by the runnable below, and every
                    // field is read from it on the UI thread.
                    JSONObject resume = jsonObject.getJSONObject("resume");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 姓名
                            String name = JsonUtils.getStringValue(resume, "name");
                            _name.setText(name);
                            String customJob = JsonUtils.getStringValue(resume, "customJob");
                            String jobWill = JsonUtils.getStringValue(resume, "jobWill");
                            // A non-empty customJob takes precedence for the headline job and also
                            // shows its own row; otherwise the headline falls back to jobWill and
                            // the custom row is hidden.
                            if (!TextUtils.isEmpty(customJob)) {
                                _job.setText(customJob);
                                customjob_view.setVisibility(View.VISIBLE);
                                _customJob.setText(customJob);
                            } else {
                                _job.setText(jobWill);
                                customjob_view.setVisibility(View.GONE);
                            }

                            // jobWill is written to its own row in both branches, so it appears
                            // even when customJob overrides the headline.
                            _jobWill.setText(jobWill);

                            int sexId = JsonUtils.getIntValue(resume, "sexId");
                            // Only sexId 1 selects the male icon; any other value, including 0,
                            // selects the female icon.
                            if (sexId == 1) {
                                _sex.setImageResource(R.drawable.icon_sex_male);
                            } else {
                                _sex.setImageResource(R.drawable.icon_sex_female);
                            }

                            // 个人照片
                            String head = JsonUtils.getStringValue(resume, "head");
                            // isDestroyed is checked because Glide refuses to start a load for a
                            // destroyed activity, and the reply may arrive after the screen has
                            // closed.
                            if (!TextUtils.isEmpty(head) && !isDestroyed()) {
                                // The photo URL is the upload folder path followed by the stored
                                // "head" file name; if that load fails, Glide shows the generic
                                // ic_head image.
                                String url = "http://www.jobsite.example/UpLoadFiles/PersonFile/" + head;
                                // 展示图片
                                Glide.with(ResumeView.this)
                                        .load(url)
                                        .apply(new RequestOptions().circleCrop()
                                                .placeholder(R.drawable.ic_head)
                                                .error(R.drawable.ic_head))
                                        .into(_pic);
                            } else {
                                // Without a photo, or when the activity is already destroyed, a
                                // default head image is chosen by sex, matching the icon logic
                                // above.
                                if (sexId == 1) {
                                    _pic.setImageResource(R.drawable.ic_head_male);
                                } else {
                                    _pic.setImageResource(R.drawable.ic_head_female);
                                }
                            }

                            // 个人联系方式保密
                            boolean isContactKeep = JsonUtils.getBooleanValue(resume, "contactKeepFlag");
                            // When contactKeepFlag is true, the whole contact block is hidden and
                            // mobile, email and address are never read.
                            if (isContactKeep) {
                                findViewById(R.id.contact_view).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.contact_view).setVisibility(View.VISIBLE);

                                String mobile = JsonUtils.getStringValue(resume, "mobile");
                                _mobile.setText(mobile);

                                String email = JsonUtils.getStringValue(resume, "email");
                                _email.setText(email);

                                // The address is read directly with getString and trimmed with
                                // StringUtils.trimToEmpty, unlike the other fields, which go
                                // through JsonUtils.
                                String addr = StringUtils.trimToEmpty(resume.getString("addr"));
                                _addr.setText(addr);
                            }

                            // 更新时间
                            String time = JsonUtils.getStringValue(resume, "lastUpdateTime");
                            _time.setText(time);

                            // 基本资料
                            String huji = JsonUtils.getStringValue(resume, "huji"); // 户籍
                            String works = JsonUtils.getStringValue(resume, "works"); // 工作年限
                            _huji.setText(huji);
                            _works.setText(works);

                            // 年龄
                            String age = JsonUtils.getStringValue(resume, "age");
                            _age.setText(age);

                            // 求职意向
                            String jobType = JsonUtils.getStringValue(resume, "jobType");
                            String baseSalary = JsonUtils.getStringValue(resume, "salary");
                            String area = JsonUtils.getStringValue(resume, "areaWill");
                            String status = JsonUtils.getStringValue(resume, "status");
                            _jobType.setText(jobType);
                            _baseSalary.setText(baseSalary);
                            _area.setText(area);
                            _status.setText(status);

                            // 工作经历
                            String exp = JsonUtils.getStringValue(resume, "workExp");
                            // Work experience is rendered through Html.fromHtml, so markup in the
                            // stored text is shown as formatting.
                            _work.setText(Html.fromHtml(exp));

                            // 教育背景
                            String school = JsonUtils.getStringValue(resume, "school");
                            String edu = JsonUtils.getStringValue(resume, "edu");
                            String byear = JsonUtils.getStringValue(resume, "byear");
                            String major = JsonUtils.getStringValue(resume, "major");
                            _school.setText(school);
                            _edu.setText(edu);
                            _byear.setText(byear);
                            _major.setText(major);
                            // 语言能力
                            String lan = JsonUtils.getStringValue(resume, "language");
                            String lanLevel = JsonUtils.getStringValue(resume, "languageLevel");
                            String skill = JsonUtils.getStringValue(resume, "skill");

                            // The level is appended in parentheses, for example language "英语" with
                            // level "四级" becomes "英语(四级)". An empty language with a level "x"
                            // still becomes "(x)".
                            if (!TextUtils.isEmpty(lanLevel)) {
                                lan = lan + "(" + lanLevel + ")";
                            }
                            _language.setText(lan);
                            _skill.setText(Html.fromHtml(skill));

                            // The specialty section is hidden only when the language is empty or
                            // exactly "无" and the skill text is also empty. Because the level is
                            // appended first, "无" with a level becomes "无(x)" and counts as
                            // present. When either part has content, only the empty sub-view is
                            // hidden.
                            if ( ( !TextUtils.isEmpty(lan) && !lan.equals("无")) ||
                                 !TextUtils.isEmpty(skill)) {
                                if (TextUtils.isEmpty(lan) || lan.equals("无")) {
                                    findViewById(R.id.language_view).setVisibility(View.GONE);
                                }
                                if (TextUtils.isEmpty(skill)) {
                                    findViewById(R.id.skill_view).setVisibility(View.GONE);
                                }
                            } else {
                                findViewById(R.id.specialty_view).setVisibility(View.GONE);
                            }

                            // 自我评价
                            String appraise = JsonUtils.getStringValue(resume, "appraise");
                            // The self-appraisal view is hidden when the text is empty and
                            // otherwise shown with its HTML rendered.
                            if (TextUtils.isEmpty(appraise)) {
                                _appraise.setVisibility(View.GONE);
                            } else {
                                _appraise.setVisibility(View.VISIBLE);
                                _appraise.setText(Html.fromHtml(appraise));
                            }

                            // 其他信息
                            String hits = JsonUtils.getStringValue(resume, "hits");
                            String invitedNum = JsonUtils.getStringValue(resume, "invitedNum");
                            String postNum = JsonUtils.getStringValue(resume, "postNum");

                            // Each counter is wrapped in fixed text, for example hits "12" gives
                            // "简历被浏览12次".
                            String hits_str = "简历被浏览" + hits + "次";
                            String invitedNum_str = "被邀请面试" + invitedNum + "次";
                            String postNum_str = "投递简历" + postNum + "次";
                            TextView item1 = (TextView) findViewById(R.id._hits);
                            TextView item2 = (TextView) findViewById(R.id._chatNum);
                            TextView item3 = (TextView) findViewById(R.id._sendNum);
                            item1.setText(hits_str);
                            item2.setText(invitedNum_str);
                            item3.setText(postNum_str);

                            // The status overlay is hidden only after every field has been
                            // written, so the user never sees a partly filled resume.
                            statusLayout.hide();
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                // A failed request switches to the error state, whose click listener calls
                // dataTask again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusLayout.showError();
                    }
                });
            }
        });
    }
}
