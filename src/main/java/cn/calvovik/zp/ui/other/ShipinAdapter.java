/*
 * Multi-type adapter for ShipinActivity: each CommonCellModel's cell type selects either the
 * line-divider provider or ShipinProvider, matching the item and divider pairs the activity
 * builds.
 */
package cn.calvovik.zp.ui.other;

import cn.calvovik.zp.pojo.model.CommonCellModel;
import cn.calvovik.zp.ui.base.adapter.LineDividerProvider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class ShipinAdapter extends BaseProviderMultiAdapter<CommonCellModel<ShipinModel>> implements LoadMoreModule {
    public ShipinAdapter() {
        this.addItemProvider(new LineDividerProvider<>());
        this.addItemProvider(new ShipinProvider());
    }

    @Override
    protected int getItemType(List<? extends CommonCellModel<ShipinModel>> data, int position) {
        // The cell type must equal one registered provider's item view type.
        return data.get(position).getCellType();
    }
}
