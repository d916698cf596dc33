/*
 * Shows a vertical list of work-experience options passed in as a JSON string extra named "list",
 * one option per row with a divider after each. Parsed Option entries become unchecked
 * Picker_Model item rows that FullResumeWorksPicker_Adapter hands to its providers. Tapping a row
 * lets FullResumeWorksPicker_Provider return that option's id as the "works" result and finish.
 * The left navigation button calls back() without setting a result.
 */
package cn.calvovik.zp.ui.base.picker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.per.R;
import cn.calvovik.zp.pojo.model.Option;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FullResumeWorksPicker_Activity extends BaseActivity {

    @Override
    protected void onLoad() {
        /** 设置视图 */
        setContentView(R.layout.zp_picker_fullresume_works);

        /** 获取 list */
        String items = getIntent().getStringExtra("list");
        List<Option> list = JSON.parseArray(items, Option.class);

        /** 设置 导航栏按钮 */
        // 设置 Title
        getTextViewById(R.id.nav_title).setText("工作年限");
        // 设置 Left
        findViewById(R.id.nav_left).setOnClickListener(v -> clickCancel());

        /** 设置 RecyclerView */
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupLinearLayoutManager(recyclerView);

        // Typed as RecyclerView.Adapter, so the cast below is needed to hand it the rows.
        RecyclerView.Adapter adapter = new FullResumeWorksPicker_Adapter();
        recyclerView.setAdapter(adapter);

        /** 整理数据 */
        List<Picker_Model> model = new ArrayList<>();
        // Each option yields two rows, so three options give six rows alternating item and
        // divider, with a divider last.
        for (Option option : list) {
            model.add(Picker_Model.createItem(option.getId(), option.getName(), false));
            model.add(Picker_Model.createDivider());
        }

        ((BaseProviderMultiAdapter<Picker_Model>)adapter).setNewInstance(model);
    }

    /**
     * 设置 线性布局
     *
     * @param recyclerView 控件
     */
    private void setupLinearLayoutManager(RecyclerView recyclerView) {
        /** 设置默认的布局器 */
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        /** 设置布局器的方向, 默认为 VERTICAL */
        ((LinearLayoutManager)layoutManager).setOrientation(RecyclerView.VERTICAL);
        /** 设置布局器 */
        recyclerView.setLayoutManager(layoutManager);
    }

    /** 点击 取消 */
    private void clickCancel() {
        /** 没做修改, 直接返回即可 */
        back();
    }
}
