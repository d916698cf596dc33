/*
 * Loads one resume by its id from the preview endpoint and fills a read-only layout with it.
 * onLoad sets the layout and reads the id extra, then initView binds every view, wires the back
 * and edit buttons, and starts dataTask. dataTask shows the loading state and issues a GET
 * request. The callback parses the JSON and posts all view updates to the UI thread, then reveals
 * the content. A non-success code shows the empty state with the server message, a network failure
 * shows the error state, and tapping the error state runs dataTask again.
 */
package cn.calvovik.zp.ui.per.resume;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.obsatro.zp.v1.app.util.JHttp;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

// 全简历预览

public class FullResumePreviewActivity extends BaseActivity {

    /**
     * Covers the content with loading, empty or error states; dataTask switches between them and
     * hides it once every field is filled.
     */
    private StatusLayout statusLayout;

    private ImageView _pic;
    private TextView _name;
    private ImageView _sex;
    private TextView _age;
    private TextView _huji;
    private TextView _works;
    private TextView _mobile;
    private TextView _email;
    private TextView _addr;
    private TextView _jobType;
    private TextView _job;
    private TextView _area;
    private TextView _status;
    private TextView _work;

    private TextView _school;
    private TextView _edu;
    private TextView _byear;
    private TextView _major;
    private TextView _appraise;

    private TextView _skill;

    private TextView _time;

    private LinearLayout customjob_view;
    private TextView _customJob;
    private TextView _jobWill;
    private TextView _baseSalary;


    /**
     * Comes from the "id" extra, with 0 when it is absent, and is used both as the request
     * parameter and as the id handed to the edit screen.
     */
    private int resumeId;

    @Override
    protected void onLoad() {
        setContentView(R.layout.view_resume_preview);
        // The shared preview layout has a remark control that this screen hides.
        findViewById(R.id.remark_add).setVisibility(View.GONE);
        Intent intent = getIntent();
        resumeId = intent.getIntExtra("id", 0);
        initView();
    }

