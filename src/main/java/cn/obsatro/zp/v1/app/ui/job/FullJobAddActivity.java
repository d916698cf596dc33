/*
 * Runs a two-step form for publishing a full-time job. Step one collects the job class, name,
 * headcount, salary, age range, requirements and description. nextStep validates those fields and
 * asks the server whether the name is taken, and only then shows step two. Step two holds contact
 * details prefilled from the "com" JSON extra, their private/public toggles, the work area and the
 * expiry date, and doSave posts everything as JSON. Picker screens return their choices through
 * onActivityResult by request code, and the work-area JSON arrives as a sticky EventBus String;
 * the fields are the shared state that carries step-one values into doSave.
 */
package cn.obsatro.zp.v1.app.ui.job;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.NumberUtils;
import cn.jalvozo.javakit.common.base.RegexUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.obsatro.zp.common.picker.AgeScopePicker;
import cn.obsatro.zp.common.picker.ExpireDatePicker;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.company.activity.PartJobPreviewActivity;
import cn.obsatro.zp.v1.app.ui.opt.WorkAreaActivity;
import cn.jx.core.dialog.ConfirmDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.dialog.builder.ConfirmDialogBuilder;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.com.dao.JobDao;
import cn.jx.zp.data.com.vo.JobNameCheckVO;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.com.view.opt.Opt_EduView;
import cn.calvovik.com.view.opt.Opt_JobClassView;
import cn.calvovik.com.view.opt.Opt_SexView;
import cn.calvovik.com.view.opt.Opt_WorksView;
import cn.calvovik.global.view.edit.Edit_2View;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.JobTypeEnum;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullJobAddActivity extends BaseActivity {

    //---------------- 联系方法 ----------------

    private String contact;

    /**
     * Fixed-line phone, prefilled from the company record and overwritten from the _tel box when
     * saving.
     */
    private String tel;
    /**
     * True means the number is marked private: tel_private is shown and tel_public hidden, and
     * tapping whichever is visible flips both the views and this flag.
     */
    private boolean phoneKeep;

    private String mobile;
    /**
     * Same public/private pattern as phoneKeep, driven by the mobile_public and mobile_private
     * views.
     */
    private boolean mobileKeep;

    private String wx;
    /**
     * Same public/private pattern as phoneKeep, driven by the wx_public and wx_private views.
     */
    private boolean wxKeep;

    private String email;
    /**
     * Same public/private pattern as phoneKeep, driven by the email_public and email_private
     * views.
     */
    private boolean emailKeep;

    /**
     * Prefilled from the company address and re-read from _address in doSave, which rejects it
     * when empty.
     */
    private String address;

    //---------------- 第一步 ----------------

    private String jobName;
    /**
     * Read from the _jipin checkbox in nextStep and sent as bestFlag; its row is shown only for
     * VIP companies, but the checkbox is read either way.
     */
    private boolean fastFlag;
    /**
     * Kept as text until doSave parses it; nextStep turns an empty entry into "0" and rejects
     * anything that is not an unsigned integer.
     */
    private String number;

    /**
     * 0 on either side means that side is open-ended, and 0 and 0 means no limit; both stay 0
     * until the age picker is used.
     */
    private int minAge, maxAge;
    /**
     * Created on the first tap of the age field and reused afterwards, so it keeps its listener.
     */
    private AgeScopePicker ageScopePicker;

    /**
     * Set only from the request-101 result; nextStep refuses to continue unless both are
     * non-empty.
     */
    private String jobClass1, jobClass2;

    /**
     * Both 0 when pay is negotiable; otherwise nextStep limits them to 1-99999, requires min below
     * max, and requires max at most three times min.
     */
    private int dealMin, dealMax;

    /**
     * 0 until the works picker returns a choice; also 0 if the result lacks the "worksId" extra.
     */
    private int worksId;

    private int eduId;

    private int sexId;

    /**
     * Text from the description editor (request 108); nextStep blocks step two while it is empty.
     */
    private String detail;

    //---------------- 第二步 ----------------

    private int expireYear, expireMonth, expireDay;
    /**
     * Created on first use, so the date picker and its callback live for the rest of the activity.
     */
    private ExpireDatePicker expireDatePicker;

    /**
     * Raw area JSON received through EventBus; the area picker cannot open until this is non-null.
     */
    private String workAreaJson;
    /**
     * Boxed so that "not chosen" is null: doSave requires the first two, and the third stays null
     * when the chosen area has no third level.
     */
    private Integer workAreaId1, workAreaId2, workAreaId3;

    //---------------- 加载 ----------------

    @Override
    protected void onStart() {
        super.onStart();
        // Registering replays the latest sticky String event at once, so area data posted before
        // this screen started still reaches onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop so that no events reach the activity while it is
        // stopped; this pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Subscribes to every String event, sticky or not, on the main thread, including the sticky
     * String this activity re-posts itself before opening the area picker.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String json) {
        // The latest event always replaces the earlier JSON.
        this.workAreaJson = json;
    }

    //---------------- 初始化 ----------------

    private void initView() {
        //设置初始值，没有接口查询
        V1_ComDTO com = JSON.parseObject(getIntent().getStringExtra("com"), V1_ComDTO.class);

        // The contact name is never re-read from the screen, so doSave checks and sends this
        // prefilled value.
        contact = com.getContact();

        tel = com.getPhone();
        phoneKeep = com.getPhoneKeep();

        mobile = com.getMobile();
        mobileKeep = com.getMobileKeep();

        wx = com.getWx();
        wxKeep = com.getWxKeep();

        email = com.getEmail();
        emailKeep = com.getEmailKeep();

        address = com.getAddr();

        // Default requirement ids before any picker is used: works and education 0 and sex 2. A
        // picker result without its id extra sets the field to 0 instead.
        worksId = 0;
        eduId = 0;
        sexId = 2;

        //选择职位类别
        findViewById(R.id.jobClass_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current first-level class so the picker can start from it; the chosen
                // pair comes back under request code 101.
                Intent intent = new Intent(FullJobAddActivity.this, Opt_JobClassView.class);
                intent.putExtra("jobClass1", jobClass1);
                startActivityForResult(intent, 101);
            }
        });

        //职位名称检测
        EditText nameEt = findViewById(R.id._jobName);
        // The name is checked with the server each time the field loses focus, even if the text
        // has not changed or is empty.
        nameEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                checkJobName(view, nameEt.getText().toString().trim());
            }
        });

        //仅VIP企业显示
        if (com.getVip()) {
            // The urgent-hiring row is shown only to VIP companies.
            findViewById(R.id.jipin_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.jipin_view).setVisibility(View.GONE);
        }

        //有效时间
        Calendar date = Calendar.getInstance();
        // The default expiry is three months from today. Calendar.add rolls the year and clamps
        // the day, so 30 November becomes 28 or 29 February of the next year.
        date.add(Calendar.MONTH, 3);

        expireYear = date.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added; the stored month is 1-based, and that is
        // the form shown and passed to the date picker.
        expireMonth = date.get(Calendar.MONTH) + 1;
        expireDay = date.get(Calendar.DAY_OF_MONTH);

        ((TextView) findViewById(R.id.expireDate)).setText(String.valueOf(expireYear + "年" + expireMonth + "月" + expireDay + "日"));

        findViewById(R.id.expireDate).setOnClickListener(view -> clickExpireDate());

        findViewById(R.id.age).setOnClickListener(view -> clickAgeScope());

        ((CheckBox) findViewById(R.id.dealFace)).setOnCheckedChangeListener((compoundButton, checked) -> {

            // Checking "negotiable" greys out, disables and shrinks both salary boxes and shows
            // the tip; unchecking restores them. nextStep then ignores their text and sends 0 and
            // 0.
            EditText min = findViewById(R.id.dealMin);
            EditText max = findViewById(R.id.dealMax);
            TextView tip = findViewById(R.id.deal_tip);

            if (checked) {
                tip.setVisibility(View.VISIBLE);

                // The boxes are shrunk to 24dp while disabled.
                setEditTextHeight(min, SizeUtils.dp2px(24));
                setEditTextHeight(max, SizeUtils.dp2px(24));

                min.setEnabled(false);
                max.setEnabled(false);

                min.setBackgroundColor(Color.parseColor("#f2f2f2"));
                max.setBackgroundColor(Color.parseColor("#f2f2f2"));
            } else {
                tip.setVisibility(View.GONE);

                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, which restores the full-height boxes.
                setEditTextHeight(min, -1);
                setEditTextHeight(max, -1);

                min.setEnabled(true);
                max.setEnabled(true);

                min.setBackgroundColor(Color.parseColor("#ffffff"));
                max.setBackgroundColor(Color.parseColor("#ffffff"));
            }

        });

        //填写职位描述
        findViewById(R.id.detail_view).setOnClickListener(view -> {
            // Opens the text editor already filled with the current description; the edited text
            // returns under request 108.
            Intent intent = new Intent(this, Edit_2View.class);
            intent.putExtra("nav_title", "职位描述");
            intent.putExtra("text", detail);
            startActivityForResult(intent, 108);
        });

        // The works, education and sex pickers below return under request codes 105, 106 and 107.
        findViewById(R.id.nextStep).setOnClickListener(this::nextStep);
        findViewById(R.id.works_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullJobAddActivity.this, Opt_WorksView.class);
                startActivityForResult(intent, 105);
            }
        });
        findViewById(R.id.edu_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullJobAddActivity.this, Opt_EduView.class);
                startActivityForResult(intent, 106);
            }
        });
        findViewById(R.id.sex_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullJobAddActivity.this, Opt_SexView.class);
                startActivityForResult(intent, 107);
            }
        });

        ((TextView) findViewById(R.id._contact)).setText(contact);

        ((TextView) findViewById(R.id._tel)).setText(tel);
        // The starting state of each private/public indicator follows the company's stored keep
        // flag.
        if (phoneKeep) {
            findViewById(R.id.tel_public).setVisibility(View.GONE);
            findViewById(R.id.tel_private).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tel_private).setVisibility(View.GONE);
            findViewById(R.id.tel_public).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id._mobile)).setText(mobile);
        if (mobileKeep) {
            findViewById(R.id.mobile_public).setVisibility(View.GONE);
            findViewById(R.id.mobile_private).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mobile_private).setVisibility(View.GONE);
            findViewById(R.id.mobile_public).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id._wx)).setText(wx);
        if (wxKeep) {
            findViewById(R.id.wx_public).setVisibility(View.GONE);
            findViewById(R.id.wx_private).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.wx_private).setVisibility(View.GONE);
            findViewById(R.id.wx_public).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id._email)).setText(email);
        if (emailKeep) {
            findViewById(R.id.email_public).setVisibility(View.GONE);
            findViewById(R.id.email_private).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.email_private).setVisibility(View.GONE);
            findViewById(R.id.email_public).setVisibility(View.VISIBLE);
        }

        // The tap handlers below only swap the two indicator views and the keep flag. The number
        // itself is not changed, and doSave sends the flag with it.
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

        findViewById(R.id.wx_public).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.wx_public).setVisibility(View.GONE);
                findViewById(R.id.wx_private).setVisibility(View.VISIBLE);
                wxKeep = true;
            }
        });
        findViewById(R.id.wx_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.wx_private).setVisibility(View.GONE);
                findViewById(R.id.wx_public).setVisibility(View.VISIBLE);
                wxKeep = false;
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

        // Taps do nothing until area JSON has arrived. The JSON is re-posted sticky before the
        // picker starts, so a subscriber that registers later can still receive it; the choice
        // returns under request 104.
        findViewById(R.id.area_view).setOnClickListener(view -> {
            if (workAreaJson != null) {
                EventBus.getDefault().postSticky(workAreaJson);
                Intent it = new Intent(this, WorkAreaActivity.class);
                startActivityForResult(it, 104);
            }
        });

        ((TextView) findViewById(R.id._address)).setText(address);

        // Saving does not call nextStep again, so it relies on the step-one fields that nextStep
        // already stored.
        findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave(v);
            }
        });
    }

    @Override
    protected void onLoad() {
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.v1_app_ui_job_add_activity);
        initView();

        // The form always opens on step one.
        showStep1();
    }

    //---------------- 下一步 ----------------

    private void nextStep(View v) {
        ZpUtils.hideKeyboard(v, this);

        // These step-one values are copied into fields here because doSave sends them later from
        // step two.
        jobName = ((EditText) findViewById(R.id._jobName)).getText().toString().trim();
        number = ((EditText) findViewById(R.id._number)).getText().toString().trim();
        fastFlag = ((CheckBox) findViewById(R.id._jipin)).isChecked();

        // An empty headcount counts as zero instead of failing the integer check below.
        if (StringUtils.isEmpty(number)) {
            number = "0";
        }

        boolean success = true;
        String err = null;

        // Checks run in a fixed order and stop at the first failure: class, then name, then name
        // length (more than 10 Java chars fails), then headcount. Only that first error message is
        // shown.
        if (TextUtils.isEmpty(jobClass1) || TextUtils.isEmpty(jobClass2)) {
            success = false;
            err = "请选择职位类别";
        } else {
            if (StringUtils.isEmpty(jobName)) {
                success = false;
                err = "请输入职位名称";
            } else {
                if (jobName.length() > 10) {
                    success = false;
                    err = "职位名称不能超过10个字符";
                } else {
                    if (!RegexUtils.isUnsignedInt(number)) {
                        success = false;
                        err = "招聘人数填写不正确";
                    }
                }
            }
        }

        if (success) {
            boolean dealFace = ((CheckBox) findViewById(R.id.dealFace)).isChecked();
            String min = ((EditText) findViewById(R.id.dealMin)).getText().toString().trim();
            String max = ((EditText) findViewById(R.id.dealMax)).getText().toString().trim();

            // Negotiable pay skips the salary boxes entirely and stores 0 and 0.
            if (dealFace) {
                dealMin = 0;
                dealMax = 0;
            } else {
                if (StringUtils.isAnyEmpty(min, max)) {
                    success = false;
                    err = "请填写薪资待遇";
                } else {
                    if (RegexUtils.isUnsignedInt(min) && RegexUtils.isUnsignedInt(max)) {
                        dealMin = NumberUtils.strToInt(min);
                        dealMax = NumberUtils.strToInt(max);
                        // Example: 3000 and 9000 pass because 9000 equals 3 × 3000; 3000 and 9001
                        // fail the threefold rule; 5000 and 5000 fail the min-below-max rule; 0
                        // fails the range check.
                        if (dealMin < 1 || dealMax < 1 || dealMin > 99999 || dealMax > 99999) {
                            success = false;
                            err = "薪资待遇只能填写1-99999";
                        } else if (dealMin >= dealMax) {
                            success = false;
                            err = "最高薪资不能低于最低薪资";
                        } else if (dealMax > dealMin * 3) {
                            success = false;
                            err = "最高月薪不能高于最低月薪3倍";
                        }
                    } else {
                        success = false;
                        err = "薪资待遇只能填写整数";
                    }
                }
            }
        }

        // The description is checked last, and only if everything above passed.
        if (success) {
            if (StringUtils.isEmpty(detail)) {
                success = false;
                err = "请输入职位描述";
            }
        }

        // The name is checked on the server by company id and name. A true "result" means the name
        // is already used, and step two appears only when it is false.
        if (success) {
            //验证职位名称是否存在
            showLoadingDialog();
            Login_ComUser comUser = SecurityUtil.getComUser();
            HttpUtil.with("https://app.recruit.example/com/checkJobNameExist")
                    .add("cid", comUser.getComId())
                    .add("jname", jobName)
                    .postForm(new HttpUtil.Callback() {
                        @Override
                        public void onSuccess(String response) {
                            // Dialog and view work is moved to the UI thread because this callback
                            // is not assumed to run there.
                            runOnUiThread(() -> {
                                hideLoadingDialog();

                                JSONObject obj = JSON.parseObject(response);
                                if (JsonUtils.getBooleanValue(obj, "result")) {
                                    ToastDialog.show("职位名称重复");
                                } else {
                                    showStep2();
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
        } else {
            // Shows the first validation error found above.
            ToastDialog.show(err);
        }
    }

    //----------------显示 ----------------

    private void showStep1() {
        // In step one the back arrow leaves the screen through back().
        findViewById(R.id.step1_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.step2_layout).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.nav_title)).setText("发布职位(1/2)");
        findViewById(R.id.nav_back).setOnClickListener(view -> back());
    }

    private void showStep2() {
        findViewById(R.id.step1_layout).setVisibility(View.GONE);
        findViewById(R.id.step2_layout).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.nav_title)).setText("发布职位(2/2)");
        // In step two the back arrow only returns to step one; fields already entered keep their
        // values.
        findViewById(R.id.nav_back).setOnClickListener(view -> showStep1());
    }

    /**
     * Checks the name through JobDao while the field loses focus. A hit shows the jobName_exist
     * marker and offers to open the existing job; an error hides the marker.
     */
    private void checkJobName(View v, String jobName) {
        ZpUtils.hideKeyboard(v, this);
        showLoadingDialog();

        FullJobAddActivity self = this;

        JobDao.getInstance().jobNameCheck(null, jobName, new JobDao.JobNameCheckResult() {
            @Override
            public void success(JobNameCheckVO vo) {
                hideLoadingDialog();

                // Any count above zero counts as a duplicate.
                int count = vo.getCount();
                boolean exists = count > 0;
                findViewById(R.id.jobName_exist).setVisibility(exists ? View.VISIBLE : View.GONE);

                if (exists) {
                    ConfirmDialog.show(self, ConfirmDialogBuilder.builder().title("提示").content("职位名称已存在").confirmText("前往修改").confirmCallback(proxy -> {
                        // The preview screen depends on the existing job's type: full-time jobs
                        // open FullJobPreviewActivity with "jobId", and all others open
                        // PartJobPreviewActivity with "id".
                        if (vo.getExistsJob().getJobType().equals(JobTypeEnum.Full.getId())) {
                            Intent intent = new Intent(self, FullJobPreviewActivity.class);
                            intent.putExtra("jobId", vo.getExistsJob().getJobId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(self, PartJobPreviewActivity.class);
                            intent.putExtra("id", vo.getExistsJob().getJobId());
                            startActivity(intent);
                        }
                        // The form closes after the preview opens, so the unfinished draft is
                        // dropped.
                        finish();
                    }).cancelCallback(proxy -> proxy.dismiss()).build());
                }
            }

            @Override
            public void error(String error) {
                hideLoadingDialog();

                // On a failed check the marker is hidden, so a failed request never blocks the
                // user.
                findViewById(R.id.jobName_exist).setVisibility(View.GONE);
            }
        });
    }

    private void clickExpireDate() {
        // The callback stores the picked 1-based date and refreshes the label in the same format
        // that initView uses.
        if (expireDatePicker == null) {
            expireDatePicker = new ExpireDatePicker(this, (year, month, day) -> {
                expireYear = year;
                expireMonth = month;
                expireDay = day;
                TextView textView = (TextView) findViewById(R.id.expireDate);
                textView.setText(String.valueOf(expireYear + "年" + expireMonth + "月" + expireDay + "日"));
            });
        }
        // The picker opens on the currently stored date, so reopening it shows the last choice.
        expireDatePicker.show(expireYear, expireMonth, expireDay);
    }

    private void clickAgeScope() {
        // The soft keyboard is hidden first so it does not cover the picker.
        KeyboardUtils.hideSoftInput(this);

        if (ageScopePicker == null) {
            ageScopePicker = new AgeScopePicker(this, (min, max) -> {
                minAge = min.getId();
                maxAge = max.getId();
                TextView textView = findViewById(R.id.age);
                String text;
                // 0 marks an open end: (0,0) shows the "no limit" text, (0,35) "under 35", (18,0)
                // "over 18", and (18,35) "18-35岁".
                if (minAge == 0 && maxAge == 0) {
                    text = "不限";
                } else if (minAge == 0) {
                    text = maxAge + "岁以下";
                } else if (maxAge == 0) {
                    text = minAge + "岁以上";
                } else {
                    text = minAge + "-" + maxAge + "岁";
                }
                textView.setText(text);
            });
        }
        // The picker opens with the stored bounds, which are 0 and 0 before the first choice.
        ageScopePicker.show(minAge, maxAge);
    }

    private void doSave(View v) {
        ZpUtils.hideKeyboard(v, this);

        // The contact boxes are re-read here because the user may edit them in step two; the chat
        // address is read only for this request.
        tel = ((EditText) findViewById(R.id._tel)).getText().toString().trim();
        mobile = ((EditText) findViewById(R.id._mobile)).getText().toString().trim();
        wx = ((EditText) findViewById(R.id._wx)).getText().toString().trim();
        email = ((EditText) findViewById(R.id._email)).getText().toString().trim();
        address = ((EditText) findViewById(R.id._address)).getText().toString().trim();
        String chatAddr = ((EditText) findViewById(R.id.chatAddr)).getText().toString().trim();

        // Each check shows a toast and stops at the first failure.
        if (TextUtils.isEmpty(contact)) {
            ToastDialog.show("请输入联系人");
            return;
        }
        // At least one phone is required, and each number that is filled in must match its own
        // format; an empty email is allowed.
        if (TextUtils.isEmpty(tel) && TextUtils.isEmpty(mobile)) {
            ToastDialog.show("请输入固定电话或者手机号码");
            return;
        }
        if (!TextUtils.isEmpty(mobile) && !RegexUtils.isMobile(mobile)) {
            ToastDialog.show("手机号格式不正确");
            return;
        }
        if (!TextUtils.isEmpty(tel) && !RegexUtils.isTel(tel)) {
            ToastDialog.show("固定电话格式不正确");
            return;
        }
        if (!TextUtils.isEmpty(email) && !RegexUtils.isEmail(email)) {
            ToastDialog.show("邮箱格式不正确");
            return;
        }
        // Only the first two area levels are required; workAreaId3 may be null and is sent as it
        // is.
        if (workAreaId1 == null || workAreaId2 == null) {
            ToastDialog.show("请选择工作地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastDialog.show("请输入工作地址");
            return;
        }

        showLoadingDialog();

        // number passed nextStep's unsigned-integer check, or was set to "0", before it is parsed
        // here.
        HttpUtil.with("/c/addFullJob")
                .add("jobName", jobName)
                .add("number", Integer.parseInt(number))
                .add("minAge", minAge)
                .add("maxAge", maxAge)
                .add("fullClass1", jobClass1)
                .add("fullClass2", jobClass2)
                .add("bestFlag", fastFlag)
                .add("dealMin", dealMin)
                .add("dealMax", dealMax)
                .add("workAreaId1", workAreaId1)
                .add("workAreaId2", workAreaId2)
                .add("workAreaId3", workAreaId3)
                .add("works", worksId)
                .add("edus", eduId)
                .add("sex", sexId)
                .add("require", detail) //职位描述

                .add("contact", contact)
                .add("phone", tel)
                .add("phoneKeep", phoneKeep)
                .add("mobile", mobile)
                .add("mobileKeep", mobileKeep)
                .add("wx", wx)
                .add("wxKeep", wxKeep)
                .add("email", email)
                .add("emailKeep", emailKeep)
                .add("address", address)
                .add("chatAddr", chatAddr)

                .add("endYear", expireYear)
                .add("endMonth", expireMonth)
                .add("endDay", expireDay)

                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String response) {
                        runOnUiThread(() -> {
                            hideLoadingDialog();

                            JSONObject obj = JSON.parseObject(response);
                            // The server's message is shown whether or not the save succeeded.
                            ToastDialog.show(obj.getString("msg"));

                            int code = obj.getIntValue("code");
                            // 1000 is the only success code handled. CLEAR_TOP closes the
                            // activities above an existing JobsEditView, this form among them, so
                            // the user returns to that list.
                            if (code == 1000) {
                                Intent intent = new Intent(FullJobAddActivity.this, JobsEditView.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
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

    //---------------- 工具类 ----------------

    private void setEditTextHeight(EditText editText, int height) {
        // Changes the height in the view's existing layout params and sets them back, which
        // triggers a new layout.
        ViewGroup.LayoutParams params = editText.getLayoutParams();
        params.height = height;
        editText.setLayoutParams(params);
    }

    //---------------- 回调处理 ----------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code maps to one picker: 101 class, 104 area, 105 works, 106 education, 107
        // sex, 108 description. Results that are not RESULT_OK leave the earlier values unchanged.
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    jobClass1 = data.getStringExtra("jobClass1");
                    jobClass2 = data.getStringExtra("jobClass2");
                    ((TextView) findViewById(R.id._jobClass)).setText(String.valueOf(jobClass1 + "-" + jobClass2));
                }
                break;

            case 104:
                if (resultCode == RESULT_OK) {
                    // The result JSON must contain "area1" and "area2", each with an id and a
                    // name; "area3" is optional.
                    JSONObject json = JSON.parseObject(data.getStringExtra("data"));

                    JSONObject area1a = json.getJSONObject("area1");
                    JSONObject area2a = json.getJSONObject("area2");
                    JSONObject area3a = json.getJSONObject("area3");

                    workAreaId1 = area1a.getInteger("id");
                    workAreaId2 = area2a.getInteger("id");

                    StringBuilder builder = new StringBuilder();
                    // The label shows the two deepest levels: "area2-area3" when there is a third
                    // level, otherwise "area1-area2".
                    if (area3a != null) {
                        workAreaId3 = area3a.getInteger("id");

                        builder.append(area2a.getString("name"));
                        builder.append("-");
                        builder.append(area3a.getString("name"));
                    } else {
                        // Clears any third-level id left over from an earlier choice that had
                        // three levels.
                        workAreaId3 = null;

                        builder.append(area1a.getString("name"));
                        builder.append("-");
                        builder.append(area2a.getString("name"));
                    }

                    ((TextView) findViewById(R.id._area)).setText(builder.toString());
                }
                break;

            case 105:
                if (resultCode == RESULT_OK) {
                    // Falls back to 0 if the picker sent no id.
                    worksId = data.getIntExtra("worksId", 0);
                    String works = data.getStringExtra("works");
                    ((TextView) findViewById(R.id._works)).setText(works);
                }
                break;

            case 106:
                if (resultCode == RESULT_OK) {
                    eduId = data.getIntExtra("eduId", 0);
                    String edu = data.getStringExtra("edu");
                    ((TextView) findViewById(R.id._edu)).setText(edu);
                }
                break;

            case 107:
                if (resultCode == RESULT_OK) {
                    // A missing "sexId" gives 0 here, not the default 2 set in initView.
                    sexId = data.getIntExtra("sexId", 0);
                    String sex = data.getStringExtra("sex");
                    ((TextView) findViewById(R.id._sex)).setText(sex);
                }
                break;

            case 108:
                if (resultCode == RESULT_OK) {
                    // The returned text replaces the description and its preview; nextStep still
                    // rejects an empty string.
                    detail = data.getStringExtra("text");
                    ((TextView) findViewById(R.id._detail)).setText(detail);
                }
                break;

            default:
                break;
        }
    }

}
