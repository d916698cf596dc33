/*
 * Feeds the work status list, pairing a divider provider with FullResumeGzzkPicker_Provider. Each
 * row's provider is chosen by the cell type stored in its Picker_Model.
 */
package cn.calvovik.zp.ui.base.picker;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

public class FullResumeGzzkPicker_Adapter extends BaseProviderMultiAdapter<Picker_Model> {

    public FullResumeGzzkPicker_Adapter() {
        super();
        addItemProvider(new Picker_DividerProvider());
        addItemProvider(new FullResumeGzzkPicker_Provider());
    }

    @Override
    protected int getItemType(List<? extends Picker_Model> data, int position) {
        // The value from getCellType must equal one of the two providers' view types.
        return data.get(position).getCellType();
    }
}
