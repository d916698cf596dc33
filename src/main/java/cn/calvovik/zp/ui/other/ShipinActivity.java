/*
 * Shows a list of AdvertDataDTO entries fetched in one request, using the adapter's load-more
 * module only to start and finish that request. onLoad sets up the list and calls
 * loadMoreToLoading, which runs loadMore. A successful response becomes item cells, each followed
 * by a divider cell, and loading is then marked ended. A false success flag or a network failure
 * marks the load as failed so the module can offer a retry.
 */
package cn.calvovik.zp.ui.other;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.pojo.model.CommonCellModel;
import cn.calvovik.zp.srv.sys.v1.pojo.dto.AdvertDataDTO;
import cn.calvovik.zp.ui.base.CustomLoadMoreView;
import cn.calvovik.zp.util.IntentUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShipinActivity extends BaseActivity {
    private ShipinAdapter adapter;

    @Override
    protected void onLoad() {
        super.onLoad();
        setContentView(R.layout.zp_other_shipin_activity);
        ((TextView) findViewById(R.id.nav_title)).setText("企业视频");
        findViewById(R.id.nav_left).setOnClickListener(view -> {
            back();
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter = new ShipinAdapter());

        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        adapter.getLoadMoreModule().loadMoreToLoading();
    }

    private void loadMore() {
        // No page number is sent, so each call fetches the same full list.
        HttpUtil.with("/ui/g/other/shipin/index").postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                JSONObject jo = JSON.parseObject(data);
                if (!jo.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        adapter.getLoadMoreModule().loadMoreFail();
                    });
                    return;
                }

                runOnUiThread(() -> {
                    final List<AdvertDataDTO> list = jo.getJSONObject("data").getJSONArray("list").toJavaList(AdvertDataDTO.class);
                    if (list.isEmpty()) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                        return;
                    }

                    final List<CommonCellModel<ShipinModel>> models = new ArrayList<>();
                    for (AdvertDataDTO item : list) {
                        ShipinModel model = new ShipinModel();
                        model.setObj(item);
                        // Each entry yields two cells, item then divider; three entries give six
                        // cells, the last being a divider.
                        models.add(CommonCellModel.createItem(model));
                        models.add(CommonCellModel.createLineDivider());
                    }
                    adapter.addData(models);

                    // End is signalled even after a non-empty result, so loadMore is not called
                    // again; the whole list arrives in one response.
                    adapter.getLoadMoreModule().loadMoreEnd();
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    // Nothing was appended, so a retry repeats the same request.
                    adapter.getLoadMoreModule().loadMoreFail();
                });
            }
        });
    }

    private void clickItem(ShipinModel item) {
        IntentUtils.developing();
    }
}
