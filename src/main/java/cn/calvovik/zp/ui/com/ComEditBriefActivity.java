/*
 * Fetches the company's editable record from the server and shows a loading, failure or ready
 * state using two overlay views. After loading, the memo row opens a memo editor seeded with the
 * company's HTML brief. loadData posts the request, then moves to the UI thread to parse the "com"
 * object and wire the memo row. The editor's result, matched by request code 105, replaces
 * theMemo, and tapping the failure view runs loadData again.
 */
package cn.calvovik.zp.ui.com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.com.view.user.info.InfoMemoView;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

public class ComEditBriefActivity extends BaseActivity {

    private Activity mContext;

    private View _loading;
    private View _fail;

    /**
     * 是否重新加载数据
     */
    private boolean reloadData = false;

    private V1_ComDTO com;

    /**
     * Brief text passed to the memo editor; it starts as the record's HTML brief and is replaced
     * by the editor's returned "memo".
     */
    private String theMemo;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_com_edit_brief_activity);
        mContext = this;

        initView();
    }

    private void initView() {
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        ((TextView) findViewById(R.id.nav_title)).setText("公司信息");

        _loading = findViewById(R.id._loading);
        _fail = findViewById(R.id._fail);
        _fail.setOnClickListener(v -> loadData());
        loadData();
    }

    private void loadData() {
        showLoading();
        // Success is judged by the reply's "success" field; a false value shows msg as a toast and
        // then the failure view.
        HttpUtil.with("/ui/g/com/edit").postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JSON.parseObject(response);
                if (!object.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        ToastDialog.show(object.getString("msg"));
                        showFail();
                    });
                    return;
                }

                runOnUiThread(() -> {
                    //数据
                    com = object.getJSONObject("data").getJSONObject("com").toJavaObject(V1_ComDTO.class);
                    theMemo = com.getHtmlBrief();
                    // The memo listener is attached only after a successful load, so on first
                    // entry the row does nothing while loading or after a failure.
                    findViewById(R.id.memo_view).setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, InfoMemoView.class);
                        intent.putExtra("memo", theMemo);
                        startActivityForResult(intent, 105);
                    });

                    showSuccess();
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(ComEditBriefActivity.this::showFail);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag before reloading, so one resume triggers one fetch.
        if (reloadData) {
            reloadData = false;
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the memo editor's request code with RESULT_OK updates theMemo; other results are
        // ignored.
        if (requestCode == 105 && resultCode == RESULT_OK) { //简介
            theMemo = data.getStringExtra("memo");
        }
    }

    /**
     * _loading and _fail are always shown opposite each other here, while showSuccess hides both.
     */
    void showLoading() {
        _loading.setVisibility(View.VISIBLE);
        _fail.setVisibility(View.GONE);
    }

    void showFail() {
        _fail.setVisibility(View.VISIBLE);
        _loading.setVisibility(View.GONE);
    }

    void showSuccess() {
        _fail.setVisibility(View.GONE);
        _loading.setVisibility(View.GONE);
    }
}
