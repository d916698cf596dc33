/*
 * Shows a single-choice list of options passed in as a JSON array under the "dealJson" extra, and
 * returns the tapped option as JSON under the "data" extra with RESULT_OK. The parsed list feeds
 * OptAdapter, and the click listener reads the tapped item back from that adapter's data.
 */
package cn.obsatro.zp.v1.app.ui.opt;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.jx.zp.core.activity.BaseActivity;

import java.util.List;

public class DealActivity extends BaseActivity {
    @Override
    protected void onLoad() {
        setContentView(R.layout.v1_app_ui_opt_activity);
        ((TextView) this.findViewById(R.id.nav_title)).setText("期望薪资");
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        RecyclerView list = this.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        OptAdapter adapter = new OptAdapter();
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, p) -> {
            Intent intent = new Intent();
            // The whole OptModel is serialized, so the caller gets every field fastjson writes for
            // it.
            intent.putExtra("data", JSON.toJSONString(a.getData().get(p)));
            this.setResult(RESULT_OK, intent);
            this.back();
        });
        String dealJson = this.getIntent().getStringExtra("dealJson");
        List<OptModel> list2 = JSON.parseArray(dealJson, OptModel.class);
        adapter.setNewInstance(list2);
    }
}
