/*
 * Edits the company contact name, starting from the "contact" intent extra. Saving posts the
 * trimmed text to infoEdit with tp 6 while a non-cancelable progress dialog is shown. On a 999
 * result code it writes the contact into the cached company user, returns it to the caller as
 * RESULT_OK and closes. The left nav button closes with result code 0, and onDestroy dismisses any
 * dialog still showing.
 */
package cn.calvovik.com.view.user.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

public class InfoContactView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_info_contact);
        ((TextView) this.findViewById(R.id.nav_title)).setText("联系人");

        this.findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 0 is the value of Activity.RESULT_CANCELED, so a caller that checks for
                // RESULT_OK ignores this exit.
                InfoContactView.this.setResult(0);
                InfoContactView.this.finish();
            }
        });

        Button normalView = (Button) this.findViewById(R.id.nav_right);
        normalView.setText("保存");
        normalView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InfoContactView.this.saveTask();
            }
        });

        // If the extra is absent, the field starts empty.
        this.contact = this.getIntent().getStringExtra("contact");
        this._contact = (EditText) this.findViewById(R.id.contact);
        this._contact.setText(this.contact);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the dialog from outliving the activity when the screen closes
        // while a request is still running.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void saveTask () {
        this.contact = this._contact.getText().toString().trim();
        if (TextUtils.isEmpty(this.contact)) {
            ToastDialog.show("联系人不能为空");
            return;
        }

        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while the
        // request runs, and both callbacks dismiss it on the UI thread.
        this.progressDialog = ProgressDialog.show(this, null, "保存中...", true, false);

        Login_ComUser model = SecurityUtil.getComUser();

        // Posts to the same endpoint as the address and industry screens, which send other tp
        // values, and this screen sends tp 6.
        DeperatedNetUtils.builder().url("https://app.recruit.example/com/infoEdit")
                .add("username",model.getUsername())
                .add("password",model.getPassword())
                .add("str",this.contact)
                .add("tp","6")
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String json) {
                        InfoContactView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject object = JSON.parseObject(json);
                                int code = JsonUtils.getIntValue(object,"resultCode");
                                String msg = JsonUtils.getStringValue(object,"resultMsg");
                                InfoContactView.this.progressDialog.dismiss();
                                ToastDialog.show(msg);
                                if(code == 999){
                                    // Updating the cached user keeps later reads of the contact in
                                    // step with what was saved, without fetching it again.
                                    Login_ComUser model = SecurityUtil.getComUser();
                                    model.setContact(InfoContactView.this.contact);
                                    SecurityUtil.setComUser(null,model);

                                    Intent data = new Intent();
                                    // contact holds the value trimmed in saveTask, which is the
                                    // same one that was sent.
                                    data.putExtra("contact", InfoContactView.this.contact);
                                    InfoContactView.this.setResult(RESULT_OK, data);
                                    InfoContactView.this.finish();
                                }
                            }
                        });
                    }
                    @Override
                    public void onFail() {
                        InfoContactView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the dialog is closed, and the edited text stays so the user
                                // can try again.
                                InfoContactView.this.progressDialog.dismiss();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    private ProgressDialog progressDialog;
    private EditText _contact;
    private String contact;
}
