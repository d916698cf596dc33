/*
 * Loads one existing full-time job posting from the server by its id, fills an edit form with it,
 * lets the user change fields through pickers and child screens, checks the form and posts it
 * back. onLoad sets the layout, wires the fixed listeners, then dataTask fetches the job. On
 * success it copies the JSON into the instance fields and views, and only then attaches the picker
 * buttons and the submit button. Values picked in child screens come back through onActivityResult
 * by request code and overwrite the same fields. doSave reads typed text from the views but takes
 * class, area, experience, education, description and expiry from the fields.
 */
package cn.obsatro.zp.v1.app.ui.job;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvozo.javakit.common.base.NumberUtils;
import cn.jalvozo.javakit.common.base.RegexUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.javakit.common.base.TimeUtils;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.picker.AgeScopePicker;
import cn.obsatro.zp.common.picker.ExpireDatePicker;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.v1.app.ui.opt.WorkAreaActivity;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.ui.activity.BaseActivity;
import cn.jx.core.ui.widget.page_container.PageContainer;
import cn.jx.core.ui.widget.switch_button.SwitchButton;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.com.view.opt.Opt_EduView;
import cn.calvovik.com.view.opt.Opt_JobClassView;
import cn.calvovik.com.view.opt.Opt_WorksView;
import cn.calvovik.global.view.edit.Edit_2View;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.checkbox.MaterialCheckBox;

import org.greenrobot.eventbus.EventBus;

public class FullJobEditActivity extends BaseActivity {

    /**
     * Switches between the loading state, a failure state with a retry action that calls dataTask
     * again, and the content state.
     */
    private PageContainer pageContainer;

    /**
     * Both pickers are created on first click and reused afterwards, so later clicks reopen the
     * same instance seeded with the current values.
     */
    private ExpireDatePicker expireDatePicker;
    private AgeScopePicker ageScopePicker;

    /**
     * Raw area data from the load response, passed to WorkAreaActivity as a sticky EventBus event;
     * it stays null until a load succeeds, and the area button does nothing while it is null.
     */
    private String workAreaJson;

    private int jobId; //岗位id
    private String jobClass1;//职位类别1
    private String jobClass2; //职位类别2
    private String jobName; //职位名称
    /**
     * Expiry date kept as three separate ints, split from the loaded date or set by the picker,
     * and sent as endYear, endMonth and endDay.
     */
    private int expireYear; //到期时间
    private int expireMonth;
    private int expireDay;
    /**
     * A value of 0 means no bound on that side; when both are 0 the label reads 不限.
     */
    private int minAge; //最小年龄
    private int maxAge; //最大年龄
    /**
     * Boxed so null can mean "not chosen"; doSave requires the first two, while the third and
     * fourth may stay null.
     */
    private Integer workAreaId1; //地区1
    private Integer workAreaId2; //地区2
    private Integer workAreaId3; //地区3
    private Integer workAreaId4; //地区4
    private String address; //详细地址
    private int worksId; //工作年限 id
    private int eduId; //学历要求 id
    private int sexId; //性别要求 id
    /**
     * When salary is not negotiable these are only assigned in doSave, after the inputs pass the
     * 1-99999 checks.
     */
    private int dealMin; //待遇最小,如果面议的话此处传0
    private int dealMax; //待遇最大,如果面议的话此处传0
    /**
     * Filled from the loaded plainBrief and changed only through the Edit_2View result, never
     * typed on this screen.
     */
    private String detail; //职位描述
    private String contact; //联系人

    @Override
    protected void onLoad() {
        // The layout must be set first so that every later findViewById call can resolve its
        // views.
        setContentView(R.layout.v1_app_ui_job_fulledit_activity);

        // Looked up before dataTask because dataTask calls loading() on it straight away.
        pageContainer = findViewById(R.id.page_container);

        initView();

        dataTask();
    }

