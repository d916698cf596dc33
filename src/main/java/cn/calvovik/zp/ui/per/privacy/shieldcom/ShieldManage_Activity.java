/*
 * Lists the companies the user has blocked and lets the user unblock them or add more. initTask
 * loads the list from the manage endpoint into ShieldManage_Adapter, and a missing or empty list
 * shows the empty state. Tapping a row's cancel view asks for confirmation; cancelShield then
 * posts a remove request and drops that row once the server agrees. search opens
 * ShieldSearch_Activity with request code 1001, and when that screen returns RESULT_OK,
 * onActivityResult reloads the list.
 */
package cn.calvovik.zp.ui.per.privacy.shieldcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.model.ShieldDTO;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.domain.ShieldComDO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽企业
 */
public class ShieldManage_Activity extends BaseActivity {

    private StatusLayout statusLayout;
    /**
     * Shared by initTask, which replaces its rows, and cancelShield, which removes one row.
     */
    private ShieldManage_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_per_shieldcom_manage);

        this.statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view reruns the load.
        this.statusLayout.setOnErrorClickListener(this::initTask);

        initNav();
        initRecycler();
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // This runs after initRecycler because its success callback calls adapter.setList, so the
        // adapter must already exist.
        initTask();
    }

    private void initNav() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText("屏蔽企业");
    }

    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        this.adapter = new ShieldManage_Adapter();
        recyclerView.setAdapter(adapter);

        // Only clicks on each row's cancel view reach the child-click listener below.
        adapter.addChildClickViewIds(R.id.cancel);
        // pos is the row's position at the time of the click and is passed on, so the same row is
        // removed once the server confirms.
        adapter.setOnItemChildClickListener((adapter1, view, pos) -> {
            ShieldComDO data = ((ShieldComDO) adapter1.getItem(pos));
            JDialog.confirm(ShieldManage_Activity.this)
                    .msg("确定要取消屏蔽吗？")
                    .onPositive(() -> {
                        cancelShield(data, pos);
                    })
                    .show();
        });
    }

    /**
     * Loads the blocked companies, showing the loading view until the response arrives and the
     * error view on a network failure.
     */
    private void initTask() {
        statusLayout.showLoading();
        String url = "/ui/g/per/shieldCom/manage";
        HttpUtil.with(url).postJson(new HttpUtil.Callback() {

            @Override
            public void onSuccess(String response) {
                JSONObject jo = JSON.parseObject(response);
                // The server's msg is shown as the empty state.
                if (!jo.getBooleanValue("success")) {
                    runOnUiThread(
                            () -> statusLayout.showEmpty(jo.getString("msg"))
                    );
                    return;
                }
                JSONObject dataObj = jo.getJSONObject("data");
                // A missing data or list yields a null list, which leads to the same empty state
                // as an empty array.
                JSONArray listArr = dataObj == null ? null : dataObj.getJSONArray("list");
                List<ShieldComDO> shieldComs = listArr == null
                        ? null
                        : listArr.toJavaList(ShieldComDO.class);

                runOnUiThread(
                        () -> {
                            if (shieldComs == null || shieldComs.isEmpty()) {
                                statusLayout.showEmpty();
                                return;
                            }
                            // setList replaces the rows, so reloading after an add does not
                            // duplicate them.
                            adapter.setList(shieldComs);
                            statusLayout.hide();
                        }
                );
            }

            @Override
            public void onFail() {
                runOnUiThread(
                        () -> statusLayout.showError()
                );
            }
        });

    }


    /**
     * Posts the remove request with the record's id, not its comId. The row is removed only on
     * success; otherwise it stays and a toast explains why.
     */
    private void cancelShield(ShieldComDO shd, int pos) {
        showLoadingDialog();
        String url = "/ui/g/per/shieldCom/remove/" + shd.getId();
        HttpUtil
                .with(url)
                .postJson(new HttpUtil.Callback() {

                    @Override
                    public void onSuccess(String response) {
                        JSONObject jo = JSON.parseObject(response);
                        if (!jo.getBooleanValue("success")) {
                            runOnUiThread(
                                    () -> {
                                        hideLoadingDialog();
                                        ToastDialog.show(jo.getString("msg"));
                                    }
                            );
                            return;
                        }
                        runOnUiThread(
                                () -> {
                                    // If the last row was removed, the empty state appears; for
                                    // example, one row removed leaves zero rows.
                                    adapter.removeAt(pos);
                                    if (adapter.getData().isEmpty()) {
                                        statusLayout.showEmpty();
                                    }

                                    hideLoadingDialog();
                                }
                        );
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(
                                () -> {
                                    hideLoadingDialog();
                                    ToastDialog.show("网络连接失败");
                                }
                        );
                    }
                });
    }

    /**
     * Request code 1001 must match the check in onActivityResult.
     */
    private void search() {
        Intent intent = new Intent(this, ShieldSearch_Activity.class);
        startActivityForResult(intent, 1001);
    }

    private List<ShieldDTO> convertData(JSONArray array) {
        List<ShieldDTO> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject jo = array.getJSONObject(i);
            ShieldDTO shd = new ShieldDTO();
            shd.setId(JsonUtils.getIntValue(jo, "id"));
            shd.setComId(JsonUtils.getStringValue(jo, "comId"));
            shd.setComName(JsonUtils.getStringValue(jo, "comName"));
            list.add(shd);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, and ShieldSearch_Activity sets it after a successful
        // add. Leaving that screen without an add causes no reload.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            initTask();
        }
    }

}
