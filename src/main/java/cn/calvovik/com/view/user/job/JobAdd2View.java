/*
 * Collects the second half of a job posting and sends the whole posting to the server in one
 * request. Values gathered on the earlier screen arrive as Intent extras, and initView copies them
 * into fields. dataTask fills the contact views and wires the listeners for three chooser screens
 * and the public/private toggles. onActivityResult writes each chosen id back into a field. doSave
 * then validates the input and posts every field. Its network callbacks move back to the UI thread
 * before they touch the dialog or start a new screen.
 */
package cn.calvovik.com.view.user.job;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.RegexUtils;
import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.com.view.opt.Opt_EduView;
import cn.calvovik.com.view.opt.Opt_SexView;
import cn.calvovik.com.view.opt.Opt_WorksView;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Holds the whole draft in fields rather than reading views at send time, except tel, mobile and
 * email, so each value posted is whatever initView, a toggle listener or a chooser result wrote
 * last.
 */
public class JobAdd2View extends Activity {

    /**
     * Stays null until validation in doSave passes, which is why onDestroy checks for null before
     * checking isShowing.
     */
    private ProgressDialog progressDialog;

    /**
     * Defaults to 0 when the extra is absent; only the value 1 makes a successful save just finish
     * this screen.
     */
    private int srcPage; //来源
    private String jobClass1, jobClass2;//职位分类
    private String jobName;
    private int number;
    private int minAge, maxAge;
    private boolean fastFlag;

    /**
     * Defaults to 1 when the extra is missing, unlike the other int extras, which default to 0.
     */
    private int jobTypeId;
    private String salaryId, area1, area2;

    private String address;
    private String detail;
    private String contact, tel, mobile, email;
    /**
     * A true flag means the matching private view is showing. Each flag starts from the Intent,
     * flips on every tap of its visible view, and is sent as the string "true" or "false".
     */
    private boolean phoneKeep, mobileKeep, emailKeep;
    /**
     * These are not taken from the Intent; initView sets them to 0, 0 and 2, and only a RESULT_OK
     * reply in onActivityResult changes them.
     */
    private int worksId, eduId, sexId;