    private void initView() {
        // Defaults to 0 when the extra is missing; the same id is sent in both the load request
        // and the save request.
        jobId = getIntent().getIntExtra("jobId", 0);
        ((TextView) findViewById(R.id.nav_title)).setText("编辑职位");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        //期限
        findViewById(R.id.expireDate_picker).setOnClickListener(v -> clickExpireDate());

        //年龄
        findViewById(R.id.age).setOnClickListener(v -> clickAgeScope());

        //面议
        MaterialCheckBox ckDealFace = findViewById(R.id.dealFaceBox);
        TextView dealTip = findViewById(R.id.deal_tip);

        // Also fires when dataTask checks the box for a 0/0 salary, so a loaded negotiable job
        // opens with both salary inputs disabled and the tip shown.
        ckDealFace.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) { //进行禁用处理
                getTextViewById(R.id.dealMax).setEnabled(false);
                getTextViewById(R.id.dealMin).setEnabled(false);

                dealTip.setVisibility(View.VISIBLE);
            } else {
                getTextViewById(R.id.dealMax).setEnabled(true);
                getTextViewById(R.id.dealMin).setEnabled(true);

                dealTip.setVisibility(View.GONE);
            }
        });
    }

    private void setEditTextHeight(EditText editText, int heigtDp) {
        ViewGroup.LayoutParams lp = editText.getLayoutParams();
        lp.height = heigtDp;
        editText.setLayoutParams(lp);
    }

    /**
     * 加载数据
     */
    private void dataTask() {
        // Each retry re-enters here, so the spinner comes back before the new request.
        pageContainer.loading();

        // Every view update in the callbacks is wrapped in runOnUiThread before it touches a view.
        HttpUtil.with("/c/editJob").add("id", jobId).get(new HttpUtil.Callback() {

            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSON.parseObject(result);

                // Any code other than 1000 counts as failure and gets the same retry screen as a
                // network error.
                if (jo.getIntValue("code") != 1000) {
                    runOnUiThread(() -> pageContainer.fail("请求失败", () -> {
                        dataTask();
                    }));
                    return;
                }

                //工作区域
                workAreaJson = jo.getJSONObject("data").getString("workAreaJson");

                JSONObject job = jo.getJSONObject("data").getJSONObject("job");

                runOnUiThread(() -> {

                    //有效期
                    job.getDate("endTime");
                    // The date is formatted as three dash-separated numbers and split on the dash;
                    // index 0 becomes the year, 1 the month and 2 the day.
                    String endTimeStr = TimeUtils.dateToString(job.getDate("endTime"), "yyyy-M-d");
                    String[] endTimeAry = endTimeStr.split("-");
                    expireYear = NumberUtils.strToInt(endTimeAry[0]);
                    expireMonth = NumberUtils.strToInt(endTimeAry[1]);
                    expireDay = NumberUtils.strToInt(endTimeAry[2]);

                    ((TextView) findViewById(R.id.expireDate)).setText(
                            String.valueOf(expireYear + "年" + expireMonth + "月" + expireDay + "日")
                    );

                    //职位类别
                    jobClass1 = job.getString("fullClass1");
                    jobClass2 = job.getString("fullClass2");

                    ((TextView) findViewById(R.id.jobClass)).setText(String.valueOf(jobClass1 + "-" + jobClass2));
                    // Attached only after the load so the current jobClass1 can be passed along;
                    // the chosen pair comes back under request code 101.
                    findViewById(R.id.jobClass_picker).setOnClickListener(view -> {

                        Intent intent = new Intent(FullJobEditActivity.this, Opt_JobClassView.class);
                        intent.putExtra("jobClass1", jobClass1);
                        startActivityForResult(intent, 101);

                    });


                    //职位名称
                    jobName = job.getString("jobName");
                    ((TextView) findViewById(R.id.jobName)).setText(jobName);


                    //最小年龄
                    //最大年龄
                    minAge = job.getIntValue("minAge");
                    maxAge = job.getIntValue("maxAge");

                    String ageStr;

                    // Label rules with 0 as an open side: min 0 and max 35 gives "35岁以下", min 18
                    // and max 0 gives "18岁以上", and min 18 and max 35 gives "18-35岁".
                    if (minAge == 0 && maxAge == 0) {
                        ageStr = "不限";
                    } else if (minAge == 0) {
                        ageStr = maxAge + "岁以下";
                    } else if (maxAge == 0) {
                        ageStr = minAge + "岁以上";
                    } else {
                        ageStr = minAge + "-" + maxAge + "岁";
                    }

                    ((TextView) findViewById(R.id.age)).setText(ageStr);


                    //精品标识
                    boolean vip = job.getBooleanValue("vip");
                    boolean bestFlag = job.getBooleanValue("bestFlag");

                    SwitchButton jipinSwitch = findViewById(R.id.jipinSwitch);
                    if (vip) {
                        jipinSwitch.setVisibility(View.VISIBLE);
                        jipinSwitch.setChecked(bestFlag);
                    } else {
                        jipinSwitch.setVisibility(View.GONE);
                    }


                    //待遇面谈
                    Integer dealMin = job.getInteger("dealMin");
                    Integer dealMax = job.getInteger("dealMax");

                    MaterialCheckBox ckDealFace = findViewById(R.id.dealFaceBox);

                    if (dealMin != null && dealMax != null) {
                        // 0 and 0 marks a negotiable salary, so the box is checked and the inputs
                        // stay empty.
                        if (dealMin == 0 && dealMax == 0) { //面议
                            ckDealFace.setChecked(true);
                        } else {
                            EditText minView = findViewById(R.id.dealMin);
                            EditText maxView = findViewById(R.id.dealMax);

                            minView.setText(String.valueOf(dealMin));
                            maxView.setText(String.valueOf(dealMax));
                        }
                    }


                    //工作区域
                    workAreaId1 = job.getInteger("workAreaId1");
                    workAreaId2 = job.getInteger("workAreaId2");
                    workAreaId3 = job.getInteger("workAreaId3");
                    workAreaId4 = job.getInteger("workAreaId4");
                    String workAreaStr = job.getString("workAreaStr");

                    ((TextView) findViewById(R.id.area)).setText(workAreaStr);

                    // The area data is posted as a sticky event before the screen starts, so it is
                    // already there when WorkAreaActivity subscribes; the result returns under
                    // 104.
                    findViewById(R.id.area_picker).setOnClickListener(view -> {

                        if (workAreaJson != null) {
                            EventBus.getDefault().postSticky(workAreaJson);
                            Intent intent = new Intent(FullJobEditActivity.this, WorkAreaActivity.class);
                            startActivityForResult(intent, 104);
                        }
                    });

                    //详细地址
                    address = job.getString("address");
                    ((TextView) findViewById(R.id.workAddr)).setText(address);

                    //聊天地址
                    String chatAddr = job.getString("chatAddr");
                    ((TextView) findViewById(R.id.chatAddr)).setText(chatAddr);

                    //工作年限
                    worksId = job.getIntValue("works");
                    String worksStr = job.getString("worksStr");
                    ((TextView) findViewById(R.id.works)).setText(worksStr);
                    findViewById(R.id.works_picker).setOnClickListener(view -> {
                        Intent intent = new Intent(FullJobEditActivity.this, Opt_WorksView.class);
                        startActivityForResult(intent, 105);
                    });

                    //学历要求
                    eduId = job.getIntValue("edus");
                    //性别要求
                    sexId = job.getIntValue("sex");
                    String edusStr = job.getString("edusStr");
                    ((TextView) findViewById(R.id.edus)).setText(edusStr);
                    findViewById(R.id.edus_picker).setOnClickListener(view -> {
                        Intent intent = new Intent(FullJobEditActivity.this, Opt_EduView.class);
                        startActivityForResult(intent, 106);
                    });

                    //职位要求
                    detail = job.getString("plainBrief");
                    ((TextView) findViewById(R.id.require)).setText(detail);
                    // Opens the text editor seeded with the current description; the edited text
                    // returns under 108.
                    findViewById(R.id.require_picker).setOnClickListener(view -> {

                        Intent intent = new Intent(FullJobEditActivity.this, Edit_2View.class);
                        intent.putExtra("nav_title", "职位描述");
                        intent.putExtra("text", detail);
                        startActivityForResult(intent, 108);
                    });

                    //联系人
                    contact = job.getString("contact");
                    ((TextView) findViewById(R.id.contactPerson)).setText(contact);

                    //联系电话
                    String phone = job.getString("phone");
                    ((TextView) findViewById(R.id.phone)).setText(phone);
                    // The server flag means "keep hidden", so the switch shows its inverse:
                    // checked means visible. doSave inverts it back, and the same holds for
                    // mobile, wx and email.
                    boolean phoneKeep = job.getBooleanValue("phoneKeep");

                    ((SwitchButton) findViewById(R.id.phoneKeepSwitch)).setChecked(!phoneKeep);

                    //手机号码
                    String mobile = job.getString("mobile");
                    ((TextView) findViewById(R.id.mobile)).setText(mobile);
                    boolean mobileKeep = job.getBooleanValue("mobileKeep");

                    ((SwitchButton) findViewById(R.id.mobileKeepSwitch)).setChecked(!mobileKeep);

                    //微信号码
                    String wx = job.getString("wx");
                    ((TextView) findViewById(R.id.wx)).setText(wx);
                    boolean wxKeep = job.getBooleanValue("wxKeep");

                    ((SwitchButton) findViewById(R.id.wxKeepSwitch)).setChecked(!wxKeep);

                    //邮箱号码
                    String email = job.getString("email");
                    ((TextView) findViewById(R.id.email)).setText(email);
                    boolean emailKeep = job.getBooleanValue("emailKeep");

                    ((SwitchButton) findViewById(R.id.emailKeepSwitch)).setChecked(!emailKeep);

                    //提交
                    findViewById(R.id.submit_btn).setOnClickListener(view -> doSave(view));

                    // The content is shown only after every view is filled and every listener is
                    // attached.
                    pageContainer.content();
                });
            }

            @Override
            public void onFail() {
                // Same retry screen as a non-1000 response code.
                runOnUiThread(() -> pageContainer.fail("请求失败", () -> {
                    dataTask();
                }));
            }
        });
    }

    /**
     * 保存
     */
    private void doSave(View view) {
        // Hides the keyboard before validation so the toast or loading dialog is not covered.
        ZpUtils.hideKeyboard(view, this);

        //校验部分
        jobName = ((EditText) findViewById(R.id.jobName)).getText().toString().trim();
        address = ((EditText) findViewById(R.id.workAddr)).getText().toString().trim();
        contact = ((EditText) findViewById(R.id.contactPerson)).getText().toString().trim();

        SwitchButton jipinSwitch = findViewById(R.id.jipinSwitch);
        boolean bestFlag = jipinSwitch.getChecked();

        // Each keep flag is the inverse of its switch, matching how dataTask set them.
        String phone = getTextViewById(R.id.phone).getText().toString().trim();
        boolean phoneKeep = !((SwitchButton) findViewById(R.id.phoneKeepSwitch)).getChecked();

        String mobile = ((EditText) findViewById(R.id.mobile)).getText().toString().trim();
        boolean mobileKeep = !((SwitchButton) findViewById(R.id.mobileKeepSwitch)).getChecked();

        String wx = ((EditText) findViewById(R.id.wx)).getText().toString().trim();
        boolean wxKeep = !((SwitchButton) findViewById(R.id.wxKeepSwitch)).getChecked();

        String email = ((EditText) findViewById(R.id.email)).getText().toString().trim();
        boolean emailKeep = !((SwitchButton) findViewById(R.id.emailKeepSwitch)).getChecked();

        String chatAddr = ((EditText) findViewById(R.id.chatAddr)).getText().toString().trim();

        // msg stays null while the form is valid; each later block runs only while it is still
        // null, so only the first failing rule is reported.
        String msg = null;
        String number = "";

        //招聘人数
        String strPersonNumber = "";
        if (StringUtils.isEmpty(strPersonNumber)) {
            strPersonNumber = "0";
        }

        number = strPersonNumber;

        if (TextUtils.isEmpty(jobClass1) || TextUtils.isEmpty(jobClass2)) {
            msg = "请选择职位类别";

        } else if (TextUtils.isEmpty(jobName)) {
            msg = "请输入职位名称";

        } else if (jobName.length() > 10) {
            msg = "职位名称不能超过10个字符";

        } else if (!RegexUtils.isUnsignedInt(number)) {
            msg = "招聘人数填写不正确";
        }


        //待遇检验
        if (msg == null) {

            MaterialCheckBox ckDealFace = findViewById(R.id.dealFaceBox);
            boolean dealFaceFlag = ckDealFace.isChecked(); //真true为面议

            String dealMinStr = ((EditText) findViewById(R.id.dealMin)).getText().toString().trim();
            String dealMaxStr = ((EditText) findViewById(R.id.dealMax)).getText().toString().trim();

            // A negotiable salary sends 0 and 0 whatever text is left in the disabled inputs.
            if (dealFaceFlag) {
                dealMin = 0;
                dealMax = 0;
            } else {
                if (StringUtils.isAnyEmpty(dealMinStr, dealMaxStr)) {
                    msg = "请填写薪资待遇";
                } else if (!RegexUtils.isUnsignedInt(dealMinStr) || !RegexUtils.isUnsignedInt(dealMaxStr)) {
                    msg = "薪资待遇只能填写整数";
                } else {
                    dealMin = NumberUtils.strToInt(dealMinStr);
                    dealMax = NumberUtils.strToInt(dealMaxStr);

                    // Worked cases: min 3000 and max 9000 pass because 9000 ≤ 3 × 3000; max 9001
                    // fails the three-times rule; min 5000 and max 5000 fail the min < max rule.
                    // With both at most 99999, dealMin * 3 cannot overflow.
                    if (dealMin < 1 || dealMax < 1 || dealMin > 99999 || dealMax > 99999) {
                        msg = "薪资待遇只能填写1-99999";
                    } else if (dealMin >= dealMax) {
                        msg = "最高薪资不能低于最低薪资";
                    } else if (dealMax > dealMin * 3) {
                        msg = "最高月薪不能高于最低月薪3倍";
                    }

                }
            }
        }

        if (msg == null) {
            if (TextUtils.isEmpty(detail)) {
                msg = "请输入职位描述";

            } else if (TextUtils.isEmpty(contact)) {
                msg = "请输入联系人";

            } else if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(mobile)) {
                msg = "请输入固定电话或者手机号码";

            } else if (!TextUtils.isEmpty(mobile) && !RegexUtils.isMobile(mobile)) {
                msg = "手机号格式不正确";

            } else if (!TextUtils.isEmpty(phone) && !RegexUtils.isTel(phone)) {
                msg = "固定电话格式不正确";

            } else if (
                    !TextUtils.isEmpty(email) &&
                            !RegexUtils.isEmail(email)
            ) {
                msg = "邮箱格式不正确";

            } else if (workAreaId1 == null || workAreaId2 == null) {
                msg = "请选择工作地区";

            } else if (TextUtils.isEmpty(address)) {
                msg = "请输入工作地址";
            }
        }

        // Shows the first failing message and stops before any request is sent.
        if (msg != null) {
            ToastDialog.show(msg);
            return;
        }


        // The dialog is dismissed in both the success and the failure callback.
        LoadingDialog.show(this);
        // Posted as a JSON body; the description goes under the "require" key and each keep flag
        // carries the hidden state.
        HttpUtil.with("/c/saveFullJob")
                .add("id", jobId) //岗位id
                .add("jobName", jobName) //职位名称
                .add("number", Integer.parseInt(number)) //招聘人数
                .add("minAge", minAge) //最小年龄
                .add("maxAge", maxAge) //最大年龄
                .add("fullClass1", jobClass1) //职位类别1
                .add("fullClass2", jobClass2) //职位类别2

                .add("bestFlag", bestFlag) //是否精品

                .add("dealMin", dealMin) //薪资待遇
                .add("dealMax", dealMax)

                .add("workAreaId1", workAreaId1) //地区1
                .add("workAreaId2", workAreaId2) //地区2
                .add("workAreaId3", workAreaId3) //地区3
                .add("workAreaId4", workAreaId4) //地区4

                .add("works", worksId) //工作年限 id
                .add("edus", eduId) //学历要求 id
                .add("sex", sexId) //性别要求 id

                .add("require", detail) //职位要求

                .add("contact", contact) //联系人
                .add("phone", phone) //联系号码
                .add("phoneKeep", phoneKeep) //是否隐藏
                .add("mobile", mobile) //联系号码
                .add("mobileKeep", mobileKeep) //是否隐藏
                .add("wx", wx) //微信号码
                .add("wxKeep", wxKeep) //是否隐藏
                .add("email", email) //邮箱
                .add("emailKeep", emailKeep) //是否隐藏

                .add("address", address) //工作地址

                .add("chatAddr", chatAddr) //聊天地址

                .add("endYear", expireYear) //到期时间年
                .add("endMonth", expireMonth) //到期时间月
                .add("endDay", expireDay) //到期时间日

                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jo = JSON.parseObject(result);
                        runOnUiThread(() -> {
                            LoadingDialog.dismiss();

                            // The server's message is shown for every response code.
                            ToastDialog.show(jo.getString("msg"));

                            // Only code 1000 closes the screen with RESULT_OK; any other code
                            // leaves the form open for another try.
                            if (jo.getIntValue("code") == 1000) {
                                FullJobEditActivity.this.setResult(RESULT_OK);
                                finish();

                            }

                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            LoadingDialog.dismiss();

                            // On a network failure the form stays as it is, so the user can submit
                            // again.
                            ToastDialog.show("网络连接失败");
                        });
                    }

                });

    }

    /**
     * 点击期限
     */
    private void clickExpireDate() {
        // Created once; its callback updates both the fields and the label each time a date is
        // picked.
        if (expireDatePicker == null) {
            expireDatePicker = new ExpireDatePicker(this, new ExpireDatePicker.CallBack() {
                @Override
                public void onItemClick(int y, int m, int d) {

                    expireYear = y;
                    expireMonth = m;
                    expireDay = d;

                    ((TextView) findViewById(R.id.expireDate)).setText(String.valueOf(expireYear + "年" + expireMonth + "月" + expireDay + "日"));
                }
            });
        }
        // Opens the picker at the current expiry, which comes either from the load or from the
        // last pick.
        expireDatePicker.show(expireYear, expireMonth, expireDay);
    }

    /**
     * 点击年龄
     */
    private void clickAgeScope() {
        // Created once; each DictDTO id is used directly as the age bound, with 0 as the open
        // side.
        if (ageScopePicker == null) {
            ageScopePicker = new AgeScopePicker(this, new AgeScopePicker.CallBack() {
                @Override
                public void onItemClick(DictDTO min, DictDTO max) {

                    minAge = min.getId();
                    maxAge = max.getId();

                    TextView viewAge = findViewById(R.id.age);

                    // Uses the same label rules as dataTask, so a picked range reads the same as a
                    // loaded one.
                    if (minAge == 0 && maxAge == 0) {
                        viewAge.setText("不限");
                    } else if (minAge == 0) {
                        viewAge.setText(maxAge + "岁以下");
                    } else if (maxAge == 0) {
                        viewAge.setText(minAge + "岁以上");
                    } else {
                        viewAge.setText(minAge + "-" + maxAge + "岁");
                    }

                }
            });
        }
        ageScopePicker.show(minAge, maxAge);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case acts only on RESULT_OK, so a cancelled child screen leaves the fields and
        // labels unchanged.
        switch (requestCode) {

            case 101://职位类别
                if (resultCode == RESULT_OK) {
                    // Both class levels are replaced together from the child's result.
                    jobClass1 = data.getStringExtra("jobClass1");
                    jobClass2 = data.getStringExtra("jobClass2");

                    ((TextView) findViewById(R.id.jobClass)).setText(String.valueOf(jobClass1 + "-" + jobClass2));
                }
                break;

            case 104://地址
                if (resultCode == RESULT_OK) {

                    // The result JSON carries area1 and area2 and may carry area3; workAreaId4 is
                    // always cleared because this result never supplies a fourth level.
                    String jsonStr = data.getStringExtra("data");
                    JSONObject jo = JSON.parseObject(jsonStr);

                    JSONObject area1 = jo.getJSONObject("area1");
                    JSONObject area2 = jo.getJSONObject("area2");
                    JSONObject area3 = jo.getJSONObject("area3");

                    workAreaId1 = area1.getInteger("id");
                    workAreaId2 = area2.getInteger("id");
                    workAreaId4 = null;

                    StringBuilder areaStr = new StringBuilder();


                    // With a third level the label shows levels two and three, otherwise levels
                    // one and two, so the label always has exactly two names joined by "-".
                    if (area3 != null) {
                        workAreaId3 = area3.getInteger("id");

                        areaStr.append(area2.getString("name")).append("-")
                                .append(area3.getString("name"));

                    } else {
                        workAreaId3 = null;

                        areaStr.append(area1.getString("name")).append("-")
                                .append(area2.getString("name"));
                    }

                    ((TextView) findViewById(R.id.area)).setText(areaStr.toString());

                }
                break;

            case 105: //工作年限
                if (resultCode == RESULT_OK) {
                    //工作年限
                    worksId = data.getIntExtra("worksId", 0);
                    String works = data.getStringExtra("works");

                    ((TextView) findViewById(R.id.works)).setText(works);
                }
                break;

            case 106: //学历要求
                if (resultCode == RESULT_OK) {

                    // Falls back to 0 when the child returns no id.
                    eduId = data.getIntExtra("eduId", 0);
                    String edu = data.getStringExtra("edu");
                    ((TextView) findViewById(R.id.edus)).setText(edu);
                }
                break;

            case 108: //职位描述
                if (resultCode == RESULT_OK) {

                    // If the child returns no text, detail becomes null and doSave then stops with
                    // "请输入职位描述".
                    detail = data.getStringExtra("text");
                    ((TextView) findViewById(R.id.require)).setText(detail);
                }
                break;

        }
    }


}
