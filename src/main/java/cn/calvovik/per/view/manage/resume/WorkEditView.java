/*
 * Lets the user add or edit one work-experience entry of a resume, then post it to the server.
 * Intent extras choose the mode: a positive expId loads the resume and fills the form from the
 * matching entry; otherwise an optional content text is prefilled. Two year-month pickers, each
 * created on first use, write the start and end months into the workBegin and workEnd fields.
 * doSave reads those fields and the text inputs, validates them and posts everything with
 * removeOld. On server code 1000 the activity returns RESULT_OK and finishes once the user
 * confirms the dialog.
 */
package cn.calvovik.per.view.manage.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.model.DateTimeDTO;
import cn.obsatro.zp.common.picker.YearMonthPicker;
import cn.obsatro.zp.v1.app.util.JHttp;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.util.Calendar;

public class WorkEditView extends BaseActivity {

    /**
     * Read from the intent (0 when absent); dataTask uses it to fetch the resume and doSave sends
     * it.
     */
    private int resumeId;
    private int expId;//表明是修改，否则是新增
    /**
     * Initial content passed in; used only to prefill the form in add mode, because doSave reads
     * the text field into its own local variable.
     */
    private String workContent;
    /**
     * Not read anywhere else here; it is passed through unchanged as the removeOld save parameter
     * and defaults to false.
     */
    private boolean removeOld;

