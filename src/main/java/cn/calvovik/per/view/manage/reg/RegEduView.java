/*
 * Collects the last education and work details of a new résumé and submits the whole registration
 * in one POST. Values from earlier screens arrive as intent extras read in initView. The highest
 * education level comes back from EdusActivity through onNewIntent. doSave checks the five fields
 * on this screen, then saveTask adds every value under its server field name, attaches up to four
 * photos converted by MyImageTool.bitmapToBase64 and posts them; a 999 reply hands off to the
 * login screen.
 */
package cn.calvovik.per.view.manage.reg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;
import cn.calvovik.per.option.EdusActivity;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.MyImageTool;
import cn.calvovik.per.utils.MyStringTool;
import cn.calvovik.zp.util.IntentUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class RegEduView extends Activity {

    private String param_name;                                                                      // 姓名
    private int param_sexId;                                                                        // 性别
    private String param_mobile;                                                                    // 手机
    private String param_passwd;                                                                    // 密码
    private String param_huji1;                                                                     // 居住国家
    private String param_huji2;                                                                     // 居住城市
    private String param_job0;                                                                      // 意向工作城市
    private String param_job1;                                                                      // 意向工作岗位1
    private String param_job2;                                                                      // 意向工作岗位2
    private String param_salaryId;                                                                  // 意向月薪
    private int param_worksId;                                                                      // 工作经验
    private int param_birth;                                                                        // 出生年份
    /**
     * File paths of the chosen photos from the pics extra; may be null, and only the first four
     * are sent.
     */
    private List<String> pics;                                                                      // 相册

    /**
     * -1 means nothing has been picked yet; doSave rejects any negative value.
     */
    private int param_eduId = -1;                                                                   // 最高学历
    private EditText _school;                                                                       // 毕业院校
    private TextView _edu;                                                                          // 最高学历
    private EditText _byear;                                                                        // 毕业年份
    private TextView _major;                                                                        // 毕业专业
    private EditText _work;                                                                         // 工作经历
    /**
     * Shown non-cancelable during the registration POST and closed by either callback or in
     * onDestroy.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_regedu);

        JStatusBar.setStatusBar(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        pics = getIntent().getStringArrayListExtra("pics");
        param_mobile = getIntent().getStringExtra("param_mobile");
        param_passwd = getIntent().getStringExtra("param_passwd");
        param_name = getIntent().getStringExtra("param_name");
        // Missing extras fall back to sex id 1, birth year 0 and work experience id 0; missing
        // string extras stay null and pass through MyStringTool.null2Empty in saveTask.
        param_sexId = getIntent().getIntExtra("param_sexId", 1);
        param_huji1 = getIntent().getStringExtra("param_huji1");
        param_huji2 = getIntent().getStringExtra("param_huji2");
        param_birth = getIntent().getIntExtra("param_birth", 0);

        param_worksId = getIntent().getIntExtra("param_worksId", 0);
        param_salaryId = getIntent().getStringExtra("param_salaryId");
        param_job0 = getIntent().getStringExtra("param_job0");
        param_job1 = getIntent().getStringExtra("param_job1");
        param_job2 = getIntent().getStringExtra("param_job2");

        ImageButton back = (ImageButton) findViewById(R.id.nav_left);
        back.setImageResource(R.drawable.icon_nav_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.nav_title);
        title.setText("创建简历");

        _school = (EditText)findViewById(R.id._school);
        _edu = (TextView)findViewById(R.id._edu);
        _byear = (EditText)findViewById(R.id._byear);
        _major = (TextView)findViewById(R.id._major);
        _work = (EditText)findViewById(R.id._work);

        // Starts the picker with the label 最高学历 and this screen's name under INTENT_BACK;
        // onNewIntent acts only on an intent carrying that same label under PARAM.
        findViewById(R.id.edu_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegEduView.this, EdusActivity.class);
                intent.putExtra(JXConstant.PARAM, "最高学历");
                intent.putExtra(JXConstant.INTENT_BACK, "RegEduView");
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
     * 创建简历
     */
    private void doSave(){
        // School and year are trimmed; work and major are read as typed, and major comes from a
        // TextView rather than an input field.
        String school = _school.getText().toString().trim();
        String byear = _byear.getText().toString().trim();
        String work = _work.getText().toString();
        String major = _major.getText().toString();

        // Checks follow the form's order, so only the first empty field is reported.
        if(TextUtils.isEmpty(school)) {
            ToastDialog.show("毕业院校不能为空");
            return;
        }
        // param_eduId changes only in onNewIntent, so this check fails until a level has been
        // picked.
        if(param_eduId < 0) {
            ToastDialog.show("最高学历不能为空");
            return;
        }
        if(TextUtils.isEmpty(byear)) {
            ToastDialog.show("毕业时间不能为空");
            return;
        }
        if(TextUtils.isEmpty(major)) {
            ToastDialog.show("所学专业不能为空");
            return;
        }
        if(TextUtils.isEmpty(work)) {
            ToastDialog.show("工作经历不能为空");
            return;
        }

        progressDialog = ProgressDialog.show(RegEduView.this, null, "数据处理中...", true, false);
        saveTask(school, byear, major, work);
    }
    private void saveTask(String school, String byear, String major, String work){
        // int5 carries the graduation year as the text typed, not a parsed number; string values
        // pass through MyStringTool.null2Empty before being added.
        DeperatedNetUtils.Builder builder = DeperatedNetUtils.builder().url("https://app.jobhub.example/manage/reg")
                .add("str1", MyStringTool.null2Empty(param_mobile))//手机号码
                .add("str2", MyStringTool.null2Empty(param_passwd))//密码
                .add("str7", MyStringTool.null2Empty(param_name))//姓名
                .add("int1", param_sexId)//性别编号
                .add("str8", MyStringTool.null2Empty(param_huji1))//居住国
                .add("str9", MyStringTool.null2Empty(param_huji2))//居住城市
                .add("int2", param_birth)//出生年份
                .add("int3", param_worksId)//工作经验
                .add("str10", MyStringTool.null2Empty(param_salaryId))//意向月薪
                .add("str11", MyStringTool.null2Empty(param_job0))//意向工作城市
                .add("str12", MyStringTool.null2Empty(param_job1))//意向工作岗位1
                .add("str13", MyStringTool.null2Empty(param_job2))//意向工作岗位2
                .add("str14", MyStringTool.null2Empty(school))//毕业院校
                .add("int4", param_eduId)//最高学历
                .add("int5", MyStringTool.null2Empty(byear))//毕业时间
                .add("str15", MyStringTool.null2Empty(major))//所学专业
                .add("str16", MyStringTool.null2Empty(work));//工作经历
        // Photos map to str3 through str6 in list order; for example, three paths add str3, str4
        // and str5, and any path after the fourth is skipped. Each file is decoded and converted
        // here, before the request is sent.
        if(pics != null && pics.size() > 0){
            builder.add("str3", MyStringTool.null2Empty(MyImageTool.bitmapToBase64(BitmapFactory.decodeFile(pics.get(0)))));//照片1
            if(pics.size() > 1){
                builder.add("str4", MyStringTool.null2Empty(MyImageTool.bitmapToBase64(BitmapFactory.decodeFile(pics.get(1)))));
                if(pics.size() > 2){
                    builder.add("str5", MyStringTool.null2Empty(MyImageTool.bitmapToBase64(BitmapFactory.decodeFile(pics.get(2)))));
                    if(pics.size() > 3) {
                        builder.add("str6", MyStringTool.null2Empty(MyImageTool.bitmapToBase64(BitmapFactory.decodeFile(pics.get(3)))));
                    }
                }
            }
        }

        builder.post(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(final String value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog closes first, then the server's msg is shown whatever the
                        // code; only 999 moves on to login through IntentUtils.perLogin.
                        progressDialog.dismiss();
                        JSONObject json = JSON.parseObject(value);
                        int code = JsonUtils.getIntValue(json, "code");
                        String msg = JsonUtils.getStringValue(json, "msg");
                        ToastDialog.show(msg);

                        if(code == 999){
                            IntentUtils.perLogin(RegEduView.this, true);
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
                        ToastDialog.show("网络连接失败");
                    }
                });
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Result of the education picker; only an intent whose PARAM is 最高学历 changes state here.
        String param = intent.getStringExtra(JXConstant.PARAM);
        if(param.equals("最高学历")){
            // The id is stored even when it is 0 or absent (-1), but the label changes only for a
            // positive id with a non-empty name; an id of 0 therefore passes doSave's check
            // without changing the shown text.
            param_eduId = intent.getIntExtra(JXConstant.PARAM1, -1);
            String param_edu = intent.getStringExtra(JXConstant.PARAM2);
            if(param_eduId > 0 && !TextUtils.isEmpty(param_edu)){
                _edu.setText(param_edu);
            }
        }
    }

}
