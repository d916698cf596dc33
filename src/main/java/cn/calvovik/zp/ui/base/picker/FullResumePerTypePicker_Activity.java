/*
 * Full-screen list for picking a job type (title 职位类型). It reads options as a JSON array from the
 * "list" extra and shows each one as a row followed by a divider. Taps on rows go to
 * FullResumePerTypePicker_Provider through FullResumePerTypePicker_Adapter.
 */
package cn.calvovik.zp.ui.base.picker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.per.R;
import cn.calvovik.zp.pojo.model.Option;

import com.alibaba.fastjson.JSON;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FullResumePerTypePicker_Activity extends BaseActivity {

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_picker_fullresume_pertype);

        // 数据源
        final List<Option> data = JSON.parseArray(getIntent().getStringExtra("list"), Option.class);

        getTextViewById(R.id.nav_title).setText("职位类型");

        findViewById(R.id.nav_left).setOnClickListener(v -> clickCancel());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        setupLinearLayoutManager(recyclerView);
        FullResumePerTypePicker_Adapter adapter = new FullResumePerTypePicker_Adapter();
        recyclerView.setAdapter(adapter);

        // Items and dividers alternate, so four options give eight rows.
        List<Picker_Model> arr = new ArrayList<>();
        for (Option o : data) {
            // Every row starts unchecked, and the id is narrowed to int.
            arr.add(Picker_Model.createItem(o.getId().intValue(), o.getName(), false));
            arr.add(Picker_Model.createDivider());
        }
        adapter.setNewInstance(arr);
    }

    private void setupLinearLayoutManager(RecyclerView recyclerView) {
        // 创建LinearLayoutManager 的对象
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置RecyclerView 的LayoutManager
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 点击取消
     */
    private void clickCancel() {
        // Cancel only calls back(); no result is set here.
        back();
    }
}
