/*
 * Edits the basic section of a resume and returns the displayed values to the screen that opened
 * it. dataTask loads a ResumeVO for the resume id and fills the fields. Three picker screens are
 * started for result with codes 1001–1003, and onActivityResult writes their birth year, hukou and
 * work years straight into that object and its labels. doSave copies the typed fields into the
 * same object, validates it, and saveTask posts it wrapped in a BaseBody. The shared resume field
 * is null until a load succeeds, and both saving and picker results do nothing while it is null.
 */
package cn.calvovik.per.view.manage.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jalvozo.javakit.common.base.RegexUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.option.BirthYActivity;
import cn.calvovik.per.option.ProvinceActivity;
import cn.calvovik.per.option.WorksActivity;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.zp.srv.body.BaseBody;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 基本信息的编辑框
 */
public class BasicEditView extends Activity {

    private EditText _name;
    private RadioButton _male;
    private RadioButton _female;

    private TextView _birth;
    private TextView _huji;
    private TextView _works;
    private TextView _mobile;
    private TextView _email;
    private TextView _addr;

    private View _loading;

    /**
     * Loaded copy of the resume; pickers and doSave modify it in place, and this same object is
     * what saveTask posts.
     */
    private ResumeVO resume;
    /**
     * Taken from the "id" extra (0 when absent) and appended to both the load and update paths.
     */
    private int resumeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        resumeId = getIntent().getIntExtra("id", 0);

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_basicedit);
        JStatusBar.setStatusBar(this);

        initView();
    }

    private void initView() {
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        ImageButton leftBtn = findViewById(R.id.nav_left);
        leftBtn.setImageResource(R.drawable.icon_nav_back);
        leftBtn.setOnClickListener(view -> finish());

        TextView title = findViewById(R.id.nav_title);
        title.setText("基本信息");

        _loading = findViewById(R.id._loading);

        // A single button switches sex between the two radio buttons; the checked one is read at
        // save time.
        Button sex = findViewById(R.id._sex);
        _male = findViewById(R.id._male);
        _female = findViewById(R.id._female);

        _name = findViewById(R.id._name);
        _birth = findViewById(R.id._birth);
        _huji = findViewById(R.id._huji);
        _works = findViewById(R.id._works);
        _mobile = findViewById(R.id._mobile);
        _email = findViewById(R.id._email);
        _addr = findViewById(R.id.addr);

        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press checks the option that is not currently male-checked: male goes to
                // female, anything else goes to male.
                if (_male.isChecked()) {
                    _female.setChecked(true);
                } else {
                    _male.setChecked(true);
                }
            }
        });


        findViewById(R.id.birth_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BasicEditView.this, BirthYActivity.class);
                intent.putExtra(JXConstant.PARAM, "出生年份");
                intent.putExtra(JXConstant.INTENT_BACK, "BasicEditView");
                // The year picker's answer arrives in onActivityResult under request code 1001;
                // hukou uses 1002 and work years 1003.
                startActivityForResult(intent, 1001);
            }
        });

        //户籍信息
        findViewById(R.id.huji_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BasicEditView.this, ProvinceActivity.class);
                intent.putExtra(JXConstant.PARAM, "户籍");
                intent.putExtra(JXConstant.INTENT_BACK, "BasicEditView");
                startActivityForResult(intent, 1002);
            }
        });

        //工作年限
        findViewById(R.id.works_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BasicEditView.this, WorksActivity.class);
                intent.putExtra(JXConstant.PARAM, "工作年限");
                intent.putExtra(JXConstant.INTENT_BACK, "BasicEditView");
                startActivityForResult(intent, 1003);
            }
        });

        //修改手机号
        findViewById(R.id._modifyMobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BasicEditView.this, ModifyMobileView.class);
                // Started without a result, so this screen does not refresh the mobile field from
                // it.
                startActivity(intent);
            }
        });

        //保存按钮
        findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });

        dataTask();
    }

    private void doSave() {
        // Presses before the load has succeeded are ignored, since there is no resume to fill.
        if (resume == null) {
            return;
        }
        String name = _name.getText().toString().trim();
        // Sex is stored as true unless female is checked, and it is written before validation, so
        // a rejected save still leaves it changed on resume.
        resume.getPer().setSex(!_female.isChecked());
        String mobile = _mobile.getText().toString().trim();
        String email = _email.getText().toString().trim();
        String addr = _addr.getText().toString().trim();
        String wx = ((TextView) findViewById(R.id.wx)).getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastDialog.show("姓名不能为空");
            return;
        }

        // Length is counted in chars and must be from 2 to 5: a 2-character name passes, while 1
        // or 6 characters are refused.
        if (name.length() < 2) {
            ToastDialog.show("姓名不少于2个字");
            return;
        }

        if (name.length() > 5) {
            ToastDialog.show("姓名最多5个字");
            return;
        }

        // The pickers' -1 default for a missing extra lands here as "not chosen".
        if (resume.getPer().getBirthYear() == null || resume.getPer().getBirthYear() < 0) {
            ToastDialog.show("出生年份不能为空");
            return;
        }


        // Both the province (doorArea) and the city are required.
        if (TextUtils.isEmpty(resume.getPer().getDoorArea()) ||
                TextUtils.isEmpty(resume.getPer().getDoorCity())) {
            ToastDialog.show("户籍不能为空");
            return;
        }

        // A negative value means no work years were chosen; 0 is accepted.
        if (resume.getWorks() < 0) {
            ToastDialog.show("工作年限不能为空");
            return;
        }

        // The email is optional: the format is checked only when something was typed.
        if (!TextUtils.isEmpty(email) && !RegexUtils.isEmail(email)) {
            ToastDialog.show("邮箱格式不正确");
            return;
        }

        _loading.setVisibility(View.VISIBLE);

        // The typed fields reach resume only after every check has passed, so a refused save
        // leaves them as they were loaded.
        resume.getPer().setName(name);
        resume.getPer().setMobile(mobile);
        resume.getPer().setWx(wx);
        resume.getPer().setEmail(email);
        resume.setAddr(addr);

        saveTask();
    }

    private void saveTask() {
        BaseBody<ResumeVO> body = new BaseBody<>();
        body.setData(resume);

        // The update path ends with the resume id, and the resume travels as the body's data in a
        // JSON post.
        HttpUtil.with("/ui/g/per/fullResume/basic/update/" + resumeId)
                .add(body)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject object = JSON.parseObject(json);
                        runOnUiThread(() -> {
                            _loading.setVisibility(View.GONE);
                            ToastDialog.show(object.getString("msg"));
                            // The success flag decides whether to close; msg is toasted either
                            // way.
                            if (object.getBooleanValue("success")) {
                                Intent intent = new Intent();
                                intent.putExtra("name", _name.getText().toString().trim());
                                // The extras are display strings: sex becomes 男/女 and the others
                                // are the current label texts, except wx, which comes from resume.
                                intent.putExtra("sex", resume.getPer().getSex() ? "男" : "女");
                                intent.putExtra("birth", _birth.getText().toString());
                                intent.putExtra("huji", _huji.getText().toString());
                                intent.putExtra("works", _works.getText().toString());
                                intent.putExtra("mobile", _mobile.getText().toString());
                                intent.putExtra("email", _email.getText().toString());
                                intent.putExtra("addr", _addr.getText().toString());
                                intent.putExtra("wx", resume.getPer().getWx());

                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            _loading.setVisibility(View.GONE);
                            ToastDialog.show("网络连接失败");
                            JDialog.confirm(BasicEditView.this)
                                    .msg("网络连接失败").positive("重试").negative("返回")
                                    .onPositive(() -> {
                                        _loading.setVisibility(View.VISIBLE);
                                        // Retry re-posts the same resume without re-running
                                        // doSave's checks.
                                        saveTask();
                                    })
                                    .onNegative(() -> finish())
                                    .show();
                        });
                    }
                });
    }

    private void dataTask() {
        // The load is a JSON post with no body; the resume id is in the path.
        HttpUtil.with("/ui/g/per/fullResume/basic/edit/" + resumeId)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject object = JSON.parseObject(json);
                        // On a refused load the screen stays with empty fields and a null resume,
                        // so saves and picker results are ignored, and no retry dialog is offered.
                        if (!object.getBooleanValue("success")) {
                            runOnUiThread(() -> {
                                _loading.setVisibility(View.GONE);
                                ToastDialog.show(object.getString("msg"));
                            });
                            return;
                        }

                        // resume is assigned on the callback's thread and read only inside the
                        // runOnUiThread block that follows.
                        resume = object.getJSONObject("data")
                                .getJSONObject("resume")
                                .toJavaObject(ResumeVO.class);

                        runOnUiThread(() -> {
                            //渲染原来界面的信息
                            _name.setText(resume.getPer().getName());

                            // true checks male and false checks female, matching how doSave writes
                            // sex back.
                            if (resume.getPer().getSex()) {
                                _male.setChecked(true);
                            } else {
                                _female.setChecked(true);
                            }

                            // With no year, the birth label keeps its layout text, while doSave
                            // will reject the null year.
                            if (resume.getPer().getBirthYear() != null) {
                                String birth = String.valueOf(resume.getPer().getBirthYear());
                                _birth.setText(birth);
                            }

                            if (JString.isNotEmpty(resume.getPer().getDoorArea()) && JString.isNotEmpty(resume.getPer().getDoorCity())) {
                                // The label joins the two values with a dash; for example, area
                                // "A" and city "B" give "A-B", the same format onActivityResult
                                // uses.
                                String huji = resume.getPer().getDoorArea() + "-" + resume.getPer().getDoorCity();
                                _huji.setText(huji);
                            }

                            _works.setText(resume.getWorksStr());
                            _mobile.setText(resume.getPer().getMobile());
                            ((TextView) findViewById(R.id.wx)).setText(JString.trimToEmpty(resume.getPer().getWx()));
                            _email.setText(JString.trimToEmpty(resume.getPer().getEmail()));
                            _addr.setText(JString.trimToEmpty(resume.getAddr()));
                            // The overlay is hidden only after every field has been filled.
                            _loading.setVisibility(View.GONE);
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            _loading.setVisibility(View.GONE);
                            ToastDialog.show("网络连接失败");
                            doRetry("网络连接失败");
                        });
                    }
                });
    }

    private void doRetry(String msg) {
        JDialog.confirm(this)
                .msg(msg).positive("重试").negative("返回")
                .onPositive(() -> {
                    _loading.setVisibility(View.VISIBLE);
                    dataTask();
                })
                .onNegative(() -> finish())
                .show();
    }

    /**
     * 接收其他页面的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the load has succeeded are dropped, labels included.
        if (resume == null) {
            return;
        }
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    //接收出生年限
                    int p1 = data.getIntExtra(JXConstant.PARAM1, -1);
                    resume.getPer().setBirthYear(p1);
                    String p2 = data.getStringExtra(JXConstant.PARAM2);
                    // The year is stored even when the display text is empty; in that case the
                    // label keeps its previous text.
                    if (JString.isNotEmpty(p2)) {
                        this._birth.setText(p2);
                    }
                }
                break;

            case 1002:
                if (resultCode == RESULT_OK) {
                    //接收户籍
                    String nativeProvince = data.getStringExtra(JXConstant.PARAM1);
                    String nativeCity = data.getStringExtra(JXConstant.PARAM2);

                    // Both values are stored even when null or empty, but the label changes only
                    // when both are non-empty, so an old label can remain while doSave refuses the
                    // empty hukou.
                    resume.getPer().setDoorArea(nativeProvince);
                    resume.getPer().setDoorCity(nativeCity);

                    if (JString.isNotEmpty(nativeProvince) && JString.isNotEmpty(nativeCity)) {
                        String huji = nativeProvince + "-" + nativeCity;
                        _huji.setText(huji);
                    }
                }
                break;

            case 1003:
                if (resultCode == RESULT_OK) {
                    //接收工作年限

                    int p1 = data.getIntExtra(JXConstant.PARAM1, -1);
                    String p2 = data.getStringExtra(JXConstant.PARAM2);

                    // Work years default to -1 as well, which doSave rejects; worksStr is stored
                    // unconditionally while the label changes only for non-empty text.
                    resume.setWorks(p1);
                    resume.setWorksStr(p2);
                    if (JString.isNotEmpty(p2)) {
                        this._works.setText(p2);
                    }

                }
                break;

            default:
                break;
        }
    }

}
