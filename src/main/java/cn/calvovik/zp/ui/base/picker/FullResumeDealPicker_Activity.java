/*
 * Salary range screen with two side-by-side lists. The left list shows every parent range as a
 * minimum, and the right list shows only the children of the checked minimum. Both adapters share
 * one dictionary list. Tapping a minimum rebuilds both lists through changeMin, and tapping a
 * maximum returns the pair through FullResumeDealPicker_MaxProvider.
 */
package cn.calvovik.zp.ui.base.picker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.per.R;
import cn.calvovik.zp.ui.base.model.OptionModel;
import cn.calvovik.zp.util.DictUtils;

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FullResumeDealPicker_Activity extends BaseActivity {

    /**
     * Loaded once with DictUtils.listFullResumeDeal(false) and shared with the max provider, which
     * looks up ids in it.
     */
    private final ArrayList<OptionModel> list = DictUtils.listFullResumeDeal(false);

    private FullResumeDealPicker_Adapter min_adapter;
    private FullResumeDealPicker_Adapter max_adapter;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_picker_fullresume_deal);

        // -1 when the caller passes no range; the DictUtils mapping then decides the initial
        // checks.
        final int min = getIntent().getIntExtra("min", -1);
        final int max = getIntent().getIntExtra("max", -1);

        getTextViewById(R.id.nav_title).setText("期望薪资");

        findViewById(R.id.nav_left).setOnClickListener(v -> clickCancel());

        // recycler_min
        RecyclerView recyclerView = findViewById(R.id.min_recyclerView);
        setupLinearLayoutManager(recyclerView);
        min_adapter = new FullResumeDealPicker_Adapter(1, this, list);
        recyclerView.setAdapter(min_adapter);

        // recycler_max
        recyclerView = findViewById(R.id.max_recyclerView);
        setupLinearLayoutManager(recyclerView);
        max_adapter = new FullResumeDealPicker_Adapter(2, this, list);
        recyclerView.setAdapter(max_adapter);

        // 设置数据源
        int[] tempId = DictUtils.getFullResumeDealTempId(min, max);
        // Index 0 is the minimum's tempId and index 1 is the maximum's tempId.
        setupData(tempId[0], tempId[1]);
    }

    private void setupLinearLayoutManager(RecyclerView recyclerView) {
        // 创建LinearLayoutManager 的对象
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置RecyclerView 的LayoutManager
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Rebuilds both lists from scratch. Every parent appears in the min list, checked when its
     * tempId equals minTempId. Only the checked parent's children go into the max list. For
     * example, with parents 1, 2 and 3 and minTempId 2, the min list has six rows and the max list
     * shows parent 2's children, each followed by a divider. If no parent matches, the max list is
     * empty.
     */
    private void setupData(int minTempId, int maxTempId) {
        List<Picker_Model> maxItems = new ArrayList<>();
        List<Picker_Model> minItems = new ArrayList<>();
        for (OptionModel o : list) {
            // min
            boolean checked = (minTempId == o.getTempId());
            // Both the tempId and the real id are kept; the max provider matches on the tempId and
            // returns the ids.
            minItems.add(Picker_Model.createItem(o.getTempId(), o.getId(), o.getName(), checked));
            minItems.add(Picker_Model.createDivider());

            // max
            if (!checked) continue;
            for (OptionModel child : o.getChildren()) {
                boolean c = (maxTempId == child.getTempId());
                maxItems.add(Picker_Model.createItem(child.getTempId(), child.getId(), child.getName(), c));
                maxItems.add(Picker_Model.createDivider());
            }
        }

        min_adapter.setNewInstance(minItems);
        max_adapter.setNewInstance(maxItems);
    }

    /**
     * 点击取消
     */
    private void clickCancel() {
        back();
    }

    /**
     * 通知点击了 min
     */
    void changeMin(Picker_Model item) {
        // Passing -1 as the max leaves no maximum checked after the minimum changes.
        setupData(item.getItem_tempId(), -1);
    }
}
