/*
 * Edits the company's wx value and its wxKeep display flag. The caller passes the current values
 * as "wx" and "wxKeep" extras, which fill the input and the toggle. Saving posts both values to
 * the company update endpoint. On success the saved values go back to the caller in a RESULT_OK
 * intent and the screen finishes; on failure it stays open and shows a toast.
 */
package cn.calvovik.zp.ui.com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.qiye.pojo.domain.V1_ComDO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

public class WxEditActivity extends BaseActivity {

    /**
     * Current toggle state. After start, changeKeep is its only writer, and clickSave sends it.
     */
    private boolean wxKeep = false;

    @Override
    protected void onLoad() {
        setContentView(R.layout.v1_app_ui_com_wx_edit_activity);

        //保存
        Button nav_right = ((Button) findViewById(R.id.nav_right));
        nav_right.setText("保存");
        nav_right.setOnClickListener(v -> clickSave());

        //返回
        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        // 打开就置为状态
        wxKeep = getIntent().getBooleanExtra("wxKeep", false);
        String wx = getIntent().getStringExtra("wx");

        TextView wxInput = this.findViewById(R.id.input);

        wxInput.setText(wx);
        changeKeep(wxKeep);
        //是否对外显示
        findViewById(R.id.keepOn).setOnClickListener(v -> changeKeep(!wxKeep));
        findViewById(R.id.keepOff).setOnClickListener(v -> changeKeep(!wxKeep));
    }

    // 切换开关状态
    private void changeKeep( boolean wxKeep) {
        this.wxKeep = wxKeep;
        // When wxKeep is true, keepOn is hidden and keepOff is shown; when false, the reverse.
        findViewById(R.id.keepOn).setVisibility(wxKeep ? View.GONE : View.VISIBLE);
        findViewById(R.id.keepOff).setVisibility(wxKeep ? View.VISIBLE : View.GONE);
    }

    //保存
    private void clickSave(){
        showLoadingDialog();
        TextView input = findViewById(R.id.input);
        // The trimmed text is both sent and handed back to the caller.
        String wx = input.getText().toString().trim();
        // 传参
        V1_ComDO com = new V1_ComDO();
        com.setWx(wx);
        com.setWxKeep(wxKeep);

        HttpUtil.with("/ui/g/com/update").add(com).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                if (!obj.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        hideLoadingDialog();
                        ToastDialog.show(obj.getString("msg"));
                    });
                    return;
                }
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    ToastDialog.show(obj.getString("msg"));

                    // The result carries the trimmed wx and the flag as they stood when save was
                    // pressed.
                    Intent data = new Intent();
                    data.putExtra("wx", wx);
                    data.putExtra("wxKeep", WxEditActivity.this.wxKeep);
                    setResult(Activity.RESULT_OK, data);
                    
                    finish();
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    ToastDialog.show("网络连接失败，请重试");
                });
            }
        });
    }
    
}
