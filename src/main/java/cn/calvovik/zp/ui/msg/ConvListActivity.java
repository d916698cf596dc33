/*
 * Shows the user's conversation list. onLoad sets up the title bar and a vertical RecyclerView
 * backed by a ConvListAdapter, then posts one request to the conversation-list endpoint. On
 * success, each ChatConvVO is wrapped with CommonCellModel.createItem and the whole list replaces
 * the adapter's contents. A false success flag or a network failure shows a toast instead. The
 * loading dialog is shown before the request and hidden on every outcome, and the callbacks do all
 * view work inside runOnUiThread.
 */
package cn.calvovik.zp.ui.msg;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.pojo.model.CommonCellModel;
import cn.calvovik.zp.srv.msg.pojo.vo.ChatConvVO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ConvListActivity extends BaseActivity {
    /**
     * Kept as a field so the HTTP callback can hand it the parsed rows; it is assigned in onLoad
     * before loadData runs.
     */
    private ConvListAdapter adapter;

    @Override
    protected void onLoad() {
        super.onLoad();
        setContentView(R.layout.v1_app_ui_msg_conversationlist_activity);
        ((TextView) findViewById(R.id.nav_title)).setText("我的咨询");
        findViewById(R.id.nav_left).setOnClickListener(view -> {
            back();
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter = new ConvListAdapter());

        loadData();
    }

    private void loadData() {
        showLoadingDialog();
        // No request body is added, so the whole list comes back in one call with no paging.
        HttpUtil.with("/ui/g/msg/conv/list").postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                JSONObject jo = JSON.parseObject(data);
                if (!jo.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        hideLoadingDialog();
                        ToastDialog.show(jo.getString("msg"));
                    });
                    return;
                }

                // Each conversation becomes an item cell so the multi-type adapter can route it by
                // cell type; no divider cells are inserted here.
                final List<ChatConvVO> list = jo.getJSONArray("data").toJavaList(ChatConvVO.class);
                List<CommonCellModel<ChatConvVO>> data2 = new ArrayList<>();

                for (ChatConvVO item : list) {
                    data2.add(CommonCellModel.createItem(item));
                }
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    // setNewInstance replaces the list instead of appending, so running loadData
                    // again would refresh the rows rather than duplicate them.
                    adapter.setNewInstance(data2);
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
