/*
 * Feeds one column of the salary screen. Both columns get the divider provider. Type 1 adds the
 * min provider, which calls back into the activity; any other type adds the max provider, which
 * finishes with a result.
 */
package cn.calvovik.zp.ui.base.picker;

import cn.calvovik.zp.ui.base.model.OptionModel;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.ArrayList;
import java.util.List;

public class FullResumeDealPicker_Adapter extends BaseProviderMultiAdapter<Picker_Model> {

    public FullResumeDealPicker_Adapter(int type, FullResumeDealPicker_Activity activity, ArrayList<OptionModel> list) {
        super();
        addItemProvider(new Picker_DividerProvider());

        if (type == 1) {
            addItemProvider(new FullResumeDealPicker_MinProvider(activity));
        } else {
            addItemProvider(new FullResumeDealPicker_MaxProvider(list));
        }
    }

    @Override
    protected int getItemType(List<? extends Picker_Model> data, int position) {
        // The row's provider is chosen by the cell type stored in its Picker_Model.
        return data.get(position).getCellType();
    }
}
