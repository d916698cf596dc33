/*
 * Collects the first page of a resume during registration: resume photos, name, sex, household
 * registration, birth year, years of work, expected salary and expected jobs. It then forwards all
 * of these to RegEduView, together with the mobile and password it received. Each option row opens
 * a picker activity with a PARAM label and INTENT_BACK set to "RegInfoView". The chosen values are
 * read back in onNewIntent, which switches on that same label to fill the matching field and its
 * label text. Photo lists are read back the same way under the "图片" label. doSave starts the next
 * screen only after every required field has been set.
 */
package cn.calvovik.per.view.manage.reg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.model.JobModel;
import cn.calvovik.per.option.BirthYActivity;
import cn.calvovik.per.option.Job1Activity;
import cn.calvovik.per.option.ProvinceActivity;
import cn.calvovik.per.option.SalaryActivity;
import cn.calvovik.per.option.WorksActivity;
import cn.calvovik.per.utils.JXConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建简历
 */
public class RegInfoView extends Activity {

    /**
     * Container for the photo preview; updatePicLayout shows it only while pics is non-empty, and
     * clicking it reopens RegPicsView with the current paths.
     */
    private View pic_view;
    private View camera_view;

    private ImageView _pic;
    private EditText _name;
    private Button _sex;
    private RadioButton _mail;
    private RadioButton _femail;
    private TextView _huji;
    private TextView _works;
    private TextView _birth;
    private TextView _salary;
    private TextView _job;

    private String param_mobile;
    private String param_passwd;

