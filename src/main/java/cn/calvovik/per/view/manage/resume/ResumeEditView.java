/*
 * Shows a resume for editing. It reads the resume id from the launching intent, fetches the resume
 * as JSON and fills the section TextViews on the UI thread, then hides the loading overlay. Each
 * section's edit control opens a child screen with the same id through startActivityForResult,
 * using its own request code. onActivityResult matches that code and writes the returned extras
 * straight into the same TextViews, so a section updates without a refetch. A failed fetch offers
 * a dialog that either repeats the fetch or closes the screen.
 */
package cn.calvovik.per.view.manage.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belraria.library.ZJConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen per resume id. The fields below are bound once in initView and then written by both
 * the fetch callback and onActivityResult.
 */
public class ResumeEditView extends BaseActivity {

    private TextView nav_title;

    private View _loading;
    private ImageView _pic;

    private TextView _name, _sex, _birth, _huji, _works, _mobile, _email, _addr;
    private TextView _jobType, _customJob, _job, _salary, _area, _status;
    private TextView _work;
    private TextView _school,_edu, _byear, _major;
    private TextView _language, _skill;
    private TextView _appraise;

    /**
     * Resume id from the "id" extra, 0 when the extra is absent. It goes into the fetch query and
     * into every child intent, including the preview.
     */
    private int id;
    /**
     * Holds at most one photo file name and is filled only from the photo screen's result. An
     * empty list means the camera placeholder is shown.
     */
    private List<String> pics = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_resume_edit);

        // Read before initView, because the listeners created there and the dataTask call at its
        // end both use it.
        id = getIntent().getIntExtra("id", 0);

        initView();
    }

    private void initView() {
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));

        ImageButton left_btn = findViewById(R.id.nav_left);
        left_btn.setImageResource(R.drawable.icon_nav_back);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResumeEditView.this.finish();
            }
        });

        nav_title = findViewById(R.id.nav_title);
        // Placeholder title that stays until a successful fetch replaces it with the server's
        // degree value.
        nav_title.setText("简历完整度：??%");

        Button right_btn = findViewById(R.id.nav_right);
        right_btn.setTextColor(getResources().getColor(R.color.text_orange));
        right_btn.setText("预览");
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumeEditView.this, ResumeView.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        _loading = findViewById(R.id._loading);
        _pic = findViewById(R.id._pic);

        _name = findViewById(R.id._name);
        _sex = findViewById(R.id._sex);
        _birth = findViewById(R.id._birth);
        _huji = findViewById(R.id._huji);
        _works = findViewById(R.id._works);
        _mobile = findViewById(R.id._mobile);
        _email = findViewById(R.id._email);
        _addr = findViewById(R.id.addr);

        _jobType = findViewById(R.id._jobType);
        _customJob = findViewById(R.id._customJob);
        _job = findViewById(R.id._job);
        _salary = findViewById(R.id._salary);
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

        //头像
        _pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumeEditView.this, ResumePicsView.class);
                intent.putExtra("id", id);
                // Request code 111 routes the photo screen's result to the photo branch of
                // onActivityResult. Each section uses its own code, from 111 for the photo through
                // 777 for the self-appraisal, so results cannot be mixed up.
                startActivityForResult(intent, 111);
            }
        });

        //基本信息
        findViewById(R.id._basicEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumeEditView.this, BasicEditView.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 222);
            }
        });
        //求职意向
        findViewById(R.id._jobEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumeEditView.this, JobEditView.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 333);
            }
        });
        //工作经验
        findViewById(R.id._workEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumeEditView.this, WorkEditView.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 444);
            }
        });
        //学历
        findViewById(R.id._eduEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumeEditView.this, EduEditView.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 555);
            }
        });
        //技能水平
        findViewById(R.id._skillEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumeEditView.this, SkillEditView.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 666);
            }
        });
        //自我评价
        findViewById(R.id._appraiseEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumeEditView.this, AppraiseEditView.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 777);
            }
        });

        // Started last, after every view is looked up, because the callback writes into all of
        // these fields.
        dataTask();
    }

    /**
     * Loads the whole resume with one GET request keyed by id. It is called once from initView and
     * again from each retry in doRetry.
     */
    private void dataTask() {
        String url = "http://app.jobsite.example/manage/resumeEdit190122?int1="+id;
        // Both callbacks post their view work through runOnUiThread, so the TextViews and the
        // overlay are touched only on the UI thread.
        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(final String s) {
                // The response is parsed before posting, so only the parsed object is handed to
                // the UI thread.
                final JSONObject json = JSON.parseObject(s);

                ResumeEditView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The degree value is appended as-is after the label. For example, a
                        // degree of "80" gives the label followed by "80", and no percent sign is
                        // added here.
                        String degree = "简历完整度："+JsonUtils.getStringValue(json, "degree");
                        nav_title.setText(degree);

                        //照片
                        String pic0 = JsonUtils.getStringValue(json, "pic0");
                        // Skips an empty file name and skips the load once the activity is
                        // destroyed, since Glide will not start a load for a destroyed activity.
                        // Otherwise the photo comes from the same upload folder that
                        // updatePicLayout uses.
                        if (!TextUtils.isEmpty(pic0) && !isDestroyed()) {
                            Glide.with(ResumeEditView.this).load("http://www.jobsite.example/UpLoadFiles/PersonFile/" + pic0).into(_pic);
                        }

                        //基本信息
                        String name = JsonUtils.getStringValue(json, "name");
                        String sex = JsonUtils.getStringValue(json, "sex");
                        String birth = JsonUtils.getStringValue(json, "birth");
                        String huji = JsonUtils.getStringValue(json, "huji");
                        String works = JsonUtils.getStringValue(json, "works");
                        String mobile = JsonUtils.getStringValue(json, "mobile");
                        String email = JsonUtils.getStringValue(json, "email");
                        String addr = json.getString("addr");

                        _name.setText(name);
                        _sex.setText(sex);
                        _birth.setText(birth);
                        _huji.setText(huji);
                        _works.setText(works);
                        _mobile.setText(mobile);
                        _email.setText(email);
                        _addr.setText(addr);

                        //意向信息
                        String jobType = JsonUtils.getStringValue(json, "jobType");
                        String customJob = JsonUtils.getStringValue(json, "customJob");
                        String job = JsonUtils.getStringValue(json, "job");
                        String salary = JsonUtils.getStringValue(json, "salary");
                        String area = JsonUtils.getStringValue(json, "area");
                        String status = JsonUtils.getStringValue(json, "status");

                        _jobType.setText(jobType);
                        _customJob.setText(customJob);
                        _job.setText(job);
                        _salary.setText(salary);
                        _area.setText(area);
                        _status.setText(status);

                        //工作经验
                        String work = JsonUtils.getStringValue(json, "work");

                        // Work, skill and appraisal text go through Html.fromHtml, so markup in
                        // them renders as styled text. The other fields are set as plain strings.
                        _work.setText(Html.fromHtml(work));

                        //学历
                        String school = JsonUtils.getStringValue(json, "school");
                        String edu = JsonUtils.getStringValue(json, "edu");
                        String byear = JsonUtils.getStringValue(json, "byear");
                        String major = JsonUtils.getStringValue(json, "major");

                        _school.setText(school);
                        _edu.setText(edu);
                        _byear.setText(byear);
                        _major.setText(major);

                        //语言和技能
                        String language = JsonUtils.getStringValue(json, "language");
                        String languageLevel = JsonUtils.getStringValue(json, "languageLevel");
                        String skill = JsonUtils.getStringValue(json, "skill");

                        // Appends the level in parentheses only when it is non-empty. For example,
                        // language "English" with level "CET-6" shows "English(CET-6)", while an
                        // empty level shows just "English".
                        if(!TextUtils.isEmpty(languageLevel)){
                            language = language+"("+languageLevel+")";
                        }

                        _language.setText(language);
                        _skill.setText(Html.fromHtml(skill));

                        //自我评价
                        String appraise = JsonUtils.getStringValue(json, "appraise");
                        _appraise.setText(Html.fromHtml(appraise));

                        // The overlay is hidden only after every section has been filled, so
                        // partly filled content is not exposed while it is still being written.
                        _loading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFail() {
                ResumeEditView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the overlay is hidden first, then a toast appears along with
                        // the retry dialog carrying the same message.
                        _loading.setVisibility(View.GONE);
                        AndroidUtils.showMsg("网络连接失败");
                        doRetry("网络连接失败");
                    }
                });
            }
        });
    }

    /**
     * The positive button shows the overlay again and reruns dataTask. If that run fails too, it
     * opens another dialog. The negative button closes the screen.
     */
    private void doRetry(String msg){
        ZJConfirmDialog.with(this).message(msg).positive("重试").negative("返回")
                .onClickPositiveListener(()->{
                    _loading.setVisibility(View.VISIBLE);
                    dataTask();
                })
                .onClickNegativeListener(this::finish)
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK, so a cancelled child screen leaves the shown values
        // untouched. The extra keys match the JSON keys used in dataTask, except that the language
        // level comes back as "level" rather than "languageLevel".
        switch (requestCode){
            case 111:
                if(resultCode==RESULT_OK){
                    String pic0 = data.getStringExtra("pic0");

                    // Clearing before adding keeps pics at one entry at most. A null pic0 leaves
                    // it empty, which makes updatePicLayout show the camera placeholder.
                    pics.clear();
                    if(pic0!=null){
                        pics.add(pic0);
                    }

                    updatePicLayout();
                }
                break;
            case 222:
                if(resultCode==RESULT_OK){
                    // The basic-info screen returns all eight fields, and each one overwrites its
                    // TextView even if it did not change.
                    String name = data.getStringExtra("name");
                    String sex = data.getStringExtra("sex");
                    String birth = data.getStringExtra("birth");
                    String huji = data.getStringExtra("huji");
                    String works = data.getStringExtra("works");
                    String mobile = data.getStringExtra("mobile");
                    String email = data.getStringExtra("email");
                    String addr = data.getStringExtra("addr");

                    _name.setText(name);
                    _sex.setText(sex);
                    _birth.setText(birth);
                    _huji.setText(huji);
                    _works.setText(works);
                    _mobile.setText(mobile);
                    _email.setText(email);
                    _addr.setText(addr);
                }
                break;
            case 333:
                if(resultCode==RESULT_OK){
                    // Same pattern for the job intention section: six extras written into the six
                    // matching TextViews.
                    String jobType = data.getStringExtra("jobType");
                    String customJob = data.getStringExtra("customJob");
                    String job = data.getStringExtra("job");
                    String salary = data.getStringExtra("salary");
                    String area = data.getStringExtra("area");
                    String status = data.getStringExtra("status");

                    _jobType.setText(jobType);
                    _customJob.setText(customJob);
                    _job.setText(job);
                    _salary.setText(salary);
                    _area.setText(area);
                    _status.setText(status);
                }
                break;
            case 444:
                if(resultCode==RESULT_OK){
                    String work = data.getStringExtra("work");

                    // Rendered through Html.fromHtml, as in dataTask, so the refreshed work
                    // history looks the same as the fetched one.
                    _work.setText(Html.fromHtml(work));
                }
                break;
            case 555:
                if(resultCode==RESULT_OK){
                    // The four education extras replace the values from the last fetch one for
                    // one.
                    String school = data.getStringExtra("school");
                    String edu = data.getStringExtra("edu");
                    String byear = data.getStringExtra("byear");
                    String major = data.getStringExtra("major");

                    _school.setText(school);
                    _edu.setText(edu);
                    _byear.setText(byear);
                    _major.setText(major);
                }
                break;
            case 666:
                if(resultCode==RESULT_OK){
                    String skill = data.getStringExtra("skill");

                    String language = data.getStringExtra("language");
                    String level = data.getStringExtra("level");

                    // Builds the language label the same way dataTask does, so both paths show the
                    // "language(level)" form.
                    String _lang = language ;
                    if(!TextUtils.isEmpty(level)){
                        _lang = _lang+"("+level+")";
                    }

                    _skill.setText(Html.fromHtml(skill));
                    _language.setText(_lang);
                }
                break;
            case 777:
                if(resultCode==RESULT_OK){
                    String appraise = data.getStringExtra("appraise");

                    // The appraisal is rendered as HTML, matching the fetched display.
                    _appraise.setText(Html.fromHtml(appraise));
                }
                break;
        }
    }

    /**
     * Picks between the camera placeholder for an empty list and a Glide load of the first file
     * name from the same upload folder the fetch uses. It is called only after the photo screen
     * returns.
     */
    private void updatePicLayout(){
        if(pics.size()==0){
            _pic.setImageResource(R.drawable.icon_resume_camera);
        }else{
            Glide.with(this).load("http://www.jobsite.example/UpLoadFiles/PersonFile/" + pics.get(0)).into(_pic);
        }
    }
}
