/*
 * Shows a mixed list of Option entries and divider objects in one RecyclerView by choosing a row
 * provider from each entry's runtime class. Options are bound by OptionList_Provider, which passes
 * taps to the callback given here, and DividerObj entries are bound by DividerProvider.
 */
package cn.calvovik.zp.ui.include.common;

import cn.jx.core.ui.provider.DividerObj;
import cn.jx.core.ui.provider.DividerProvider;
import cn.jx.zp.data.core.model.Option;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class OptionList_Adapter extends BaseProviderMultiAdapter<Object> {
    private static final int Type_Option = 1;
    private static final int Type_Divider = 2;

    public OptionList_Adapter(OptionList_Provider.OnClickOption onClickOption) {
        super();
        addItemProvider(
                new OptionList_Provider(Type_Option, onClickOption)
        );
        addItemProvider(
                new DividerProvider(Type_Divider)
        );
    }

    @Override
    protected int getItemType(@NotNull List<?> data, int position) {
        Object o = data.get(position);
        if (o instanceof Option) {
            return Type_Option;
        }
        if (o instanceof DividerObj) {
            return Type_Divider;
        }
        // Entries of any other class get type 0, and no provider is registered here for that type.
        return 0;
    }
}