    /**
     * Local file paths of resume photos, in order; onNewIntent refills it with at most three
     * paths, and the first path is the one previewed in _pic.
     */
    private ArrayList<String> pics = new ArrayList<>();
    /**
     * Set together from a "户籍" result; doSave requires both to be non-empty.
     */
    private String param_huji1;
    private String param_huji2;
    /**
     * -1 means not chosen yet; doSave rejects any negative value, and a result lacking PARAM1
     * resets it to -1 through the getIntExtra default.
     */
    private int param_worksId = -1;
    private int param_birth = -1;
    /**
     * Null until a salary result arrives; doSave rejects null or empty.
     */
    private String param_salaryId;
    /**
     * Null until a "期望职位" result arrives; it is sent back to Job1Activity so the picker receives
     * the current selection.
     */
    private List<JobModel> jobs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_reginfo);
        JStatusBar.setStatusBar(this);
        initView();
    }

    private void initView() {
        // Passed on unchanged to RegEduView; they are null if the launching intent did not carry
        // them.
        param_mobile = getIntent().getStringExtra("param_mobile");
        param_passwd = getIntent().getStringExtra("param_passwd");

        ImageButton left = (ImageButton) findViewById(R.id.nav_left);
        left.setImageResource(R.drawable.icon_nav_back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving needs confirmation because every entry on this screen would be lost;
                // finish runs only on the positive button.
                JDialog.confirm(RegInfoView.this).msg("确定要返回吗？").positive("返回")
                        .onPositive(() -> {
                            finish();
                        }).show();
            }
        });
        TextView title = (TextView) findViewById(R.id.nav_title);
        title.setText("创建简历");

        pic_view = findViewById(R.id.pic_view);
        camera_view = findViewById(R.id.camera_view);
        _pic = (ImageView) findViewById(R.id._pic);
        _name = (EditText) findViewById(R.id._name);
        _sex = (Button) findViewById(R.id._sex);
        _mail = (RadioButton) findViewById(R.id._mail);
        _femail = (RadioButton) findViewById(R.id._femail);
        _huji = (TextView) findViewById(R.id._huji);
        _works = (TextView) findViewById(R.id._works);
        _birth = (TextView) findViewById(R.id._birth);
        _salary = (TextView) findViewById(R.id._salary);
        _job = (TextView) findViewById(R.id._job);

        camera_view.setOnClickListener((View v) -> {
            // The text is the reason shown for the photo request; the resulting file path goes
            // straight to resultTakePhoto.
            TakePhotoUtil.with(RegInfoView.this, "用于为您上传头像。")
                         .open((path) -> {
                             resultTakePhoto(path);
                         });
        });
        pic_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegInfoView.this, RegPicsView.class);
                // Copies the paths into pic0..pic3 by position; for example, two paths give pic0
                // and pic1. An empty list, or one with more than four paths, sends no picture
                // extras at all.
                int size = pics.size();
                if (size == 1) {
                    intent.putExtra("pic0", pics.get(0));
                } else if (size == 2) {
                    intent.putExtra("pic0", pics.get(0));
                    intent.putExtra("pic1", pics.get(1));
                } else if (size == 3) {
                    intent.putExtra("pic0", pics.get(0));
                    intent.putExtra("pic1", pics.get(1));
                    intent.putExtra("pic2", pics.get(2));
                } else if (size == 4) {
                    intent.putExtra("pic0", pics.get(0));
                    intent.putExtra("pic1", pics.get(1));
                    intent.putExtra("pic2", pics.get(2));
                    intent.putExtra("pic3", pics.get(3));
                }
                startActivity(intent);
            }
        });
        _sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles sex by checking whichever radio button is not currently checked; if
                // neither is checked, this checks _mail.
                if (_mail.isChecked()) {
                    _femail.setChecked(true);
                } else {
                    _mail.setChecked(true);
                }
            }
        });
        // Each picker gets a PARAM label that onNewIntent must match exactly to route the result
        // back into this screen's fields.
        findViewById(R.id.huji_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegInfoView.this, ProvinceActivity.class);
                intent.putExtra(JXConstant.PARAM, "户籍");
                intent.putExtra(JXConstant.INTENT_BACK, "RegInfoView");
                startActivity(intent);
            }
        });
        findViewById(R.id.birth_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegInfoView.this, BirthYActivity.class);
                intent.putExtra(JXConstant.PARAM, "出生年份");
                intent.putExtra(JXConstant.INTENT_BACK, "RegInfoView");
                startActivity(intent);
            }
        });
        findViewById(R.id.works_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegInfoView.this, WorksActivity.class);
                intent.putExtra(JXConstant.PARAM, "工作年限");
                intent.putExtra(JXConstant.INTENT_BACK, "RegInfoView");
                startActivity(intent);
            }
        });
        findViewById(R.id.salary_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegInfoView.this, SalaryActivity.class);
                intent.putExtra(JXConstant.PARAM, "期望薪资");
                intent.putExtra(JXConstant.INTENT_BACK, "RegInfoView");
                startActivity(intent);
            }
        });
        findViewById(R.id.job_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegInfoView.this, Job1Activity.class);
                intent.putExtra(JXConstant.PARAM, "期望职位");
                intent.putExtra(JXConstant.INTENT_BACK, "RegInfoView");
                // The cast holds because jobs only ever comes from getParcelableArrayListExtra,
                // which yields an ArrayList; when no job has been chosen yet, no list is sent.
                if (jobs != null) {
                    intent.putParcelableArrayListExtra("jobs", (ArrayList<? extends Parcelable>) jobs);
                }
                startActivity(intent);
            }
        });
        findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
    }

    /**
     * 校验输入并进入下一步
     */
    private void doSave() {
        // Trimming makes a name of only spaces count as empty.
        String param_name = _name.getText().toString().trim();
        // Only a checked _femail gives 0; otherwise the value is 1, including when neither button
        // is checked.
        int param_sexId = _femail.isChecked() ? 0 : 1;
        // Checks run in screen order and stop at the first missing field, so only one toast is
        // shown per tap.
        if (TextUtils.isEmpty(param_name)) {
            ToastDialog.show("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(param_huji1) || TextUtils.isEmpty(param_huji2)) {
            ToastDialog.show("户籍不能为空");
            return;
        }
        if (param_birth < 0) {
            ToastDialog.show("出生年份不能为空");
            return;
        }
        if (param_worksId < 0) {
            ToastDialog.show("工作年限不能为空");
            return;
        }
        if (TextUtils.isEmpty(param_salaryId)) {
            ToastDialog.show("期望薪资不能为空");
            return;
        }
        if (jobs == null || jobs.size() == 0) {
            ToastDialog.show("期望职位不能为空");
            return;
        }
        Intent intent = new Intent(RegInfoView.this, RegEduView.class);
        intent.putExtra("param_mobile", param_mobile);
        intent.putExtra("param_passwd", param_passwd);      // 密码
        // Photos are optional: the list is forwarded even when empty.
        intent.putStringArrayListExtra("pics", pics);   // 简历图片
        intent.putExtra("param_name", param_name);      // 姓名
        intent.putExtra("param_sexId", param_sexId);    // 性别，0：女，1：男
        intent.putExtra("param_huji1", param_huji1);    // 户籍1
        intent.putExtra("param_huji2", param_huji2);    // 户籍2
        intent.putExtra("param_birth", param_birth);    // 出生年份
        intent.putExtra("param_worksId", param_worksId);    // 工作年限
        intent.putExtra("param_salaryId", param_salaryId);     // 期望薪资
        // Each job is sent as "job1-job2", and only the first three go out, as param_job0 to
        // param_job2. For example, four jobs give three extras and the fourth is dropped. The size
        // check always passes here because of the earlier empty check.
        if (jobs.size() > 0) {
            intent.putExtra("param_job0", jobs.get(0).getJob1() + "-" + jobs.get(0).getJob2());
            if (jobs.size() > 1) {
                intent.putExtra("param_job1", jobs.get(1).getJob1() + "-" + jobs.get(1).getJob2());
                if (jobs.size() > 2) {
                    intent.putExtra("param_job2", jobs.get(2).getJob1() + "-" + jobs.get(2).getJob2());
                }
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String param;
        // The incoming intent must carry a PARAM extra, since switching on a null String throws
        // NullPointerException; labels that match no case are ignored.
        switch (intent.getStringExtra(JXConstant.PARAM)) {
            case "图片":
                // All switch cases share one scope, so the "期望职位" case reuses this i and assigns
                // it in its loop.
                int i = 0;
                // Replaces the list rather than appending to it. Paths are taken in order and stop
                // at the first missing one; for example, pic0 and pic2 without pic1 keep only
                // pic0.
                pics.clear();

                String pic0 = intent.getStringExtra("pic0");
                String pic1 = intent.getStringExtra("pic1");
                String pic2 = intent.getStringExtra("pic2");
                if (pic0 != null) {
                    pics.add(pic0);
                    if (pic1 != null) {
                        pics.add(pic1);
                        if (pic2 != null) {
                            pics.add(pic2);
                        }
                    }
                }
                updatePicLayout();
                break;

            case "户籍":
                param_huji1 = intent.getStringExtra(JXConstant.PARAM1);     // 户籍1
                param_huji2 = intent.getStringExtra(JXConstant.PARAM2);     // 户籍2
                // Both fields are overwritten even when null, but the label is only updated when
                // both are present, so the label can show an older value that doSave will reject.
                if (!TextUtils.isEmpty(param_huji1) && !TextUtils.isEmpty(param_huji2)) {
                    param = param_huji1 + "-" + param_huji2;
                    _huji.setText(param);
                }
                break;
            case "出生年份":
                // A missing ID becomes -1, which doSave treats as not chosen, even if the
                // description label was updated.
                param_birth = intent.getIntExtra(JXConstant.PARAM1, -1);     // ID
                param = intent.getStringExtra(JXConstant.PARAM2);         // 描述
                if (!TextUtils.isEmpty(param)) {
                    _birth.setText(param);
                }
                break;
            case "工作年限":
                param_worksId = intent.getIntExtra(JXConstant.PARAM1, -1);     // ID
                param = intent.getStringExtra(JXConstant.PARAM2);           // 描述
                if (!TextUtils.isEmpty(param)) {
                    _works.setText(param);
                }
                break;
            case "期望薪资":
                // Stored as a string ID, unlike the int IDs above, so doSave checks it for
                // emptiness rather than sign.
                param_salaryId = intent.getStringExtra(JXConstant.PARAM1);     // ID
                param = intent.getStringExtra(JXConstant.PARAM2);           // 描述
                if (!TextUtils.isEmpty(param)) {
                    _salary.setText(param);
                }
                break;
            case "期望职位":
                // The result must contain "jobs", because a null list would fail at size(). The
                // label joins the job2 names with a full-width comma; for example, two jobs A and
                // B display "A，B".
                jobs = intent.getParcelableArrayListExtra("jobs");
                String str = "";
                for (i = 0; i < jobs.size(); i++) {
                    if (i == 0) {
                        str += jobs.get(i).getJob2();
                    } else {
                        str += "，" + jobs.get(i).getJob2();
                    }
                }
                _job.setText(str);
                break;
        }
    }

    /**
     * An empty list hides the preview and clears the bitmap; otherwise only the first path is
     * shown, loaded as a file URI.
     */
    private void updatePicLayout() {
        if (pics.size() == 0) {
            pic_view.setVisibility(View.GONE);
            _pic.setImageBitmap(null);
        } else {
            pic_view.setVisibility(View.VISIBLE);
            _pic.setImageURI(Uri.fromFile(new File(pics.get(0))));
        }
    }

    private void resultTakePhoto(String path) {
        // Opens RegPicsView with just the newly taken path as pic0, without the photos already in
        // pics.
        Intent intent = new Intent(RegInfoView.this, RegPicsView.class);
        intent.putExtra("pic0", path);
        startActivity(intent);
    }
}
