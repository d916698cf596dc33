/*
 * Adapter shared by both birth lists. Type 1 adds the year row provider and any other value adds
 * the month provider, alongside the divider provider; each row's cellType chooses its provider.
 */
package cn.calvovik.zp.ui.base.picker;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

public class BirthPicker_Adapter extends BaseProviderMultiAdapter<Picker_Model> {

    public BirthPicker_Adapter(int type, BirthPicker_Activity activity) {
        super();
        addItemProvider(new Picker_DividerProvider());
        if (type == 1) {
            addItemProvider(new BirthPicker_YearProvider(activity));
        } else {
            addItemProvider(new BirthPicker_MonthProvider(activity));
        }
    }

    @Override
    protected int getItemType(List<? extends Picker_Model> list, int position) {
        return list.get(position).getCellType();
    }
}
