/*
 * Lets the user submit a suggestion: the submit button calls doSave, which checks the description,
 * posts it with an optional contact as JSON and reports the server's reply. A loading dialog is
 * shown before the request and hidden in every outcome, each time on the UI thread because the
 * callbacks may arrive on another thread.
 */
package cn.obsatro.zp.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.other.advice.AdviceForm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

public class AdviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText("我有建议");
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSave();
            }
        });
    }

    /**
     * Both fields are trimmed first, so a description of only spaces counts as empty and stops
     * here with no request sent; the contact may be empty.
     */
    public void doSave(){
        String contact= ((TextView)findViewById(R.id.contact)).getText().toString().trim();
        String content= ((TextView)findViewById(R.id.content)).getText().toString().trim();
        if(StringTool.isEmpty(content)){
            ToastDialog.show("描述不能为空");
            return;
        }
        showLoadingDialog();

        AdviceForm form = new AdviceForm();
        form.setContent(content);
        form.setPhone(contact);

        HttpUtil.with("https://www.jobsite.example/zp2/app/mail/advice")
                .add(form)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject responseObj= JSON.parseObject(body);
                        // Only code 200 counts as success. Any other code shows the server's msg
                        // and keeps the screen open so the user can retry, while success shows the
                        // same msg and then leaves through back().
                        if(responseObj.getIntValue("code")!=200){
                            runOnUiThread(()->{
                                hideLoadingDialog();
                                ToastDialog.show(responseObj.getString("msg"));
                            });
                            return;
                        }
                        runOnUiThread(()->{
                            hideLoadingDialog();
                            ToastDialog.show(responseObj.getString("msg"));
                            back();
                        });

                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(()->{
                            hideLoadingDialog();
                            ToastDialog.show("请求失败");
                        });
                    }
                });
    }
}
