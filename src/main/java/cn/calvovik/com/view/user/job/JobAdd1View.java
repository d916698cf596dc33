/*
 * Collects the first page of a company's job posting and forwards every value to JobAdd2View for
 * the second page. Contact details, address and flags come in through the launching intent.
 * Category, salary, area and description are chosen in child activities and returned through
 * onActivityResult, while age and expiry dates come from lazily built pickers. On save, the form
 * is validated and the job name is checked against the server before the next page starts. The
 * name check also runs whenever the name field loses focus, and both requests share one progress
 * dialog field.
 */
package cn.calvovik.com.view.user.job;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.RegexUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.picker.AgeScopePicker;
import cn.obsatro.zp.common.picker.ExpireDatePicker;
import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.com.view.opt.Opt_JobClassView;
import cn.calvovik.com.view.opt.Opt_SalaryView;
import cn.calvovik.com.view.opt.Opt_WorkAreaView;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.global.view.edit.Edit_2View;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;

/**
 * 企业职位发布页
 */
public class JobAdd1View extends Activity {
    /**
     * Read from the intent; when true the urgent-hiring row is shown, otherwise it is hidden and
     * fastFlag stays false unless the box was checked.
     */
    private boolean vipFlag;

    // 来源页
    private int srcPage;
    // 职位名称
    private String jobName;
    // 招聘人数
    private String number;
    // 职位类别
    private String jobClass1;
    /**
     * Second-level category, set together with jobClass1 only from request 101; saving is blocked
     * while either is empty.
     */
    private String jobClass2;
    // 职位类型
    private int jobTypeId = 1;
    // 年龄条件
    private int minAge;
    /**
     * Zero on either bound means no limit on that side, as the age label built in clickAgeScope
     * shows.
     */
    private int maxAge;
    // 是否急聘
    private boolean fastFlag;
    // 薪资条件
    private String salaryId = "0";
    // 工作地点
    private String area1;
    /**
     * Set together with area1 only from request 104; both must be non-empty to save.
     */
    private String area2;
    // 工作地址
    private String address;
    // 职位描述
    private String detail;
    // 联系人
    private String contact;
    private String tel;
    /**
     * The contact fields and their keep flags are never edited here, only copied from the incoming
     * intent to the next page.
     */
    private boolean phoneKeep;
    private String mobile;
    private boolean mobileKeep;
    private String email;
    private boolean emailKeep;
    // 职位过期日期
    private int expireYear;
    /**
     * Stored 1-based (January is 1), unlike Calendar.MONTH, and passed that way to the picker and
     * the next page.
     */
    private int expireMonth;
    private int expireDay;
    // 插件
    private AgeScopePicker ageScopePicker;
    /**
     * Both pickers are created on first use and reused, so they keep their callbacks across later
     * openings.
     */
    private ExpireDatePicker expireDatePicker;
    /**
     * Shared by the save request and the focus-loss name check; whichever assigned it last is what
     * onDestroy dismisses.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before dataTask because dataTask reads vipFlag and address, which
        // initView loads from the intent.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.c_view_jobadd1);
        StatusBarUtils.setStatusBar(this);
        initView();
        dataTask();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still open from a pending request so it does not outlive the activity
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        // 页面间传值
        srcPage = getIntent().getIntExtra("srcPage", 0);
        // Missing extras leave booleans false and strings null, so a null address simply shows an
        // empty field.
        vipFlag = getIntent().getBooleanExtra("vipFlag", false);
        contact = getIntent().getStringExtra("contact");
        tel = getIntent().getStringExtra("tel");
        phoneKeep = getIntent().getBooleanExtra("phoneKeep", false);
        mobile = getIntent().getStringExtra("mobile");
        mobileKeep = getIntent().getBooleanExtra("mobileKeep", false);
        email = getIntent().getStringExtra("email");
        emailKeep = getIntent().getBooleanExtra("emailKeep", false);
        address = getIntent().getStringExtra("address");

        ((TextView) findViewById(R.id.nav_title)).setText("发布职位(1/2)");
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void dataTask() {
        // Request code 101 routes the chosen category back to onActivityResult; the current first
        // level is passed so the picker can start from it.
        findViewById(R.id.jobClass_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JobAdd1View.this, Opt_JobClassView.class);
                intent.putExtra("jobClass1", jobClass1);
                startActivityForResult(intent, 101);
            }
        });
        final EditText _jobName = (EditText) findViewById(R.id._jobName);
        _jobName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks only when focus leaves the field, and the name is sent trimmed, even when
                // empty.
                if (!hasFocus) {
                    String jobName = _jobName.getText().toString().trim();
                    checkJobName(v, jobName);
                }
            }
        });

        if (vipFlag) {
            findViewById(R.id.jipin_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.jipin_view).setVisibility(View.GONE);
        }
        
        // The default expiry is three months ahead; Calendar clamps the day, so starting on
        // January 31 gives April 30, stored as 2024, 4, 30 style values after adding 1 to the
        // zero-based month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 3);
        expireYear = calendar.get(Calendar.YEAR);
        expireMonth = calendar.get(Calendar.MONTH) + 1;
        expireDay = calendar.get(Calendar.DAY_OF_MONTH);
        ((TextView) findViewById(R.id.expireDate)).setText(String.valueOf(expireYear + "年" + expireMonth + "月" + expireDay + "日"));
        findViewById(R.id.expireDate).setOnClickListener(view -> clickExpireDate());

        findViewById(R.id.age).setOnClickListener(view -> clickAgeScope());
        // Salary, area and description each use their own request code (103, 104, 108) that
        // onActivityResult switches on.
        findViewById(R.id.salary_view).setOnClickListener(view -> startActivityForResult(new Intent(this, Opt_SalaryView.class), 103));
        findViewById(R.id.area_view).setOnClickListener(view -> {
            Intent intent = new Intent(this, Opt_WorkAreaView.class);
            intent.putExtra("area1", area1);
            startActivityForResult(intent, 104);
        });
        ((TextView) findViewById(R.id._address)).setText(address);
        findViewById(R.id.detail_view).setOnClickListener(view -> {
            // The editor receives the current description so it opens with the existing text
            // rather than empty.
            Intent intent = new Intent(this, Edit_2View.class);
            intent.putExtra("nav_title", "职位描述");
            intent.putExtra("text", detail);
            startActivityForResult(intent, 108);
        });
        findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSave(view);
            }
        });
    }

    private void doSave(View view) {
        // Typed fields are read only at save time; picker-backed fields were already stored as
        // results arrived.
        ZpUtils.hideKeyboard(view, this);
        jobName = ((EditText) findViewById(R.id._jobName)).getText().toString().trim();
        number = ((EditText) findViewById(R.id._number)).getText().toString().trim();
        fastFlag = ((CheckBox) findViewById(R.id._jipin)).isChecked();
        address = ((EditText) findViewById(R.id._address)).getText().toString().trim();

        // A blank headcount becomes 0 so it passes the unsigned-integer check and is sent as zero.
        if (StringUtils.isEmpty(number)) {
            number = "0";
        }
        // Checks run in form order and only the first failure is shown, e.g. a missing category
        // hides a missing address message.
        if (TextUtils.isEmpty(jobClass1) || TextUtils.isEmpty(jobClass2)) {
            AndroidUtils.showMsg("请选择职位类别");
        } else if (TextUtils.isEmpty(jobName)) {
            AndroidUtils.showMsg("请输入职位名称");
        } else if (!RegexUtils.isUnsignedInt(number)) {
            AndroidUtils.showMsg("招聘人数填写不正确");
        } else if (TextUtils.isEmpty(area1) || TextUtils.isEmpty(area2)) {
            AndroidUtils.showMsg("请选择工作地区");
        } else if (TextUtils.isEmpty(address)) {
            AndroidUtils.showMsg("请输入工作地址");
        } else if (TextUtils.isEmpty(detail)) {
            AndroidUtils.showMsg("请输入职位描述");
        } else {
            // Indeterminate and not cancelable, so the user cannot act until the callback
            // dismisses it.
            progressDialog = ProgressDialog.show(this, null, "数据处理中...", true, false);
            Account_M comAccount = ZpUtils.getComAccount(this);
            // The name is checked again here because the focus-loss check only shows a warning and
            // does not block saving.
            NetUtils.builder().url("http://app.recruit.example/com/checkJobNameExist").add("cid", comAccount.getComId())
                    .add("jname", jobName)
                    .post(new NetUtils.CallBack() {
                        @Override
                        public void onSuccess(String response) {
                            // Dialog and view changes are posted to the UI thread before touching
                            // the activity.
                            runOnUiThread(() -> {
                                progressDialog.dismiss();
                                JSONObject obj = JSON.parseObject(response);
                                // A true result means the name already exists for this company, so
                                // saving stops with a message and no navigation.
                                if (JsonUtils.getBooleanValue(obj, "result")) {
                                    AndroidUtils.showMsg("职位名称重复");
                                } else {
                                    Intent intent = new Intent(JobAdd1View.this, JobAdd2View.class);
                                    intent.putExtra("srcPage", srcPage);
                                    intent.putExtra("jobClass1", jobClass1);
                                    intent.putExtra("jobClass2", jobClass2);
                                    intent.putExtra("jobName", jobName);
                                    // number already passed isUnsignedInt, so it is sent as an int
                                    // rather than the string it was read as.
                                    intent.putExtra("number", Integer.parseInt(number));
                                    intent.putExtra("minAge", minAge);
                                    intent.putExtra("maxAge", maxAge);
                                    intent.putExtra("fastFlag", fastFlag);
                                    intent.putExtra("jobTypeId", jobTypeId);
                                    intent.putExtra("salaryId", salaryId);
                                    intent.putExtra("area1", area1);
                                    intent.putExtra("area2", area2);
                                    intent.putExtra("address", address);
                                    intent.putExtra("detail", detail);
                                    intent.putExtra("contact", contact);
                                    intent.putExtra("tel", tel);
                                    intent.putExtra("phoneKeep", phoneKeep);
                                    intent.putExtra("mobile", mobile);
                                    intent.putExtra("mobileKeep", mobileKeep);
                                    intent.putExtra("email", email);
                                    intent.putExtra("emailKeep", emailKeep);
                                    // The expiry is passed as three separate ints, with the month
                                    // 1-based.
                                    intent.putExtra("expireYear", expireYear);
                                    intent.putExtra("expireMonth", expireMonth);
                                    intent.putExtra("expireDay", expireDay);
                                    startActivity(intent);
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            // Network failure only dismisses the dialog and shows an error; the
                            // form keeps its values for another try.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    AndroidUtils.showMsg("网络连接失败");
                                }
                            });
                        }
                    });
        }

    }

    /**
     * 检测职位名称
     */
    private void checkJobName(View view, String jobName) {
        // Uses the same endpoint and parameters as doSave, but only toggles the inline warning
        // instead of blocking.
        ZpUtils.hideKeyboard(view, this);
        progressDialog = ProgressDialog.show(this, null, "数据处理中...", true, false);
        Account_M comAccount = ZpUtils.getComAccount(this);
        NetUtils.builder().url("http://app.recruit.example/com/checkJobNameExist").add("cid", comAccount.getComId()).add("jname", jobName).post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        JSONObject obj = JSON.parseObject(value);
                        // The warning view is shown only on a true result and hidden otherwise, so
                        // a later unique name clears an earlier warning.
                        if (JsonUtils.getBooleanValue(obj, "result")) {
                            findViewById(R.id.jobName_exist).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.jobName_exist).setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // A failed check hides the warning rather than leaving a stale one from an
                        // earlier name.
                        findViewById(R.id.jobName_exist).setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    private void clickExpireDate() {
        // The callback writes the chosen date back into the fields and the label, so later
        // openings start from the last choice.
        if (expireDatePicker == null) {
            expireDatePicker = new ExpireDatePicker(this, (year, month, day) -> {
                expireYear = year;
                expireMonth = month;
                expireDay = day;
                ((TextView) findViewById(R.id.expireDate)).setText(String.valueOf(expireYear + "年" + expireMonth + "月" + expireDay + "日"));
            });
        }
        // Opens on the stored date, which is the three-month default until the user picks another.
        expireDatePicker.show(expireYear, expireMonth, expireDay);
    }

    private void clickAgeScope() {
        if (ageScopePicker == null) {
            // The picker hands back two items whose ids become the bounds; 0 on either side means
            // unbounded.
            ageScopePicker = new AgeScopePicker(this, (minDto, maxDto) -> {
                minAge = minDto.getId();
                // The label below covers four cases: both 0 shows no limit, min 0 with max 35
                // shows an "under 35" text, min 20 with max 0 shows an "over 20" text, and 20 with
                // 35 shows the range 20-35.
                maxAge = maxDto.getId();
                ((TextView) findViewById(R.id.age)).setText(minAge == 0 && maxAge == 0 ? "不限" : (minAge == 0 ? (maxAge + "岁以下") : (maxAge == 0 ? minAge + "岁以上" : (minAge + "-" + maxAge + "岁"))));
            });
        }
        // Opens on the current bounds, both 0 until a first choice is made.
        ageScopePicker.show(minAge, maxAge);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reads data only when resultCode is RESULT_OK, so a cancelled child screen
        // keeps the earlier selection and label.
        switch (requestCode) {
            case 101://职位类别
                if (resultCode == RESULT_OK) {
                    jobClass1 = data.getStringExtra("jobClass1");
                    jobClass2 = data.getStringExtra("jobClass2");
                    ((TextView) findViewById(R.id._jobClass)).setText(jobClass1 + "-" + jobClass2);
                }
                break;
            case 102://职位类型
                if (resultCode == RESULT_OK) {
                    // Defaults to 1 when the extra is absent, matching the field's initial value.
                    jobTypeId = data.getIntExtra("jobTypeId", 1);
                    String jobType = data.getStringExtra("jobType");
                    ((TextView) findViewById(R.id._jobType)).setText(jobType);
                }
                break;
            case 103://薪资条件
                if (resultCode == RESULT_OK) {
                    // salaryId stays a string, starting from "0", and is forwarded unchanged.
                    salaryId = data.getStringExtra("salaryId");
                    String salary = data.getStringExtra("salary");
                    ((TextView) findViewById(R.id._salary)).setText(salary);
                }
                break;
            case 104://工作地点
                if (resultCode == RESULT_OK) {
                    // area1 is also sent back to the area picker next time it opens, so the user
                    // starts from the last region.
                    area1 = data.getStringExtra("area1");
                    area2 = data.getStringExtra("area2");
                    ((TextView) findViewById(R.id._area)).setText(area1 + " " + area2);
                }
                break;
            case 108://职位描述
                if (resultCode == RESULT_OK) {
                    // The edited text is stored in detail, which doSave requires to be non-empty.
                    detail = data.getStringExtra("text");
                    ((TextView) findViewById(R.id._detail)).setText(detail);
                }
                break;
        }
    }

}
