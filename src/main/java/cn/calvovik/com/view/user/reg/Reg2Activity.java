/*
 * Collects the second-page company details for an employer sign-up and posts them, with the
 * account fields passed in by the previous screen, to the registration endpoint. Industry,
 * ownership type, staff size, area and company brief come back from picker screens through
 * onActivityResult and are kept in fields. The public and private toggles for tel, mobile and
 * email keep their state only in view visibility, which doReg reads at submit time. doReg checks
 * the form in a fixed order, sends the request, and routes both callbacks back to the UI thread to
 * hide the loading dialog and show the server's message.
 */
package cn.calvovik.com.view.user.reg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.RegexUtils;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.com.view.opt.Opt_AreaActivity;
import cn.calvovik.com.view.opt.Opt_EditActivity;
import cn.calvovik.com.view.opt.Opt_IndustryActivity;
import cn.calvovik.com.view.opt.Opt_PropertyActivity;
import cn.calvovik.com.view.opt.Opt_WorkersActivity;
import cn.calvovik.com.view.user.LoginView;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

public class Reg2Activity extends BaseActivity {
    /**
     * Account data from the launching intent, set once in initData and sent unchanged except that
     * username is lowercased; a missing extra leaves the field null.
     */
    private String username;
    private String password;
    private String objId;
    private String captchaCode;
    private EditText _comName;
    private TextView _industry;
    private TextView _property;
    private TextView _workers;
    private TextView _area;
    private TextView _brief;
    private EditText _contact;
    private EditText _tel;
    private EditText _mobile;
    private EditText _email;
    private EditText _address;
    /**
     * Picker results stay at 0 or null until the matching picker returns RESULT_OK; doReg
     * validates the names, not the ids, so an id of 0 is only sent when a picker returned a name
     * without an "id" extra.
     */
    private int industryId;
    private String industryName;
    private int propertyId;
    private String propertyName;
    private int workersId;
    private String workersName;
    private String area1Name;
    private String area2Name;
    /**
     * Held here rather than read back from _brief, so doReg sends exactly the text the editor
     * returned.
     */
    private String brief;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_activity_reg2);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        TextView navTitle = findViewById(R.id.nav_title);
        navTitle.setText("企业用户注册");
        _comName = findViewById(R.id.comName);
        _industry = findViewById(R.id.industry);
        _property = findViewById(R.id.property);
        _workers = findViewById(R.id.workers);
        _area = findViewById(R.id.area);
        _brief = findViewById(R.id.brief);
        _contact = findViewById(R.id.contact);
        _tel = findViewById(R.id.tel);
        _mobile = findViewById(R.id.mobile);
        _email = findViewById(R.id.email);
        _address = findViewById(R.id.address);
        initClick();
        initData();
    }

    /**
     * Reads the launching intent once per onCreate; a recreated activity reads the same intent
     * again.
     */
    private void initData() {
        objId = getIntent().getStringExtra("objId");
        captchaCode = getIntent().getStringExtra("captchaCode");
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
    }

    /**
     * Validates, then submits; each check shows one toast and returns, so the user sees only the
     * first problem in field order, and the network call starts only when every check passes.
     */
    private void doReg() {
        String comName = _comName.getText().toString().trim();
        String contact = _contact.getText().toString().trim();
        String tel = _tel.getText().toString().trim();
        String mobile = _mobile.getText().toString().trim();
        String email = _email.getText().toString().trim();
        String address = _address.getText().toString().trim();

        // A hidden "public" toggle means the user chose to keep that contact private
        boolean telKeep = findViewById(R.id.tel_public).getVisibility() == View.GONE;
        boolean mobileKeep = findViewById(R.id.mobile_public).getVisibility() == View.GONE;
        boolean emailKeep = findViewById(R.id.email_public).getVisibility() == View.GONE;

        if (StringTool.isEmpty(comName)) {
            ToastDialog.show("请填写企业名称");
            return;
        }
        if (TextUtils.isEmpty(industryName)) {
            ToastDialog.show("请选择所属行业");
            return;
        }
        if (TextUtils.isEmpty(propertyName)) {
            ToastDialog.show("请选择企业性质");
            return;
        }
        if (TextUtils.isEmpty(workersName)) {
            ToastDialog.show("请选择员工人数");
            return;
        }
        if (TextUtils.isEmpty(area1Name) || TextUtils.isEmpty(area2Name)) {
            ToastDialog.show("请选择所在地");
            return;
        }
        if (TextUtils.isEmpty(brief)) {
            ToastDialog.show("请填写公司简介");
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastDialog.show("请填写联系人");
            return;
        }
        // At least one of tel or mobile is required; either alone passes, for example tel empty
        // and mobile filled.
        if (TextUtils.isEmpty(tel) && TextUtils.isEmpty(mobile)) {
            ToastDialog.show("请填写电话或手机");
            return;
        }
        if (TextUtils.isEmpty(email)) {
            ToastDialog.show("请填写邮箱");
            return;
        }
        // Format checks run only on non-empty values, so an empty tel with a valid mobile skips
        // the tel regex entirely.
        if (!TextUtils.isEmpty(tel) && !RegexUtils.isTel(tel)) {
            ToastDialog.show("固定电话格式不正确");
            return;
        }
        if (!TextUtils.isEmpty(mobile) && !RegexUtils.isMobile(mobile)) {
            ToastDialog.show("手机号码格式不正确");
            return;
        }
        if (!TextUtils.isEmpty(email) && !RegexUtils.isEmail(email)) {
            ToastDialog.show("邮箱格式不正确");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastDialog.show("请填写公司地址");
            return;
        }
        // Shown before the request; both callback paths call hideLoadingDialog, so any new exit
        // path from the callbacks must hide it too.
        showLoadingDialog();

        // Picker ids go out as decimal strings, and the three keep flags as "true" or "false"; a
        // private mobile, for instance, sends mobileKeep=true.
        DeperatedNetUtils.builder()
                .url("https://sys.jobsite.example/com/reg")
                .add("username", username.toLowerCase())
                .add("password", password)
                .add("objId", objId)
                .add("captcha", captchaCode)
                .add("comName", comName)
                .add("industryId", String.valueOf(industryId))
                .add("propertyId", String.valueOf(propertyId))
                .add("workersId", String.valueOf(workersId))
                .add("area1Name", area1Name)
                .add("area2Name", area2Name)
                .add("brief", brief)
                .add("contact", contact)
                .add("tel", tel)
                .add("mobile", mobile)
                .add("email", email)
                .add("phoneKeep", String.valueOf(telKeep))
                .add("mobileKeep", String.valueOf(mobileKeep))
                .add("emailKeep", String.valueOf(emailKeep))
                .add("address", address)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject res;
                        // A body that fastjson cannot parse is treated like a network failure, so
                        // the dialog is still hidden and the generic failure toast appears.
                        try {
                            res = JSON.parseObject(result);
                        } catch (RuntimeException e) {
                            onFail();
                            return;
                        }
                        // All view and dialog work is posted to the UI thread, because the
                        // callback makes no promise about which thread it runs on.
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            int code = JsonUtils.getIntValue(res, "code");
                            String msg = JsonUtils.getStringValue(res, "msg");
                            ToastDialog.show(msg);
                            // Only code 999 opens the login screen; any other code just shows the
                            // server's msg so the user can fix the form. This activity is not
                            // finished and stays on the back stack.
                            if (code == 999) {
                                Intent intent = new Intent(Reg2Activity.this, LoginView.class);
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

    /**
     * Request codes 1001 to 1005 each pair one picker with one branch in onActivityResult;
     * changing a code here means changing it there too.
     */
    private void doIndustry() {
        Intent intent = new Intent(this, Opt_IndustryActivity.class);
        startActivityForResult(intent, 1001);
    }

    private void doProperty() {
        Intent intent = new Intent(this, Opt_PropertyActivity.class);
        startActivityForResult(intent, 1002);
    }

    private void doWorkers() {
        Intent intent = new Intent(this, Opt_WorkersActivity.class);
        startActivityForResult(intent, 1003);
    }

    private void doArea() {
        Intent intent = new Intent(this, Opt_AreaActivity.class);
        startActivityForResult(intent, 1004);
    }

    /**
     * The shared editor screen takes its title from the "navTitle" extra and returns the typed
     * text under "text".
     */
    private void doBrief() {
        Intent intent = new Intent(this, Opt_EditActivity.class);
        intent.putExtra("navTitle", "公司简介");
        startActivityForResult(intent, 1005);
    }

    /**
     * Wires the submit button, the five picker rows and the six visibility toggles.
     */
    private void initClick() {
        findViewById(R.id.reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReg();
            }
        });
        findViewById(R.id.industry_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doIndustry();
            }
        });
        findViewById(R.id.property_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doProperty();
            }
        });
        findViewById(R.id.workers_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWorkers();
            }
        });
        findViewById(R.id.area_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doArea();
            }
        });
        findViewById(R.id.brief_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBrief();
            }
        });
        // Each tapped toggle hides itself and shows its partner, so exactly one of each public and
        // private pair is visible after any tap; doReg treats a gone public view as keep private.
        findViewById(R.id.tel_public).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.tel_public).setVisibility(View.GONE);
                findViewById(R.id.tel_private).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.tel_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.tel_private).setVisibility(View.GONE);
                findViewById(R.id.tel_public).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.mobile_public).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.mobile_public).setVisibility(View.GONE);
                findViewById(R.id.mobile_private).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.mobile_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.mobile_private).setVisibility(View.GONE);
                findViewById(R.id.mobile_public).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.email_public).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.email_public).setVisibility(View.GONE);
                findViewById(R.id.email_private).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.email_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.email_private).setVisibility(View.GONE);
                findViewById(R.id.email_public).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // A missing "id" extra falls back to 0 while the name is still shown and accepted by
            // validation.
            industryId = data.getIntExtra("id", 0);
            industryName = data.getStringExtra("name");
            _industry.setText(industryName);
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            propertyId = data.getIntExtra("id", 0);
            propertyName = data.getStringExtra("name");
            _property.setText(propertyName);
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            workersId = data.getIntExtra("id", 0);
            workersName = data.getStringExtra("name");
            _workers.setText(workersName);
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            area1Name = data.getStringExtra("area1Name");
            area2Name = data.getStringExtra("area2Name");
            // The two names are joined with no separator, for example "A" and "B" display as "AB";
            // they are still sent to the server as separate fields.
            _area.setText(area1Name + area2Name);
        } else if (requestCode == 1005 && resultCode == RESULT_OK) {
            // A null "text" extra leaves brief null, which doReg then reports as a missing company
            // brief.
            brief = data.getStringExtra("text");
            _brief.setText(brief);
        }
    }
}