    // 初始化画面
    private void initView() {
        ((TextView) findViewById(R.id.nav_title)).setText("简历预览");
        // 返回
        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        // 修改按钮
        ImageButton modify = (ImageButton) findViewById(R.id.nav_right);
        modify.setImageResource(R.drawable.modify);
        // Opens the edit screen for the same resume id; this class calls dataTask only from
        // initView and the error retry, so coming back does not refetch the data.
        modify.setOnClickListener(v -> {
            Intent intent = new Intent(this, FullResumeEditView.class);
            intent.putExtra("id" , resumeId);
            startActivity(intent);
        });

        findViewById(R.id.nav_bottomBorder).setVisibility(View.GONE);
        findViewById(R.id.complainBtn).setVisibility(View.GONE);
        // Must be bound before dataTask runs, because dataTask calls showLoading on it straight
        // away.
        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                // Retry reruns the whole request with the same resumeId.
                dataTask();
            }
        });
        // All fields are bound before dataTask because the success callback writes into them
        // directly.
        this._pic = (ImageView) findViewById(R.id._pic);
        this._name = (TextView) findViewById(R.id._name);
        this._sex = (ImageView) findViewById(R.id.sex);
        this._age = (TextView) findViewById(R.id._age);
        this._huji = (TextView) findViewById(R.id._huji);
        this._works = (TextView) findViewById(R.id._works);
        this._mobile = (TextView) findViewById(R.id._mobile);
        this._email = (TextView) findViewById(R.id._email);
        this._addr = (TextView) findViewById(R.id.addr);
        this._jobType = (TextView) findViewById(R.id._jobType);
        this._job = (TextView) findViewById(R.id._job);
        this._area = (TextView) findViewById(R.id._area);
        this._status = (TextView) findViewById(R.id._status);
        this._work = (TextView) findViewById(R.id._work);
        this._school = (TextView) findViewById(R.id._school);
        this._edu = (TextView) findViewById(R.id._edu);
        this._byear = (TextView) findViewById(R.id._byear);
        this._major = (TextView) findViewById(R.id._major);
        this._appraise = (TextView) findViewById(R.id._appraise);
        this._skill = (TextView) findViewById(R.id._skill);
        this._skill = (TextView) findViewById(R.id._skill);
        this._time = (TextView) findViewById(R.id.time);
        this.customjob_view = (LinearLayout) findViewById(R.id.customjob_view);
        this._customJob = (TextView) findViewById(R.id.customJob);
        this._jobWill = (TextView) findViewById(R.id.jobWill);
        this._baseSalary = (TextView) findViewById(R.id.salary);

        // 请求数据
        dataTask();
    }

    // 获取数据
    private void dataTask() {
        // Shows loading first so the half-filled content stays covered until the response is
        // applied.
        statusLayout.showLoading();
        JHttp.builder("/p/previewResume")
                .add("id", resumeId)
                .get(new JHttp.Callback() {
                    @Override
                    public void onSuccess(String responses) {
                        // 解析请求
                        JSONObject json = JSON.parseObject(responses);
                        // Any code other than 1000 counts as failure; the server's msg is shown in
                        // the empty state and no field is touched.
                        if (JsonUtils.getIntValue(json, "code") != 1000) {
                            // 请求数据异常
                            String msg = JsonUtils.getStringValue(json, "msg");
                            // View changes are posted with runOnUiThread so they land on the main
                            // thread whichever thread delivers the callback.
                            runOnUiThread(() -> statusLayout.showEmpty(msg));
                            return;
                        }
                        // Read on the callback thread and captured by the UI runnable below, which
                        // reads every field from it.
                        JSONObject data = json.getJSONObject("data");
                        runOnUiThread(() -> {
                            // 姓名
                            String realName = JsonUtils.getStringValue(data, "realname");
                            _name.setText(realName);
                            // 自定义职位 / 意向职位
                            String customJob = JsonUtils.getStringValue(data, "customJob");
                            String workWill = JsonUtils.getStringValue(data, "workWill");
                            // A non-empty customJob wins. For example, customJob "A" and workWill
                            // "B" give job "A" and show the custom row with "A". With customJob
                            // empty, job shows "B" and the row is hidden. The will field shows "B"
                            // in both cases.
                            if (!TextUtils.isEmpty(customJob)) {
                                _job.setText(customJob);
                                customjob_view.setVisibility(View.VISIBLE);
                                _customJob.setText(customJob);
                            } else {
                                _job.setText(workWill);
                                customjob_view.setVisibility(View.GONE);
                            }
                            _jobWill.setText(workWill);
                            // 性别
                            boolean isMale = JsonUtils.getBooleanValue(data, "sex");
                            if (isMale) {
                                _sex.setImageResource(R.drawable.icon_sex_male);
                            } else {
                                _sex.setImageResource(R.drawable.icon_sex_female);
                            }
                            // 头像
                            String faceUrl = JsonUtils.getStringValue(data, "faceUrl");
                            // With a URL the image loads with a generic head placeholder; without
                            // one, a sex-specific default avatar is set directly.
                            if (!TextUtils.isEmpty(faceUrl)) {
                                JImage.with(FullResumePreviewActivity.this).load(faceUrl)
                                        .placeholder(R.drawable.ic_head).into(_pic);
                            } else {
                                if (isMale) {
                                    _pic.setImageResource(R.drawable.ic_head_male);
                                } else {
                                    _pic.setImageResource(R.drawable.ic_head_female);
                                }
                            }
                            // 联系方式
                            findViewById(R.id.contact_view).setVisibility(View.VISIBLE);
                            // 电话
                            String mobile = JsonUtils.getStringValue(data, "mobile");
                            _mobile.setText(mobile);
                            // 邮箱
                            String email = JsonUtils.getStringValue(data, "email");
                            _email.setText(email);
                            // 地址
                            String address = StringUtils.blankToEmpty(data.getString("address"));
                            _addr.setText(address);
                            // 微信
                            String wx = data.getString("wx");
                            // The WeChat row is shown only when a value is present; otherwise the
                            // whole row is hidden, not just left blank.
                            if (JString.isEmpty(wx)) {
                                findViewById(R.id.wx_view).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.wx_view).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.wx)).setText(wx);
                            }
                            // 更新时间
                            _time.setText(JsonUtils.getStringValue(data, "updateTimeStr"));
                            // 户籍
                            String huji = StringUtils.blankToEmpty(data.getString("doorArea"))
                                    + StringUtils.blankToEmpty(data.getString("doorCity"));
                            _huji.setText(huji);
                            String works = JsonUtils.getStringValue(data, "worksStr");
                            _works.setText(works);
                            // 年龄
                            int age = data.getIntValue("age");
                            _age.setText(String.valueOf(age + "岁"));
                            // 工作性质
                            String perType = JsonUtils.getStringValue(data, "perTypeStr");
                            _jobType.setText(perType);
                            // 期望薪资
                            String deal = JsonUtils.getStringValue(data, "dealStr");
                            // 期望区域
                            String areaWill = JsonUtils.getStringValue(data, "areaWill");
                            // 在职状态
                            String gzzk = JsonUtils.getStringValue(data, "gzzkStr");
                            _baseSalary.setText(deal);
                            _area.setText(areaWill);
                            _status.setText(gzzk);
                            // 工作经验
                            String workExp = JsonUtils.getStringValue(data, "workExp");
                            // Work experience is treated as HTML and rendered through
                            // Html.fromHtml rather than shown as raw text.
                            _work.setText(Html.fromHtml(workExp));
                            // 教育经历
                            String school = JsonUtils.getStringValue(data, "school");
                            String edus = JsonUtils.getStringValue(data, "edusStr");
                            String byear = JsonUtils.getStringValue(data, "byear");
                            String major = JsonUtils.getStringValue(data, "major");
                            _school.setText(school);
                            _edu.setText(edus);
                            _byear.setText(byear);
                            _major.setText(major);
                            // 技能特长
                            String skill = JsonUtils.getStringValue(data, "skill");
                            // The text is set before the visibility check, and the whole specialty
                            // section is hidden when the value is blank.
                            _skill.setText(Html.fromHtml(skill));
                            if (JString.isBlank(skill)) {
                                findViewById(R.id.specialty_view).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.specialty_view).setVisibility(View.VISIBLE);
                            }
                            // 自我评价
                            String appraise = JsonUtils.getStringValue(data, "appraise");
                            // Only the appraise text view is hidden when it is empty; its text is
                            // set only in the visible branch.
                            if (TextUtils.isEmpty(appraise)) {
                                _appraise.setVisibility(View.GONE);
                            } else {
                                _appraise.setVisibility(View.VISIBLE);
                                _appraise.setText(Html.fromHtml(appraise));
                            }
                            // 简历被浏览
                            int viewClicks = JsonUtils.getIntValue(data, "viewClicks");
                            // 被邀请面试
                            int invitedCount = JsonUtils.getIntValue(data, "invitedCount");
                            // 投递简历
                            int postCount = JsonUtils.getIntValue(data, "postCount");
                            // The three counters are each embedded between a label prefix and a
                            // count suffix.
                            String hits = "简历被浏览" + viewClicks + "次";
                            String chatNum = "被邀请面试" + invitedCount + "次";
                            String sendNum = "投递简历" + postCount + "次";
                            ((TextView) findViewById(R.id._hits)).setText(hits);
                            ((TextView) findViewById(R.id._chatNum)).setText(chatNum);
                            ((TextView) findViewById(R.id._sendNum)).setText(sendNum);
                            // 显示正文
                            statusLayout.hide();
                        });
                    }

                    @Override
                    public void onFail() {
                        // A transport failure shows the error state, whose tap listener retries
                        // through dataTask.
                        runOnUiThread(() -> statusLayout.showError());
                    }
                });
    }

}
