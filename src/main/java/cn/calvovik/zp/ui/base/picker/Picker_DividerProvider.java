/*
 * Supplies the divider row's layout; convert binds nothing because divider models carry no data.
 */
package cn.calvovik.zp.ui.base.picker;

import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class Picker_DividerProvider extends BaseItemProvider<Picker_Model> {
    @Override
    public int getLayoutId() {
        return R.layout.zp_picker_provider_divider;
    }

    @Override
    public void convert(BaseViewHolder helper, Picker_Model data) {

    }

    /**
     * Must equal the cellType that createDivider sets, or the adapter finds no provider for
     * divider rows.
     */
    @Override
    public int getItemViewType() {
        return Picker_Model.CellType_Divider;
    }


}
