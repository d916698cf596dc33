/*
 * Lists the companies the person has blocked and lets each one be unblocked after a confirmation;
 * a search screen is used to find more. initTask posts the token and uuid, converts the returned
 * list into ShieldDTO rows and shows them, with statusLayout covering the loading, empty and error
 * states. Unblocking posts the row id, and a success code triggers a full reload. Returning from
 * the search screen with RESULT_OK also reloads the list. Network callbacks switch to the UI
 * thread before touching views.
 */
package cn.obsatro.zp.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.dialog.ConfirmDialog;
import cn.jalvozo.androidkit.dialog.ConfirmDialogStyle;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.adapter.ShieldAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.ShieldDTO;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽公司 - 管理页面
 */
public class ShieldManageActivity extends BaseActivity {

    private StatusLayout statusLayout;
    private ShieldAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_person_activity_shieldmanage);

        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                // Tapping the error state retries the list load.
                initTask();
            }
        });

        initNav();

        // Must run before initTask, because the success path fills the adapter created here.
        initRecycler();

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        initTask();
    }

    private void initNav() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        TextView nav_title = findViewById(R.id.nav_title);
        nav_title.setText("屏蔽公司");
    }

    //RecyclerView
    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ShieldAdapter();
        recyclerView.setAdapter(adapter);

        // Any child click inside a row opens the unblock confirmation; the view id is not checked.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShieldDTO item = (ShieldDTO) adapter.getItem(position);
                new ConfirmDialog.Builder(ShieldManageActivity.this, ConfirmDialogStyle.Style2)
                        .message("确定要取消屏蔽吗？")
                        .positive("确定")
                        .negative("取消")
                        .onClickPositiveListener(new ConfirmDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick() {
                                // A null row is ignored, so unblocking runs only for a real item
                                // after the user confirms.
                                if (item != null)
                                    cancelShield(item);
                            }
                        })
                        .show();
            }
        });
    }


    //初始化
    private void initTask() {
        // Full-screen loading state until a callback switches it to content, empty or error.
        statusLayout.showLoading();

        Account_M account = ZpUtils.getPerAccount(this);
        NetUtils
                .builder()
                .url("https://app.jobs.example/app/manageShield")//接口地址
                .add("token", account.getToken())//token
                .add("uuid", ZpUtils.getUuid(this))//uuid
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(jsonObject, "code");
                                String msg = JsonUtils.getStringValue(jsonObject, "msg");
                                // 999 is the only code treated as success.
                                if (code == 999) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                                    if (jsonArray == null || jsonArray.isEmpty()) {
                                        // An empty or missing list shows the empty state and
                                        // leaves the adapter's earlier rows as they were.
                                        statusLayout.showEmpty();
                                    } else {
                                        List<ShieldDTO> list = convertData(jsonArray);
                                        adapter.setNewInstance(list);
                                        statusLayout.hide();
                                    }
                                } else {
                                    // A non-success code shows the empty state carrying the server
                                    // message, not the error state.
                                    statusLayout.showEmpty(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure shows the error state, and tapping it runs
                                // initTask again.
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    //取消屏蔽
    private void cancelShield(ShieldDTO item) {
        // A loading dialog is used instead of the status layout, so the list stays visible during
        // the call.
        showLoadingDialog();
        Account_M account = ZpUtils.getPerAccount(this);
        NetUtils
                .builder()
                .url("https://app.jobs.example/app/cancelShield")//接口地址
                .add("token", account.getToken())//token
                .add("uuid", ZpUtils.getUuid(this))//uuid
                .add("id", item.getId().intValue())//id
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(jsonObject, "code");
                                String msg = JsonUtils.getStringValue(jsonObject, "msg");
                                // The dialog is hidden and the server message shown for every
                                // reply. Only code 999 triggers a reload.
                                hideLoadingDialog();
                                AndroidUtils.showMsg(msg);
                                if (code == 999) {
                                    initTask();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }

    //搜索
    private void search() {
        Intent intent = new Intent(this, ShieldSearchActivity.class);
        // Request code 1001 links the search screen's result to onActivityResult.
        startActivityForResult(intent, 1001);
    }


    //JSONArray转List
    private List<ShieldDTO> convertData(JSONArray jsonArray) {
        // Copies id, comId and comName from each JSON object into a ShieldDTO, keeping the
        // server's order.
        List<ShieldDTO> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ShieldDTO dto = new ShieldDTO();
            dto.setId(JsonUtils.getIntValue(jsonObject, "id"));
            dto.setComId(JsonUtils.getStringValue(jsonObject, "comId"));
            dto.setComName(JsonUtils.getStringValue(jsonObject, "comName"));
            list.add(dto);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // The list reloads only when the search screen returns RESULT_OK for request 1001; any
            // other result leaves it unchanged.
            if (resultCode == RESULT_OK) {
                initTask();
            }
        }
    }
}