    /**
     * Null until the user picks a month or dataTask loads one; doSave refuses to save while it is
     * null, and it is also the value the picker opens with.
     */
    private DateTimeDTO workBegin;
    private YearMonthPicker workBeginPicker;
    /**
     * May stay null because the end month is optional; doSave then sends an empty string.
     */
    private DateTimeDTO workEnd;
    private YearMonthPicker workEndPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_workedit);

        resumeId = getIntent().getIntExtra("resumeId", 0);
        expId = getIntent().getIntExtra("expId", 0);
        workContent = getIntent().getStringExtra("workContent");
        removeOld = getIntent().getBooleanExtra("removeOld", false);

        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        ImageButton nav_left = findViewById(R.id.nav_left);
        nav_left.setImageResource(R.drawable.icon_nav_back);
        nav_left.setOnClickListener(this::click);
        TextView nav_title = findViewById(R.id.nav_title);
        // A missing expId gives 0, so the title reads "add" and no loading happens.
        nav_title.setText(expId == 0 ? "添加工作经历" : "修改工作经历");
        findViewById(R.id.workBegin_section).setOnClickListener(this::clickWorkBegin);
        findViewById(R.id.workEnd_section).setOnClickListener(this::clickWorkEnd);
        findViewById(R.id._save).setOnClickListener(this::doSave);

        // Only positive ids trigger the load, which fills the form asynchronously after the layout
        // is shown.
        if (expId > 0) {//修改，执行dataTask
            dataTask();
        } else {
            if (!StringUtils.isBlank(workContent)) {
                EditText workContentView = findViewById(R.id.workContent);
                workContentView.setText(workContent);//填充给定的值
            }
        }
    }

    private void doSave(View v) {
        TextView comNameView = findViewById(R.id.comName);
        String comName = comNameView.getText().toString().trim();
        TextView jobNameView = findViewById(R.id.jobName);
        String jobName = jobNameView.getText().toString().trim();
        EditText workContentView = findViewById(R.id.workContent);
        String workContent = workContentView.getText().toString();
        // Checks run in order and the first failure sets the message, so only one error is shown
        // at a time. Company and job names are trimmed, so whitespace-only input is rejected; the
        // content is checked with isBlank but sent untrimmed.
        String errorMsg = "";
        boolean validate = true;
        if (workBegin == null) {
            errorMsg = "请填写开始时间";
            validate = false;
        } else if (StringUtils.isEmpty(comName)) {
            errorMsg = "请填写公司名称";
            validate = false;
        } else if (StringUtils.isEmpty(jobName)) {
            errorMsg = "请填写职位名称";
            validate = false;
        } else if (StringUtils.isBlank(workContent)) {
            errorMsg = "请填写工作内容";
            validate = false;
        }
        if (!validate) {
            ToastDialog.show(errorMsg);//给出弹窗提示信息
            return;
        }
        // Hidden again in both the success and the failure callback.
        showLoadingDialog();
        // Months are 1-based and zero-padded to two digits. For example, year 2019 and month 3
        // give "2019-03", and month 11 gives "2019-11".
        String workBeginStr = workBegin.getYear() + "-" + (workBegin.getMonth() < 10 ? "0" + workBegin.getMonth() : workBegin.getMonth());
        String workEndStr = workEnd != null ? workEnd.getYear() + "-" + (workEnd.getMonth() < 10 ? "0" + workEnd.getMonth() : workEnd.getMonth()) : "";
        // In add mode expId is 0, so the same endpoint serves both adding and updating.
        JHttp.builder("/p/saveFullWorkExp")
                .add("expId", expId)
                .add("resumeId", resumeId)
                .add("comName", comName)
                .add("jobName", jobName)
                .add("workBegin", workBeginStr)
                .add("workEnd", workEndStr)
                .add("workContent", workContent)
                .add("removeOld", removeOld)
                .post(new JHttp.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is parsed on the callback thread; only the UI work is
                        // posted through runOnUiThread.
                        JSONObject object = JSON.parseObject(result);
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            // The result is set and the activity closed only after the user taps
                            // the dialog's positive button, so the caller sees RESULT_OK only on
                            // code 1000.
                            if (object.getIntValue("code") == 1000) {
                                JDialog.alert(WorkEditView.this).msg(object.getString("msg")).onPositive(() -> {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }).show();
                                return;
                            }
                            // Any other code shows the server message and keeps the form open for
                            // correction.
                            JDialog.alert(WorkEditView.this).msg(object.getString("msg")).show();
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            JDialog.alert(WorkEditView.this).msg("网络连接失败，请重试").show();
                        });
                    }
                });
    }

    private void dataTask() {
        showLoadingDialog();
        // Fetches the whole resume by resumeId; the entry to edit is then found by expId inside
        // its workExpList.
        JHttp.builder("/p/editResume").add("id", resumeId).get(new JHttp.Callback() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                JSONObject data = object.getJSONObject("data");
                // If data or resume is missing, the UI thread shows the server's msg and leaves
                // the form empty.
                JSONObject resume = data != null ? data.getJSONObject("resume") : null;
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    if (resume == null) {
                        JDialog.alert(WorkEditView.this).msg(object.getString("msg")).show();
                        return;
                    }
                    JSONArray workExpList = resume.getJSONArray("workExpList");//工作经历列表
                    if (!workExpList.isEmpty()) {
                        for (int i = 0; i < workExpList.size(); i++) {
                            JSONObject exp = workExpList.getJSONObject(i);
                            // Stops at the first entry whose id matches; if none matches, the form
                            // stays empty and workBegin stays null.
                            if (exp.getIntValue("id") == expId) {
                                //获得开始时间
                                Calendar workBeginC = Calendar.getInstance();
                                workBeginC.setTime(exp.getDate("workBegin"));
                                // Calendar.MONTH is zero-based, hence the +1. A March date gives
                                // 2, stored as 3, and the label reads "2019年3月".
                                workBegin = new DateTimeDTO(
                                        workBeginC.get(Calendar.YEAR),
                                        workBeginC.get(Calendar.MONTH) + 1);
                                TextView workBeginView = findViewById(R.id.workBegin);
                                if (workBegin != null) {
                                    workBeginView.setText(workBegin.getYear() + "年" + workBegin.getMonth() + "月");
                                } else {
                                    workBeginView.setText("");
                                }
                                //获得结束时间
                                //注意：在用户还没有写入结束时间时，会出现workEnd值为null的情况
                                if (exp.getDate("workEnd") != null) {
                                    Calendar workEndC = Calendar.getInstance();
                                    workEndC.setTime(exp.getDate("workEnd"));
                                    workEnd = new DateTimeDTO(
                                            workEndC.get(Calendar.YEAR),
                                            workEndC.get(Calendar.MONTH) + 1);
                                    TextView workEndView = findViewById(R.id.workEnd);
                                    if (workEnd != null) {
                                        workEndView.setText(workEnd.getYear() + "年" + workEnd.getMonth() + "月");
                                    } else {
                                        workEndView.setText("");
                                    }
                                }
                                //获得公司名称
                                TextView comNameView = findViewById(R.id.comName);
                                comNameView.setText(exp.getString("comName"));
                                //获得职位名称
                                TextView jobNameView = findViewById(R.id.jobName);
                                jobNameView.setText(exp.getString("jobName"));
                                //获得工作内容
                                EditText workContentView = findViewById(R.id.workContent);
                                // The plain-text field is loaded, and doSave sends it back as
                                // workContent.
                                workContentView.setText(exp.getString("plainWorkContent"));
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    JDialog.alert(WorkEditView.this).msg("网络连接失败，请重试").show();
                });
            }
        });
    }

    /**
     * The navigation button delegates to back().
     */
    private void click(View v) {
        back();
    }

    /**
     * 点击workBegin区域
     *
     * @param v 执行点击操作的View
     */
    private void clickWorkBegin(View v) {
        if (KeyboardUtils.isSoftInputVisible(this))//收起键盘，以免影响相应的操作
            KeyboardUtils.hideSoftInput(this);
        // The picker is built once and reused; its callback stores the chosen value in the field
        // and refreshes the label, clearing the label on null.
        if (workBeginPicker == null) {
            workBeginPicker = new YearMonthPicker(this, workBegin -> {
                this.workBegin = workBegin;
                TextView workBeginView = findViewById(R.id.workBegin);
                if (this.workBegin != null) {
                    workBeginView.setText(
                            this.workBegin.getYear() + "年" + this.workBegin.getMonth() + "月"
                    );
                } else {
                    workBeginView.setText("");
                }
            });
        }
        // Passes the current selection, possibly null or set by dataTask, as the picker's starting
        // value.
        workBeginPicker.show(workBegin);
    }

    /**
     * 点击workEnd区域
     *
     * @param v 执行点击操作的View
     */
    private void clickWorkEnd(View v) {
        if (KeyboardUtils.isSoftInputVisible(this))//收起键盘，以免影响相应的操作
            KeyboardUtils.hideSoftInput(this);
        // Same lazy-creation pattern as the start picker, but it writes workEnd and its label.
        if (workEndPicker == null) {
            workEndPicker = new YearMonthPicker(this, workEnd -> {
                this.workEnd = workEnd;
                TextView workEndView = findViewById(R.id.workEnd);
                if (this.workEnd != null) {
                    workEndView.setText(
                            this.workEnd.getYear() + "年" + this.workEnd.getMonth() + "月"
                    );
                } else {
                    workEndView.setText("");
                }
            });
        }
        workEndPicker.show(workEnd);
    }
}
