/*
 * Lets the user file a complaint about a person's resume, by picking one of five fixed reasons
 * and/or writing a memo. Each reason is bound to a button in the reason_list layout found by a tag
 * equal to its id, and tapping one records it and recolours all buttons. Submit checks that a
 * reason or a memo is present, turns the chosen id back into its text, and posts perId, reason and
 * memo as JSON, then closes the screen when the server returns code 1000.
 */
package cn.calvovik.zp.ui.per.resume;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.v1.app.ui.opt.OptModel;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ResumeComplainActivity extends BaseActivity {
    /**
     * Passed in the intent under perId and sent with the complaint.
     */
    private String perId;
    private List<OptModel> reasonList;
    /**
     * The selected reason's id; 0, the int default, means none has been chosen, since the listed
     * ids run from 1 to 5.
     */
    private int reasonId;
    /**
     * Index 0 is the background colour and index 1 the text colour, for selected and for
     * unselected buttons.
     */
    private final String[] reasonOnColor  = {"#ff552e", "#ffffff"};
    private final String[] reasonOffColor = {"#f6f6f6", "#5a5a5a"};

    @Override
    protected void onLoad() {
        setContentView(R.layout.v1_app_ui_resume_complain_activity);

        Intent intent = getIntent();
        this.perId = intent.getStringExtra("perId");

        ((TextView) findViewById(R.id.nav_title)).setText("投诉");
        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        // 设置投诉内容列表
        reasonList = new ArrayList<>();
        reasonList.add(new OptModel(1, "电话号码不属实"));
        reasonList.add(new OptModel(2, "手机号码不属实"));
        reasonList.add(new OptModel(3, "邮件地址不属实"));
        reasonList.add(new OptModel(4, "简历填写不属实"));
        reasonList.add(new OptModel(5, "已经找到工作了"));
        for (OptModel reason : reasonList) {
            // The buttons are found by tag text inside reason_list, so id 3 needs a button tagged
            // "3" there, or this line fails.
            Button button = findViewById(R.id.reason_list).findViewWithTag(String.valueOf(reason.getId()));
            button.setText(reason.getName());
            button.setOnClickListener(v -> selectReason(reason.getId()));
        }

        // 提交按钮
        findViewById(R.id._submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // 既未选择理由、备注又为空白时提示
        String memo = ((EditText) findViewById(R.id._content)).getText().toString();
        // A complaint needs a reason or a memo that is not blank; either one alone is enough.
        if (this.reasonId == 0 && memo.trim().isEmpty()) {
            ToastDialog.show("请选择投诉原因或者输入备注说明");
            return;
        }
        // 组装
        String reason = null;
        // Maps the selected id back to its text; with no selection (id 0) nothing matches and
        // reason stays null.
        for (OptModel opt : reasonList) {
            if (opt.getId().equals(this.reasonId)) {
                reason = opt.getName();
                break;
            }
        }
        // 开始投诉
        HttpUtil.with("/c/complainResume")
                .add("perId", perId)
                .add("reason", reason)
                .add("memo", memo)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject data = JSON.parseObject(json);
                        runOnUiThread(() -> {
                            int code = JsonUtils.getIntValue(data, "code");
                            // The server's msg is shown whatever the code; only code 1000 closes
                            // the screen.
                            ToastDialog.show(JsonUtils.getStringValue(data, "msg"));
                            if(code == 1000){
                                back();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> ToastDialog.show("网络连接失败"));
                    }
                });
    }

    // 选择投诉理由
    private void selectReason(int reasonId) {
        // Tapping the already selected reason does nothing, so a reason cannot be cleared once
        // chosen, only swapped.
        if (this.reasonId != reasonId) {
            this.reasonId = reasonId;
            // Every button is recoloured on each change: the chosen one gets the selected colours
            // and all others the unselected ones.
            for (OptModel reason : reasonList) {
                Button button = findViewById(R.id.reason_list).findViewWithTag(String.valueOf(reason.getId()));
                if (reason.getId().equals(reasonId)) {
                    button.setBackgroundColor(Color.parseColor(reasonOnColor[0]));
                    button.setTextColor(Color.parseColor(reasonOnColor[1]));
                } else {
                    button.setBackgroundColor(Color.parseColor(reasonOffColor[0]));
                    button.setTextColor(Color.parseColor(reasonOffColor[1]));
                }
            }
        }
    }
}
