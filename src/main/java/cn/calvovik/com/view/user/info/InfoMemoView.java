/*
 * Lets a company user edit its introduction text. The current text comes from a JSON "com" extra
 * parsed into V1_ComDTO. The save button posts the trimmed text with the stored login credentials
 * to the infoEdit endpoint. A reply whose resultCode is 999 sets the screen's result to OK and
 * closes it, while any other reply or a network failure leaves the screen open with a toast.
 */
package cn.calvovik.com.view.user.info;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

// 企业介绍
public class InfoMemoView extends BaseActivity {

    // 是否更新过数据
    private boolean dataUpdated = false;
    /**
     * Sets RESULT_OK at most once per screen, guarded by the flag. The result carries no data
     * Intent, so the caller only learns that the text was saved.
     */
    private void dataUpdated() {
        if (!dataUpdated) {
            dataUpdated = true;
            setResult(RESULT_OK);
        }
    }

    private V1_ComDTO com;

    @Override
    protected void onLoad() {
        setContentView(R.layout.view_info_memo);
        JStatusBar.setStatusBar(this);
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText("公司介绍");

        // The extra must hold JSON that maps to V1_ComDTO, and the editor is prefilled from its
        // plain brief.
        com = JSON.parseObject(getIntent().getStringExtra("com"), V1_ComDTO.class);
        ((EditText) findViewById(R.id._memo)).setText(com.getPlainBrief());

        findViewById(R.id.nav_save).setOnClickListener(view -> saveTask());
    }

    private void saveTask() {
        // Trimming happens before the blank check, so text made only of spaces is rejected and the
        // posted text has no leading or trailing whitespace.
        String text = ((EditText) findViewById(R.id._memo)).getText().toString().trim();
        if (JString.isBlank(text)) {
            ToastDialog.show("公司介绍不能为空");
            return;
        }
        // The loading dialog stays up until a reply arrives. It is hidden on the failure paths,
        // and on success the screen finishes instead.
        showLoadingDialog();
        Login_ComUser comUser = SecurityUtil.getComUser();
        DeperatedNetUtils.builder()
                .url("https://app.hiring.example/com/infoEdit")
                .add("username", comUser.getUsername())
                .add("password", comUser.getPassword())
                .add("str", text)
                .add("tp", "5")
                .post(new DeperatedNetUtils.CallBack() {
                    public void onSuccess(final String value) {
                        // The reply is handled on the UI thread because it shows dialogs and may
                        // finish the activity.
                        runOnUiThread(() -> {
                            JSONObject json = JSON.parseObject(value);
                            int resultCode = JsonUtils.getIntValue(json, "resultCode");
                            // The server's message is toasted for every reply, whether it
                            // succeeded or not.
                            ToastDialog.show(JsonUtils.getStringValue(json, "resultMsg"));
                            // 999 is the only code treated as success. For example, a reply with
                            // resultCode 1 shows its resultMsg and keeps the user's edits on
                            // screen.
                            if (resultCode == 999) {
                                dataUpdated();
                                finish();
                            } else {
                                hideLoadingDialog();
                            }
                        });
                    }

                    public void onFail() {
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }
}