    /**
     * Passed through to the request unchanged; a missing extra gives 0 for each part.
     */
    private int expireYear, expireMonth, expireDay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.c_view_jobadd2);
        StatusBarUtils.setStatusBar(this);

        // initView must run first, because dataTask copies contact, tel, mobile, email and the
        // keep flags into views.
        initView();
        dataTask();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing stops it from outliving the activity when the
        // screen closes while a request is in flight.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        // Any absent string extra leaves its field null, and that null is what later reaches the
        // views and the request builder.
        srcPage = getIntent().getIntExtra("srcPage", 0);
        jobClass1 = getIntent().getStringExtra("jobClass1");
        jobClass2 = getIntent().getStringExtra("jobClass2");
        jobName = getIntent().getStringExtra("jobName");
        number = getIntent().getIntExtra("number", 0);
        minAge = getIntent().getIntExtra("minAge", 0);
        maxAge = getIntent().getIntExtra("maxAge", 0);
        fastFlag = getIntent().getBooleanExtra("fastFlag", false);

        jobTypeId = getIntent().getIntExtra("jobTypeId", 1);
        salaryId = getIntent().getStringExtra("salaryId");
        area1 = getIntent().getStringExtra("area1");
        area2 = getIntent().getStringExtra("area2");

        address = getIntent().getStringExtra("address");
        detail = getIntent().getStringExtra("detail");
        contact = getIntent().getStringExtra("contact");
        tel = getIntent().getStringExtra("tel");
        phoneKeep = getIntent().getBooleanExtra("phoneKeep", false);
        mobile = getIntent().getStringExtra("mobile");
        mobileKeep = getIntent().getBooleanExtra("mobileKeep", false);
        email = getIntent().getStringExtra("email");
        emailKeep = getIntent().getBooleanExtra("emailKeep", false);

        worksId = 0;
        eduId = 0;
        sexId = 2;

        expireYear = getIntent().getIntExtra("expireYear", 0);
        expireMonth = getIntent().getIntExtra("expireMonth", 0);
        expireDay = getIntent().getIntExtra("expireDay", 0);

        ((TextView) findViewById(R.id.nav_title)).setText("发布职位(2/2)");
        // Going back only closes this screen; nothing is saved or sent.
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void dataTask() {
        findViewById(R.id.works_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobAdd2View.this, Opt_WorksView.class);
                // Request codes 105, 106 and 107 must match the case labels in onActivityResult,
                // or the picked value is silently dropped.
                startActivityForResult(intent, 105);
            }
        });
        findViewById(R.id.edu_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobAdd2View.this, Opt_EduView.class);
                startActivityForResult(intent, 106);
            }
        });
        findViewById(R.id.sex_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobAdd2View.this, Opt_SexView.class);
                startActivityForResult(intent, 107);
            }
        });

        ((TextView) findViewById(R.id._contact)).setText(contact);
        ((TextView) findViewById(R.id._tel)).setText(tel);
        // Exactly one view of each public/private pair is made visible, so the tap listener of the
        // visible one knows which way to flip.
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
        ((TextView) findViewById(R.id._email)).setText(email);
        if (emailKeep) {
            findViewById(R.id.email_public).setVisibility(View.GONE);
            findViewById(R.id.email_private).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.email_private).setVisibility(View.GONE);
            findViewById(R.id.email_public).setVisibility(View.VISIBLE);
        }

        // Each pair of listeners mirrors the other: tapping public hides it, shows private and
        // sets the flag to true, and tapping private reverses all three. This keeps the flag and
        // the visible view in step.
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

        findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave(v);
            }
        });
    }

    /**
     * The checks run in order, and only the first failure shows its message; no request is sent
     * then. For example, with tel empty and mobile "123", the either-number check passes, the
     * mobile format check fails, and that message is shown.
     */
    private void doSave(View v) {
        ZpUtils.hideKeyboard(v, this);
        // Re-read from the EditTexts so edits made on this screen are sent. Trimming makes input
        // of only spaces count as empty. The contact check below uses the field as received from
        // the Intent.
        tel = ((EditText) findViewById(R.id._tel)).getText().toString().trim();
        mobile = ((EditText) findViewById(R.id._mobile)).getText().toString().trim();
        email = ((EditText) findViewById(R.id._email)).getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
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
        } else {
            // The last argument false makes the dialog non-cancelable, so it stays up until a
            // callback dismisses it. It also keeps a second save tap from reaching the button
            // during the request.
            progressDialog = ProgressDialog.show(this, null, "数据处理中...", true, false);
            // The stored account's username and password are sent with the posting.
            Account_M account = ZpUtils.getComAccount(this);
            // Most numbers and booleans are turned into strings with String.valueOf before being
            // added. For example, phoneKeep true becomes "true" and jobTypeId 1 becomes "1".
            NetUtils.builder()
                    .url("https://app.recruit.example/ac/addJob")
                    .add("v", 190807)
                    .add("username", account.getUsername())
                    .add("password", account.getPassword())
                    .add("jname", jobName)
                    .add("number", number)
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
                        public void onSuccess(String response) {
                            // The callback body runs inside runOnUiThread, so dismissing the
                            // dialog and starting activities happen on the UI thread whichever
                            // thread NetUtils calls back on.
                            runOnUiThread(() -> {
                                progressDialog.dismiss();
                                JSONObject jo = JSON.parseObject(response);
                                // The server's message is shown for every result code. Only 999
                                // counts as success and navigates away; any other code leaves the
                                // screen open so the user can correct the input and retry.
                                int resultCode = JsonUtils.getIntValue(jo, "resultCode");
                                AndroidUtils.showMsg(JsonUtils.getStringValue(jo, "resultMsg"));
                                if (resultCode == 999) {
                                    // When srcPage is 1, this screen closes after success.
                                    // Otherwise FLAG_ACTIVITY_CLEAR_TOP returns to an existing
                                    // JobsEditView and removes the activities above it, including
                                    // this one.
                                    if (srcPage != 1) {
                                        Intent intent = new Intent(JobAdd2View.this, JobsEditView.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        finish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            runOnUiThread(() -> {
                                // Dismissing the dialog here as well lets the user retry after a
                                // network failure.
                                progressDialog.dismiss();
                                AndroidUtils.showMsg("网络连接失败");
                            });
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for unknown request codes are ignored. A cancelled chooser keeps the previous id
        // and label.
        switch (requestCode) {
            case 105: //更新经验要求
                if (resultCode == Activity.RESULT_OK) {
                    // The id is stored for doSave, and the returned label is shown in the row that
                    // opened the chooser.
                    worksId = data.getIntExtra("worksId", 0);
                    String works = data.getStringExtra("works");
                    ((TextView) findViewById(R.id._works)).setText(works);
                }
                break;
            case 106: //更新学历要求
                if (resultCode == Activity.RESULT_OK) {
                    eduId = data.getIntExtra("eduId", 0);
                    String edu = data.getStringExtra("edu");
                    ((TextView) findViewById(R.id._edu)).setText(edu);
                }
                break;
            case 107: //更新性别
                if (resultCode == Activity.RESULT_OK) {
                    // A reply without the extra sets sexId to 0, not back to its starting value of
                    // 2.
                    sexId = data.getIntExtra("sexId", 0);
                    String sex = data.getStringExtra("sex");
                    ((TextView) findViewById(R.id._sex)).setText(sex);
                }
                break;
        }
    }
}
