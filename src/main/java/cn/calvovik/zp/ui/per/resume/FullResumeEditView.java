/*
 * Shows one resume, picked by the "id" intent extra, as an editable summary screen. dataTask
 * fetches it from "/p/editResume" and fills the title, basic info, job intent, work experience,
 * education, skill and self-appraise views. Each section opens its own editor activity under a
 * distinct request code. onActivityResult either copies the returned extras straight into the
 * matching TextViews or, for work experience, reloads the whole resume. Work-experience entries
 * sit in a RecyclerView adapter, and deleting one posts to "/p/removeFullWorkExp" and removes the
 * entry from the adapter's list on success. The network callbacks post every view change through
 * runOnUiThread, and a failed load offers a dialog that either retries dataTask or closes the
 * screen.
 */
package cn.calvovik.zp.ui.per.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.adapter.FullWorkExpAdapter;
import cn.obsatro.zp.common.model.WorkExpDTO;
import cn.obsatro.zp.v1.app.util.JHttp;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;
import cn.calvovik.per.view.manage.resume.AppraiseEditView;
import cn.calvovik.per.view.manage.resume.BasicEditView;
import cn.calvovik.per.view.manage.resume.EduEditView;
import cn.calvovik.per.view.manage.resume.ResumePicsView;
import cn.calvovik.per.view.manage.resume.SkillEditView;
import cn.calvovik.per.view.manage.resume.WorkEditView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FullResumeEditView extends BaseActivity {

    /**
     * Taken from the "id" extra, or 0 when the extra is absent; sent with the load request and
     * passed to every section editor, under the key "id" for most editors and "resumeId" for the
     * work-experience editor.
     */
    private int resumeId;

    private TextView nav_title;

    /**
     * Visible while dataTask runs; hidden by every success and failure path, and made visible
     * again before each retry or reload.
     */
    private View _loading;

    private ImageView _pic;
    private TextView _name;
    private TextView _sex;
    private TextView _birth;
    private TextView _huji;
    private TextView _works;
    private TextView _mobile;
    private TextView _wx;
    private TextView _email;
    private TextView _addr;
    private TextView _jobType;
    private TextView _customJob;
    private TextView _job;
    private TextView _salary;
    private TextView _area;
    private TextView _status;
    private TextView _school;
    private TextView _edu;
    private TextView _byear;
    private TextView _major;
    private TextView _appraise;
    private TextView _skill;

    /**
     * Holds at most one file name, because the photo result clears the list before adding;
     * updatePicLayout only ever reads index 0.
     */
    private List<String> pics = new ArrayList<>();
    /**
     * Holds the new-style work-experience entries; filled by dataTask and trimmed by
     * removeWorkExp.
     */
    private FullWorkExpAdapter fullWorkExpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_resume_edit);

        // A missing extra yields 0, which is then sent to the server and to every editor
        // unchanged.
        resumeId = getIntent().getIntExtra("id", 0);

        // Binds all views and starts the first load through dataTask, so the screen shows the
        // placeholder title and the loading view until the response arrives.
        initView();

        // 配置列表
        RecyclerView recyclerView = findViewById(R.id.workExpRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        fullWorkExpAdapter = new FullWorkExpAdapter();
        recyclerView.setAdapter(fullWorkExpAdapter);
        // 添加点击事件
        fullWorkExpAdapter.addChildClickViewIds(R.id.workExpRemove, R.id.workExpEdit);
        fullWorkExpAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The item at the tapped position supplies the experience id used by both the edit and
            // the delete path.
            WorkExpDTO item = (WorkExpDTO) adapter.getItem(position);
            if (view.getId() == R.id.workExpEdit) {
                // Editing passes both the resume id and the experience id, while the add button
                // further down passes no expId; both use request code 444, so either editor's OK
                // result triggers a full reload.
                Intent intent = new Intent(this, WorkEditView.class);
                intent.putExtra("resumeId", resumeId);
                intent.putExtra("expId", item.getId());
                startActivityForResult(intent, 444);
            } else if (view.getId() == R.id.workExpRemove) {
                // Deletion only runs after the user confirms; cancelling the dialog leaves the
                // list untouched.
                JDialog.confirm(this)
                        .msg("确定要删除吗？")
                        .onPositive(() -> {
                            removeWorkExp(item.getId());
                        })
                        .show();
            }
        });
    }

    private void initView() {
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));

        // 标题栏
        ImageButton nav_left = findViewById(R.id.nav_left);
        nav_left.setImageResource(R.drawable.icon_nav_back);
        nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nav_title = findViewById(R.id.nav_title);
        // Placeholder title until dataTask replaces it with the degree from the response.
        nav_title.setText("简历完整度：??%");

        Button nav_right = findViewById(R.id.nav_right);
        nav_right.setTextColor(getResources().getColor(R.color.text_orange));
        nav_right.setText("预览");
        // Preview opens the read-only activity with the same id and is not started for a result,
        // so nothing refreshes on return.
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FullResumeEditView.this, FullResumePreviewActivity.class);
                intent.putExtra("id", resumeId);
                startActivity(intent);
            }
        });

        // 正文信息
        _loading = findViewById(R.id._loading);

        _pic = findViewById(R.id._pic);
        _name = findViewById(R.id._name);
        _sex = findViewById(R.id._sex);
        _birth = findViewById(R.id._birth);
        _huji = findViewById(R.id._huji);
        _works = findViewById(R.id._works);
        _mobile = findViewById(R.id._mobile);
        _wx = findViewById(R.id.wx);
        _email = findViewById(R.id._email);
        _addr = findViewById(R.id.addr);
        _jobType = findViewById(R.id._jobType);
        _customJob = findViewById(R.id._customJob);
        _job = findViewById(R.id._job);
        _salary = findViewById(R.id._salary);
        _area = findViewById(R.id._area);
        _status = findViewById(R.id._status);
        _school = findViewById(R.id._school);
        _edu = findViewById(R.id._edu);
        _byear = findViewById(R.id._byear);
        _major = findViewById(R.id._major);
        _appraise = findViewById(R.id._appraise);
        _skill = findViewById(R.id._skill);

        // Tapping the photo opens the picture editor under code 111; its result updates only the
        // photo through updatePicLayout.
        _pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullResumeEditView.this, ResumePicsView.class);
                intent.putExtra("id", resumeId);
                startActivityForResult(intent, 111);
            }
        });

        // Each section edit button starts its editor with a distinct request code (222 basic, 333
        // intent, 555 education, 666 skill, 777 appraise), which is the only thing
        // onActivityResult uses to decide which views to update.
        findViewById(R.id._basicEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullResumeEditView.this, BasicEditView.class);
                intent.putExtra("id", resumeId);
                startActivityForResult(intent, 222);
            }
        });
        findViewById(R.id._jobEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullResumeEditView.this, FullResumeEditIntentActivity.class);
                intent.putExtra("id", resumeId);
                startActivityForResult(intent, 333);
            }
        });
        // Adds a new experience: same editor and code as editing an entry, but without an expId.
        findViewById(R.id.addWorkExp).setOnClickListener(v -> {
            Intent intent = new Intent(this, WorkEditView.class);
            intent.putExtra("resumeId", resumeId);
            startActivityForResult(intent, 444);
        });

        findViewById(R.id._eduEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullResumeEditView.this, EduEditView.class);
                intent.putExtra("id", resumeId);
                startActivityForResult(intent, 555);
            }
        });

        findViewById(R.id._skillEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullResumeEditView.this, SkillEditView.class);
                intent.putExtra("id", resumeId);
                startActivityForResult(intent, 666);
            }
        });
        findViewById(R.id._appraiseEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullResumeEditView.this, AppraiseEditView.class);
                intent.putExtra("id", resumeId);
                startActivityForResult(intent, 777);
            }
        });

        // First load of the resume; later loads come from doRetry and from work-experience
        // results.
        dataTask();
    }

    private void dataTask() {
        // GET request carrying the resume id; the callback parses the whole body as JSON before
        // checking for the "data" object.
        JHttp
                .builder("/p/editResume")
                .add("id", resumeId)
                .get(new JHttp.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject obj = JSON.parseObject(json);
                        JSONObject data = obj.getJSONObject("data");
                        // A response without "data" counts as a failure: the server's "msg" is
                        // shown if non-empty, otherwise the default text, and the retry dialog
                        // follows.
                        if (data == null) {
                            String serverMsg = obj.getString("msg");
                            String msg = StringUtils.isEmpty(serverMsg) ? "加载失败" : serverMsg;
                            runOnUiThread(() -> {
                                _loading.setVisibility(View.GONE);
                                ToastDialog.show(msg);
                                doRetry(msg);
                            });
                            return;
                        }
                        JSONObject resume = data.getJSONObject("resume");

                        runOnUiThread(() -> {
                            // 标题栏的简历完整度
                            String degree = "简历完整度：" + resume.getIntValue("degree") + "%";
                            nav_title.setText(degree);

                            // 基本信息
                            String faceUrl = resume.getString("faceUrl");
                            // An empty or missing URL skips the image load, leaving whatever image
                            // the view already shows.
                            if (!StringUtils.isEmpty(faceUrl)) {
                                JImage.with(FullResumeEditView.this).load(faceUrl).into(_pic);
                            }

                            String realname = resume.getString("realname");
                            _name.setText(realname);
                            String sexStr = resume.getString("sexStr");
                            _sex.setText(sexStr);
                            // A missing birth year becomes 0 and is shown as the text "0"; the
                            // graduation year below behaves the same way.
                            int birthYear = resume.getIntValue("birthYear");
                            _birth.setText(String.valueOf(birthYear));
                            String doorArea = resume.getString("doorArea");
                            String doorCity = resume.getString("doorCity");
                            // Both parts are turned from null to empty first so the view never
                            // shows the word null; for example area "A" with no city gives "A".
                            String huji = StringUtils.nullToEmpty(doorArea) + StringUtils.nullToEmpty(doorCity);
                            _huji.setText(huji);
                            String worksStr = resume.getString("worksStr");
                            _works.setText(worksStr);
                            String mobile = resume.getString("mobile");
                            _mobile.setText(mobile);
                            String wx = resume.getString("wx");
                            _wx.setText(wx);
                            String email = resume.getString("email");
                            _email.setText(email);
                            String address = resume.getString("address");
                            _addr.setText(address);
                            // 求职意向
                            String perTypeStr = resume.getString("perTypeStr");
                            _jobType.setText(perTypeStr);
                            String customJob = resume.getString("customJob");
                            _customJob.setText(customJob);
                            String workWillStr = resume.getString("workWillStr");
                            _job.setText(workWillStr);
                            String dealStr = resume.getString("dealStr");
                            _salary.setText(dealStr);
                            String areaWillStr = resume.getString("areaWillStr");
                            _area.setText(areaWillStr);
                            String gzzkStr = resume.getString("gzzkStr");
                            _status.setText(gzzkStr);
                            // 工作经历
                            findViewById(R.id.oldWorkExp_section).setVisibility(View.GONE);
                            JSONArray workExpList = resume.getJSONArray("workExpList");
                            String workExp = resume.getString("workExp");
                            // Picks the layout: with no list entries but old-style text present,
                            // only the old text and its convert button show and the add button is
                            // hidden; otherwise the add button shows, list entries fill the
                            // adapter, and any old text is shown as well with its own edit button.
                            if (workExpList.isEmpty() && !StringUtils.isBlank(workExp)) {
                                // 旧的排版方式
                                findViewById(R.id.addWorkExp).setVisibility(View.GONE);
                                findViewById(R.id.oldWorkExp_section).setVisibility(View.VISIBLE);
                                findViewById(R.id.oldWorkExpEdit).setVisibility(View.GONE);
                                findViewById(R.id.oldStyleWorkExpEdit).setVisibility(View.VISIBLE);

                                TextView oldWorkExp = findViewById(R.id.oldWorkExp);
                                // The old-style text is HTML and is rendered as styled text rather
                                // than shown as markup.
                                oldWorkExp.setText(Html.fromHtml(workExp));
                                // The listener is set again on every load, so it always carries
                                // the latest old text; "removeOld" true goes with it, and code 444
                                // makes the result reload everything.
                                findViewById(R.id.oldStyleWorkExpEdit).setOnClickListener(v -> {
                                    Intent intent = new Intent(FullResumeEditView.this, WorkEditView.class);
                                    intent.putExtra("resumeId", resumeId);
                                    intent.putExtra("workContent", workExp);
                                    intent.putExtra("removeOld", true);
                                    startActivityForResult(intent, 444);
                                });
                            } else {
                                // 新的工作经历排版方式
                                findViewById(R.id.addWorkExp).setVisibility(View.VISIBLE);
                                if (!workExpList.isEmpty()) {
                                    // 综合显示
                                    List<WorkExpDTO> workExpNewList = new ArrayList<>();
                                    // Each JSON entry becomes a WorkExpDTO holding its id (0 when
                                    // missing) plus HTML and plain text.
                                    for (int i = 0; i < workExpList.size(); i++) {
                                        JSONObject jsonObject = workExpList.getJSONObject(i);
                                        WorkExpDTO workExpDTO = new WorkExpDTO();
                                        workExpDTO.setId(jsonObject.getIntValue("id"));
                                        workExpDTO.setHtmlWorkExp(jsonObject.getString("htmlWorkExp"));
                                        workExpDTO.setPlainWorkExp(jsonObject.getString("plainWorkExp"));
                                        workExpNewList.add(workExpDTO);
                                    }
                                    // Replaces the adapter's whole contents; when the list is
                                    // empty this branch is skipped and the adapter keeps its
                                    // previous entries.
                                    fullWorkExpAdapter.setNewData(workExpNewList);
                                }
                                // Old-style text can sit alongside new entries; in that case both
                                // the list and the old section show.
                                if (!StringUtils.isBlank(workExp)) {
                                    // 老版本工作经历
                                    findViewById(R.id.oldWorkExp_section).setVisibility(View.VISIBLE);
                                    findViewById(R.id.oldWorkExpEdit).setVisibility(View.VISIBLE);
                                    findViewById(R.id.oldStyleWorkExpEdit).setVisibility(View.GONE);

                                    TextView oldWorkExp = findViewById(R.id.oldWorkExp);
                                    oldWorkExp.setText(Html.fromHtml(workExp));
                                    findViewById(R.id.oldWorkExpEdit).setOnClickListener(v -> {
                                        Intent intent = new Intent(FullResumeEditView.this, WorkEditView.class);
                                        intent.putExtra("resumeId", resumeId);
                                        intent.putExtra("workContent", workExp);
                                        intent.putExtra("removeOld", true);
                                        startActivityForResult(intent, 444);
                                    });
                                }
                            }
                            // 教育经历
                            String school = resume.getString("school");
                            _school.setText(school);
                            String edusStr = resume.getString("edusStr");
                            _edu.setText(edusStr);
                            int byear = resume.getIntValue("byear");
                            _byear.setText(String.valueOf(byear));
                            String major = resume.getString("major");
                            _major.setText(major);
                            // 技能特长
                            String htmlSkill = resume.getString("htmlSkill");
                            // Null is replaced by an empty string before rendering, so a resume
                            // without skills shows an empty view.
                            _skill.setText(Html.fromHtml(htmlSkill == null ? "" : htmlSkill));
                            // 自我评价
                            String htmlAppraise = resume.getString("htmlAppraise");
                            _appraise.setText(Html.fromHtml(htmlAppraise == null ? "" : htmlAppraise));

                            // hide loading
                            _loading.setVisibility(View.GONE);
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            _loading.setVisibility(View.GONE);

                            String msg = "网络连接失败";
                            ToastDialog.show(msg);

                            doRetry(msg);
                        });
                    }
                });
    }

    /**
     * Deletes one work-experience entry on the server by its own id; the resume id is not sent.
     */
    private void removeWorkExp(int expId) {
        // A modal loading dialog covers the screen until either callback hides it.
        showLoadingDialog();
        JHttp
                .builder("/p/removeFullWorkExp")
                .add("expId", expId)
                .post(new JHttp.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject obj = JSON.parseObject(json);
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            int code = obj.getIntValue("code");
                            // Only code 1000 takes the success path of a toast plus a local
                            // removal; any other code shows the server message in an alert and
                            // leaves the list as it is.
                            if (code == 1000) {
                                ToastDialog.show(obj.getString("msg"));

                                // Works on a copy of the adapter's data: a linear search finds the
                                // first entry with the deleted id and removes it. For example ids
                                // [5, 8, 9] with expId 8 give index 1 and leave [5, 9].
                                List<WorkExpDTO> newData = new ArrayList<>(fullWorkExpAdapter.getData());
                                int removeIndex = -1;
                                for (int i = 0; i < newData.size(); i++) {
                                    WorkExpDTO dto = newData.get(i);
                                    // getId returns a boxed value, unboxed here for the comparison
                                    // with the int id.
                                    if (dto.getId().intValue() == expId) {
                                        removeIndex = i;
                                        break;
                                    }
                                }
                                // When no entry matches, the copy is unchanged but is still handed
                                // to the adapter below.
                                if (removeIndex != -1) {
                                    newData.remove(removeIndex);
                                }
                                // Hands the copied list to the adapter as a new instance instead
                                // of reloading the resume from the server.
                                fullWorkExpAdapter.setNewInstance(newData);
                            } else {
                                JDialog.alert(FullResumeEditView.this)
                                        .msg(obj.getString("msg"))
                                        .show();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            JDialog.alert(FullResumeEditView.this)
                                    .msg("网络连接失败，请重试")
                                    .show();
                        });
                    }
                });
    }

    /**
     * Confirm dialog with the given message: the positive button shows the loading view and calls
     * dataTask again; the negative button closes the activity.
     */
    private void doRetry(String msg) {
        FullResumeEditView act = this;
        JDialog.confirm(this)
                .msg(msg)
                .positive("重试")
                .negative("返回")
                .onPositive(() -> {
                    _loading.setVisibility(View.VISIBLE);
                    dataTask();
                })
                .onNegative(() -> {
                    act.finish();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the request code given when each editor was started; each case acts only
        // on RESULT_OK, so a cancelled editor leaves the views as they were.
        switch (requestCode) {
            case 111:
                if (resultCode == RESULT_OK) {
                    // With no "pic0" extra the list stays empty, and updatePicLayout falls back to
                    // the camera icon.
                    String pic0 = data.getStringExtra("pic0");
                    pics.clear();
                    if (pic0 != null) {
                        pics.add(pic0);
                    }
                    updatePicLayout();
                }
                break;
            // Basic info is updated locally from the editor's extras, without a new request to the
            // server.
            case 222: // 基本信息
                if (resultCode == RESULT_OK) {
                    _name.setText(data.getStringExtra("name"));
                    _sex.setText(data.getStringExtra("sex"));
                    _birth.setText(data.getStringExtra("birth"));
                    _huji.setText(data.getStringExtra("huji"));
                    _works.setText(data.getStringExtra("works"));
                    _mobile.setText(data.getStringExtra("mobile"));
                    _wx.setText(data.getStringExtra("wx"));
                    _email.setText(data.getStringExtra("email"));
                    _addr.setText(data.getStringExtra("addr"));
                }
                break;
            // Job-intent fields are likewise copied straight from the returned extras.
            case 333: // 求职意向
                if (resultCode == RESULT_OK) {
                    _jobType.setText(data.getStringExtra("jobType"));
                    _customJob.setText(data.getStringExtra("customJob"));
                    _job.setText(data.getStringExtra("job"));
                    _salary.setText(data.getStringExtra("salary"));
                    _area.setText(data.getStringExtra("area"));
                    _status.setText(data.getStringExtra("status"));
                }
                break;
            // Work experience is reloaded in full because an edit, add or old-text conversion can
            // change both the list and the old-style section.
            case 444: // 工作经历
                if (resultCode == RESULT_OK) {
                    _loading.setVisibility(View.VISIBLE);
                    dataTask();
                }
                break;
            // Education fields are copied from the extras; "byear" arrives as a string here,
            // unlike the int read in dataTask.
            case 555: // 教育经历
                if (resultCode == RESULT_OK) {
                    _school.setText(data.getStringExtra("school"));
                    _edu.setText(data.getStringExtra("edu"));
                    _byear.setText(data.getStringExtra("byear"));
                    _major.setText(data.getStringExtra("major"));
                }
                break;
            case 666: // 技能编辑
                // The returned skill text is HTML and is rendered the same way as in dataTask.
                if (resultCode == RESULT_OK) {
                    String skill = data.getStringExtra("skill");
                    _skill.setText(Html.fromHtml(skill));
                }
                break;
            case 777: // 自我评价
                // The self-appraise text is likewise rendered from the HTML in the returned extra.
                if (resultCode == RESULT_OK) {
                    _appraise.setText(Html.fromHtml(data.getStringExtra("appraise")));
                }
                break;
        }
    }

    /**
     * Shows the camera icon when no photo name is stored; otherwise loads the first name appended
     * to a fixed upload-folder base address.
     */
    private void updatePicLayout() {
        if (pics.size() == 0) {
            _pic.setImageResource(R.drawable.icon_resume_camera);
        } else {
            String picUrl = "https://www.resume-site.example/UpLoadFiles/PersonFile/" + pics.get(0);
            JImage.with(FullResumeEditView.this).load(picUrl).into(_pic);
        }
    }
}
