/*
 * Loads an existing job posting for the job id passed in the launching intent, fills the edit form
 * with it, lets the user change values, then checks the form and posts every field back to the
 * server. Selections held in fields come from four places: the load response, the two lazily
 * created pickers, child screens whose results arrive in onActivityResult by request code, and the
 * EditTexts read in doSave. The selection rows and the save button get their click listeners only
 * inside the load success handler, so nothing can be picked or saved until a load succeeds. Both
 * network calls switch to the UI thread with runOnUiThread before they touch views or fields.
 */
package cn.calvovik.com.view.user.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.RegexUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.picker.AgeScopePicker;
import cn.obsatro.zp.common.picker.ExpireDatePicker;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.com.view.opt.Opt_EduView;
import cn.calvovik.com.view.opt.Opt_JobClassView;
import cn.calvovik.com.view.opt.Opt_SalaryView;
import cn.calvovik.com.view.opt.Opt_SexView;
import cn.calvovik.com.view.opt.Opt_WorkAreaView;
import cn.calvovik.com.view.opt.Opt_WorksView;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.global.view.edit.Edit_2View;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 编辑职位
 */
public class JobEditView extends BaseActivity {
    /**
     * Created on the first tap of the expiry row and reused after that, so each later tap reopens
     * the same picker with the current expiry values.
     */
    private ExpireDatePicker expireDatePicker;
    /**
     * Created on the first tap of the age row and reused, in the same way as the expiry picker.
     */
    private AgeScopePicker ageScopePicker;
    /**
     * Overlays for the loading and failure states. showLoading, showFail and showSuccess set them
     * so that at most one is visible.
     */
    private View _fail, _loading;
    /**
     * Read from the intent with a default of 0 and sent as "jid" in both the load request and the
     * save request.
     */
    private int jobId;
    /**
     * The expiry date is held as three separate ints. The load response sets them, the expiry
     * picker overwrites them, and doSave sends each one as a string.
     */
    private int expireYear;
    private int expireMonth;
    private int expireDay;
    /**
     * First and second level job category. They come from the load response or from the request
     * 101 result, and doSave refuses to save unless both are non-empty.
     */
    private String jobClass1;
    private String jobClass2;
    /**
     * Set from the load response, but doSave overwrites it with the trimmed EditText text, so the
     * loaded value only seeds the field.
     */
    private String jobName; //职位名称
    /**
     * Age bounds. A value of 0 means that side has no limit, and this decides which of the four
     * age labels is shown.
     */
    private int minAge;
    private int maxAge;
    /**
     * doSave reads this from the checkbox whether or not the urgent row is visible.
     */
    private boolean fastFlag; //是否 急聘
    /**
     * Loaded and sent back unchanged unless a request 102 result replaces it.
     */
    private int jobTypeId;
    /**
     * Kept as a String, while the other selection ids are ints. Only this id is sent; the salary
     * display text is not.
     */
    private String salaryId;
    /**
     * Two-level work area. It is set by the load response or by the request 104 result, and both
     * parts are required to save.
     */
    private String area1;
    private String area2;
    /**
     * Ids returned by the experience, education and sex pickers, with requests 105, 106 and 107.
     * Each is sent as a string on save.
     */
    private int worksId;
    private int eduId; //学历id
    private int sexId; //性别id
    /**
     * doSave does not read this from any EditText. Only the load response or the Edit_2View result
     * (request 108) changes it.
     */
    private String detail; //职责描述
    /**
     * Each of these is overwritten from its EditText in doSave before validation.
     */
    private String contact;
    private String tel;
    private String mobile;
    private String email;
    private String address;
    /**
     * True means the contact item is marked private and its private view is visible. The
     * public/private click listeners keep each flag in step with the views.
     */
    private boolean phoneKeep;
    private boolean mobileKeep;
    private boolean emailKeep;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView because initView looks up views by id. dataTask
        // needs _loading and _fail, which initView assigns, so these three calls must stay in this
        // order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_view_jobedit);
        initView();
        dataTask();
    }

    private void initView() {
        // A missing extra leaves jobId at 0, and 0 is then sent as the job id.
        jobId = getIntent().getIntExtra("jobId", 0);
        ((TextView) findViewById(R.id.nav_title)).setText("编辑职位");
        // The left navigation button calls back(), which comes from BaseActivity.
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // These must be assigned before dataTask runs, because showLoading and showFail use them
        // directly.
        _loading = findViewById(R.id._loading);
        _fail = findViewById(R.id._fail);
        // Tapping the failure view repeats the whole load, including resetting every field from
        // the new response.
        _fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTask();
            }
        });
        //点击有效期
        findViewById(R.id.expireDate).setOnClickListener(view -> clickExpireDate());
        //点击年龄
        findViewById(R.id.age).setOnClickListener(view -> clickAgeScope());
    }

    /**
     * 加载数据
     */
    private void dataTask() {
        // Shows the loading overlay and hides the failure overlay while the request is in flight.
        showLoading();
        // The company account credentials are sent with the load request and with the save
        // request.
        Account_M account_m = ZpUtils.getComAccount(this);
        // Posts the credentials and job id. The success branch parses the JSON reply and the
        // failure branch shows the retry view, and both run their work on the UI thread.
        NetUtils.builder()
                .url("https://app.jobsite.example/com/jobEdit")
                .add("username", account_m.getUsername())
                .add("password", account_m.getPassword())
                .add("jid", jobId)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each block below reads its keys from the parsed reply, stores
                                // the editable values in fields and mirrors them into the matching
                                // view.
                                JSONObject jsonObject = JSON.parseObject(value);
                                //------------ 有效期 ------------
                                expireYear = JsonUtils.getIntValue(jsonObject, "expireYear");
                                // The label joins the three numbers without zero padding, so a
                                // month of 6 shows as 6 and not 06.
                                expireMonth = JsonUtils.getIntValue(jsonObject, "expireMonth");
                                expireDay = JsonUtils.getIntValue(jsonObject, "expireDay");
                                ((TextView) findViewById(R.id.expireDate)).setText(String.valueOf(expireYear + "年" + expireMonth + "月" + expireDay + "日"));

                                //------------ 职位类别 ------------
                                jobClass1 = JsonUtils.getStringValue(jsonObject, "jobClass1");
                                jobClass2 = JsonUtils.getStringValue(jsonObject, "jobClass2");
                                ((TextView) findViewById(R.id._jobClass)).setText(String.valueOf(jobClass1 + "-" + jobClass2));
                                // The category row passes the current first-level category to
                                // Opt_JobClassView. The chosen pair comes back through request
                                // 101.
                                findViewById(R.id.jobClass_view).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JobEditView.this, Opt_JobClassView.class);
                                        intent.putExtra("jobClass1", jobClass1);
                                        startActivityForResult(intent, 101);
                                    }
                                });
                                //------------ 职位名称 ------------
                                jobName = JsonUtils.getStringValue(jsonObject, "jobName");
                                ((TextView) findViewById(R.id._jobName)).setText(jobName);
                                //------------ 招聘人数 ------------
                                int number = JsonUtils.getIntValue(jsonObject, "number");
                                // A count of 0 is shown as an empty field. doSave turns an empty
                                // field back into "0", so an unset count keeps the same value
                                // across load and save.
                                if (number == 0) {
                                    ((TextView) findViewById(R.id._number)).setText("");
                                } else {
                                    ((TextView) findViewById(R.id._number)).setText(String.valueOf(number));
                                }
                                //------------ 招聘年龄段 ------------
                                minAge = JsonUtils.getIntValue(jsonObject, "minAge");
                                // Age label rules, also used in clickAgeScope: 0 and 0 give "不限";
                                // 0 and 35 give "35岁以下"; 18 and 0 give "18岁以上"; 18 and 35 give
                                // "18-35岁".
                                maxAge = JsonUtils.getIntValue(jsonObject, "maxAge");
                                String age_text;
                                if (minAge == 0 && maxAge == 0) {
                                    age_text = "不限";
                                } else if (minAge == 0) {
                                    age_text = String.valueOf(maxAge + "岁以下");
                                } else if (maxAge == 0) {
                                    age_text = String.valueOf(minAge + "岁以上");
                                } else {
                                    age_text = String.valueOf(minAge + "-" + maxAge + "岁");
                                }
                                ((TextView) findViewById(R.id.age)).setText(age_text);
                                //------------ 急聘 ------------
                                boolean vipFlag = JsonUtils.getBooleanValue(jsonObject, "vipFlag");
                                fastFlag = JsonUtils.getBooleanValue(jsonObject, "fastFlag");
                                if (vipFlag) { //显示急聘
                                    findViewById(R.id.jipin_view).setVisibility(View.VISIBLE);
                                    ((CheckBox) findViewById(R.id._jipin)).setChecked(fastFlag);
                                } else {
                                    findViewById(R.id.jipin_view).setVisibility(View.GONE);
                                }
                                //------------ 薪资待遇 ------------
                                jobTypeId = JsonUtils.getIntValue(jsonObject, "jobTypeId");
                                salaryId = JsonUtils.getStringValue(jsonObject, "salaryId");
                                // Only the salary display text goes into the view. salaryId holds
                                // the value that is submitted.
                                String salary = JsonUtils.getStringValue(jsonObject, "salary");
                                ((TextView) findViewById(R.id._salary)).setText(salary);
                                // The salary row opens the salary chooser. Its id and text come
                                // back through request 103.
                                findViewById(R.id.salary_view).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JobEditView.this, Opt_SalaryView.class);
                                        startActivityForResult(intent, 103);
                                    }
                                });
                                //------------ 工作地区 ------------
                                area1 = JsonUtils.getStringValue(jsonObject, "area1");
                                area2 = JsonUtils.getStringValue(jsonObject, "area2");
                                ((TextView) findViewById(R.id._area)).setText(String.valueOf(area1 + " " + area2));
                                // The area row passes the current first-level area to the area
                                // chooser. Both levels come back through request 104.
                                findViewById(R.id.area_view).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JobEditView.this, Opt_WorkAreaView.class);
                                        intent.putExtra("area1", area1);
                                        startActivityForResult(intent, 104);
                                    }
                                });
                                //------------ 工作地址 ------------
                                address = JsonUtils.getStringValue(jsonObject, "address");
                                ((TextView) findViewById(R.id._address)).setText(address);
                                //------------ 要求工龄 ------------
                                worksId = JsonUtils.getIntValue(jsonObject, "worksId");
                                String works = JsonUtils.getStringValue(jsonObject, "works");
                                ((TextView) findViewById(R.id._works)).setText(works);
                                // The experience row opens its chooser. The id and label return
                                // through request 105.
                                findViewById(R.id.works_view).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JobEditView.this, Opt_WorksView.class);
                                        startActivityForResult(intent, 105);
                                    }
                                });
                                //------------ 要求学历 ------------
                                eduId = JsonUtils.getIntValue(jsonObject, "eduId");
                                String edu = JsonUtils.getStringValue(jsonObject, "edu");
                                ((TextView) findViewById(R.id._edu)).setText(edu);
                                // The education row opens its chooser. The id and label return
                                // through request 106.
                                findViewById(R.id.edu_view).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JobEditView.this, Opt_EduView.class);
                                        startActivityForResult(intent, 106);
                                    }
                                });
                                //------------ 性别要求 ------------
                                sexId = JsonUtils.getIntValue(jsonObject, "sexId");
                                String sex = JsonUtils.getStringValue(jsonObject, "sex");
                                ((TextView) findViewById(R.id._sex)).setText(sex);
                                // The sex requirement row opens its chooser. The id and label
                                // return through request 107.
                                findViewById(R.id.sex_view).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JobEditView.this, Opt_SexView.class);
                                        startActivityForResult(intent, 107);
                                    }
                                });
                                //------------ 职责描述 ------------
                                detail = JsonUtils.getStringValue(jsonObject, "detail");
                                ((TextView) findViewById(R.id._detail)).setText(detail);
                                // The description is edited in Edit_2View, which gets a title and
                                // the current text. The edited text returns in the "text" extra
                                // for request 108.
                                findViewById(R.id.detail_view).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JobEditView.this, Edit_2View.class);
                                        intent.putExtra("nav_title", "职位描述");
                                        intent.putExtra("text", detail);
                                        startActivityForResult(intent, 108);
                                    }
                                });
                                //------------ 联系人 ------------
                                contact = JsonUtils.getStringValue(jsonObject, "contact");
                                ((TextView) findViewById(R.id._contact)).setText(contact);

                                //------------ 联系电话 ------------
                                tel = JsonUtils.getStringValue(jsonObject, "tel");
                                // When phoneKeep is true the private view is shown and the public
                                // view is hidden. Otherwise it is the reverse. Mobile and email
                                // below follow the same rule.
                                phoneKeep = JsonUtils.getBooleanValue(jsonObject, "phoneKeep");
                                ((TextView) findViewById(R.id._tel)).setText(tel);
                                if (phoneKeep) {
                                    findViewById(R.id.tel_public).setVisibility(View.GONE);
                                    findViewById(R.id.tel_private).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.tel_private).setVisibility(View.GONE);
                                    findViewById(R.id.tel_public).setVisibility(View.VISIBLE);
                                }
                                //------------ 手机号码 ------------
                                mobile = JsonUtils.getStringValue(jsonObject, "mobile");
                                mobileKeep = JsonUtils.getBooleanValue(jsonObject, "mobileKeep");
                                ((TextView) findViewById(R.id._mobile)).setText(mobile);
                                if (mobileKeep) {
                                    findViewById(R.id.mobile_public).setVisibility(View.GONE);
                                    findViewById(R.id.mobile_private).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.mobile_private).setVisibility(View.GONE);
                                    findViewById(R.id.mobile_public).setVisibility(View.VISIBLE);
                                }
                                //------------ 电子邮箱 ------------
                                email = JsonUtils.getStringValue(jsonObject, "email");
                                emailKeep = JsonUtils.getBooleanValue(jsonObject, "emailKeep");
                                ((TextView) findViewById(R.id._email)).setText(email);
                                if (emailKeep) {
                                    findViewById(R.id.email_public).setVisibility(View.GONE);
                                    findViewById(R.id.email_private).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.email_private).setVisibility(View.GONE);
                                    findViewById(R.id.email_public).setVisibility(View.VISIBLE);
                                }
                                //点击 公开/保密
                                findViewById(R.id.tel_public).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        findViewById(R.id.tel_public).setVisibility(View.GONE);
                                        findViewById(R.id.tel_private).setVisibility(View.VISIBLE);
                                        phoneKeep = true;
                                    }
                                });
                                findViewById(R.id.tel_private).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        findViewById(R.id.tel_private).setVisibility(View.GONE);
                                        findViewById(R.id.tel_public).setVisibility(View.VISIBLE);
                                        phoneKeep = false;
                                    }
                                });
                                findViewById(R.id.mobile_public).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        findViewById(R.id.mobile_public).setVisibility(View.GONE);
                                        findViewById(R.id.mobile_private).setVisibility(View.VISIBLE);
                                        mobileKeep = true;
                                    }
                                });
                                findViewById(R.id.mobile_private).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        findViewById(R.id.mobile_private).setVisibility(View.GONE);
                                        findViewById(R.id.mobile_public).setVisibility(View.VISIBLE);
                                        mobileKeep = false;
                                    }
                                });
                                findViewById(R.id.email_public).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        findViewById(R.id.email_public).setVisibility(View.GONE);
                                        findViewById(R.id.email_private).setVisibility(View.VISIBLE);
                                        emailKeep = true;
                                    }
                                });
                                findViewById(R.id.email_private).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        findViewById(R.id.email_private).setVisibility(View.GONE);
                                        findViewById(R.id.email_public).setVisibility(View.VISIBLE);
                                        emailKeep = false;
                                    }
                                });

                                //------------ 保存 ------------
                                findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doSave(v);
                                    }
                                });
                                // Hides both overlays once every field and listener is in place.
                                showSuccess();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // A failed load shows the failure view, and tapping that view calls
                        // dataTask again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showFail();
                            }
                        });
                    }
                });
    }

    /**
     * 提交数据
     */
    private void doSave(View view) {
        // Hides the soft keyboard so the messages shown below are not covered by it.
        ZpUtils.hideKeyboard(view,JobEditView.this);
        // The text inputs are read and trimmed into fields before the checks, so the fields hold
        // exactly what is validated and sent.
        jobName = ((EditText) findViewById(R.id._jobName)).getText().toString().trim();
        String number = ((EditText) findViewById(R.id._number)).getText().toString().trim();
        // The urgent checkbox is read even when its row is hidden. In that case it keeps whatever
        // state the layout gave it.
        fastFlag = ((CheckBox) findViewById(R.id._jipin)).isChecked();
        address = ((EditText) findViewById(R.id._address)).getText().toString().trim();
        contact = ((EditText) findViewById(R.id._contact)).getText().toString().trim();
        tel = ((EditText) findViewById(R.id._tel)).getText().toString().trim();
        mobile = ((EditText) findViewById(R.id._mobile)).getText().toString().trim();
        email = ((EditText) findViewById(R.id._email)).getText().toString().trim();
        // An empty count becomes "0", so it passes the unsigned-integer check below and is sent as
        // 0.
        if (StringUtils.isEmpty(number)) {
            number = "0";
        }

        // The checks run in order, and only the first one that fails shows its message. Changing
        // the order changes which message the user sees when several fields are wrong.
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
        } else if (TextUtils.isEmpty(contact)) {
            AndroidUtils.showMsg("请输入联系人");
        } else if (TextUtils.isEmpty(tel) && TextUtils.isEmpty(mobile)) {
            AndroidUtils.showMsg("请输入固定电话或者手机号码");
        } else if (TextUtils.isEmpty(email)) {
            AndroidUtils.showMsg("请输入邮箱");
        } else if (!TextUtils.isEmpty(mobile) && !RegexUtils.isMobile(mobile)) {
            AndroidUtils.showMsg("手机号格式不正确");
        } else if (!TextUtils.isEmpty(tel) && !RegexUtils.isTel(tel)) {
            AndroidUtils.showMsg("固定电话格式不正确");
        } else if (!RegexUtils.isEmail(email)) {
            AndroidUtils.showMsg("邮箱格式不正确");
        } else { //发送到服务器
            // The loading dialog stays up until one of the two callbacks below hides it.
            showLoadingDialog();
            Account_M account_m = ZpUtils.getComAccount(this);
            // The save request sends the account, the job id and every form field. Ints and
            // booleans are mostly converted to strings first.
            NetUtils.builder()
                    .url("https://app.jobsite.example/ac/saveJob")
                    .add("v", 190807) //版本号
                    .add("username", account_m.getUsername())
                    .add("password", account_m.getPassword())
                    .add("jid", String.valueOf(jobId))
                    .add("jname", jobName)
                    .add("number", Integer.parseInt(number))
                    .add("minAge", minAge)
                    .add("maxAge", maxAge)
                    .add("jobClass1", jobClass1)
                    .add("jobClass2", jobClass2)
                    .add("fastFlag", String.valueOf(fastFlag))
                    .add("jobTypeId", String.valueOf(jobTypeId))
                    .add("salaryId", salaryId)
                    .add("area1", area1)
                    .add("area2", area2)
                    .add("worksId", String.valueOf(worksId))
                    .add("eduId", String.valueOf(eduId))
                    .add("sexId", String.valueOf(sexId))
                    .add("detail", detail)
                    .add("contact", contact)
                    .add("tel", tel)
                    .add("phoneKeep", String.valueOf(phoneKeep))
                    .add("mobile", mobile)
                    .add("mobileKeep", String.valueOf(mobileKeep))
                    .add("email", email)
                    .add("emailKeep", String.valueOf(emailKeep))
                    .add("address", address)
                    .add("expireYear", String.valueOf(expireYear))
                    .add("expireMonth", String.valueOf(expireMonth))
                    .add("expireDay", String.valueOf(expireDay))
                    .post(new NetUtils.CallBack() {
                        @Override
                        public void onSuccess(final String value) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is hidden first so it closes whatever the server
                                    // answers.
                                    hideLoadingDialog();
                                    JSONObject jsonObject = JSON.parseObject(value);
                                    int resultCode = JsonUtils.getIntValue(jsonObject, "resultCode");
                                    String resultMsg = JsonUtils.getStringValue(jsonObject, "resultMsg");
                                    // The server's message is shown for every result code, on
                                    // success and on failure.
                                    AndroidUtils.showMsg(resultMsg);
                                    // Only result code 999 counts as success. The activity then
                                    // sets RESULT_OK so the calling screen can refresh, and
                                    // closes. Any other code keeps the form open for more edits.
                                    if (resultCode == 999) {
                                        //通知上一页面
                                        setResult(RESULT_OK);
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
                                    hideLoadingDialog();
                                    // A network failure leaves the form and fields untouched, so
                                    // the user can tap save again.
                                    AndroidUtils.showMsg("网络连接失败");
                                }
                            });
                        }
                    });
        }
    }

    /**
     * 点击有效期
     */
    private void clickExpireDate() {
        // The picker and its callback are built only once. The callback stores the chosen parts
        // and rewrites the label in the same unpadded format as the load step.
        if (expireDatePicker == null) {
            expireDatePicker = new ExpireDatePicker(this, new ExpireDatePicker.CallBack() {
                @Override
                public void onItemClick(int year, int month, int day) {
                    expireYear = year;
                    expireMonth = month;
                    expireDay = day;
                    String v = expireYear + "年" + expireMonth + "月" + expireDay + "日";
                    ((TextView) findViewById(R.id.expireDate)).setText(v);
                }
            });
        }
        // The picker is shown with the current expiry values, which are either the loaded values
        // or the last ones picked.
        expireDatePicker.show(expireYear, expireMonth, expireDay);
    }

    /**
     * 点击年龄段
     */
    private void clickAgeScope() {
        if (ageScopePicker == null) {
            // The ids of the chosen min and max items become the bounds. An id of 0 stands for an
            // open side, as in the load step.
            ageScopePicker = new AgeScopePicker(this, (min, max) -> {
                minAge = min.getId();
                maxAge = max.getId();
                // The label rules repeat the ones in the load handler, so the two must be changed
                // together.
                String a = "";
                if (minAge == 0 && maxAge == 0) {
                    a = "不限";
                } else if (minAge == 0) {
                    a = maxAge + "岁以下";
                } else if (maxAge == 0) {
                    a = minAge + "岁以上";
                } else {
                    a = minAge + "-" + maxAge + "岁";
                }
                ((TextView) findViewById(R.id.age)).setText(a);
            });
        }
        // The current bounds are passed in each time, so the picker opens on the loaded or last
        // chosen range.
        ageScopePicker.show(minAge, maxAge);
    }

    /**
     * 接收跳转结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request codes used by the startActivityForResult calls above. For
        // every code a result other than RESULT_OK leaves the fields and views unchanged, and data
        // is read only after that check.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101: //职位类别
                if (resultCode == RESULT_OK) {
                    // Both category levels are replaced together, and the label shows them joined
                    // with a hyphen.
                    jobClass1 = data.getStringExtra("jobClass1");
                    jobClass2 = data.getStringExtra("jobClass2");
                    ((TextView) findViewById(R.id._jobClass)).setText(String.valueOf(jobClass1 + "-" + jobClass2));
                }
                break;
            case 102://工作性质
                if (resultCode == RESULT_OK) {
                    // The job type id falls back to 1 when the extra is missing, while the other
                    // id extras fall back to 0.
                    jobTypeId = data.getIntExtra("jobTypeId", 1);
                    String jobType = data.getStringExtra("jobType");
                    ((TextView) findViewById(R.id._jobType)).setText(jobType);
                }
                break;
            case 103://薪资待遇
                if (resultCode == RESULT_OK) {
                    // The salary id and display text arrive as separate extras. Only the id is
                    // kept in a field.
                    salaryId = data.getStringExtra("salaryId");
                    String salary = data.getStringExtra("salary");
                    ((TextView) findViewById(R.id._salary)).setText(salary);
                }
                break;
            case 104://工作地区
                if (resultCode == RESULT_OK) {
                    // Both area levels are replaced, and the label shows them joined with a space.
                    area1 = data.getStringExtra("area1");
                    area2 = data.getStringExtra("area2");
                    ((TextView) findViewById(R.id._area)).setText(String.valueOf(area1 + " " + area2));
                }
                break;
            case 105://工作工龄
                if (resultCode == RESULT_OK) {
                    // A missing worksId extra gives 0.
                    worksId = data.getIntExtra("worksId", 0);
                    String works = data.getStringExtra("works");
                    ((TextView) findViewById(R.id._works)).setText(works);
                }
                break;
            case 106://学历要求
                if (resultCode == RESULT_OK) {
                    // A missing eduId extra gives 0.
                    eduId = data.getIntExtra("eduId", 0);
                    String edu = data.getStringExtra("edu");
                    ((TextView) findViewById(R.id._edu)).setText(edu);
                }
                break;
            case 107://性别要求
                if (resultCode == RESULT_OK) {
                    // A missing sexId extra gives 0.
                    sexId = data.getIntExtra("sexId", 0);
                    String sex = data.getStringExtra("sex");
                    ((TextView) findViewById(R.id._sex)).setText(sex);
                }
                break;
            case 108://职位描述
                if (resultCode == RESULT_OK) {
                    // The edited description comes back under the same "text" key that was used to
                    // send it, and it replaces detail for the save step.
                    detail = data.getStringExtra("text");
                    ((TextView) findViewById(R.id._detail)).setText(detail);
                }
                break;
        }
    }


    /**
     * 加载中
     */
    private void showLoading() {
        // Used only when a load starts. It also hides a failure view left from an earlier attempt.
        _loading.setVisibility(View.VISIBLE);
        _fail.setVisibility(View.GONE);
    }

    /**
     * 加载失败点击后重新加载
     */
    void showFail() {
        // Showing the failure view makes its retry click handler reachable.
        _fail.setVisibility(View.VISIBLE);
        _loading.setVisibility(View.GONE);
    }

    /**
     * 加载完毕
     */
    void showSuccess() {
        // Both overlays are hidden, uncovering the filled-in form.
        _fail.setVisibility(View.GONE);
        _loading.setVisibility(View.GONE);
    }
}
