/*
 * Multi-type adapter for the address list that sends AddrOption rows to AddrPopup_Provider, which
 * carries the click callback, and sends DividerObj rows to DividerProvider.
 */
package cn.calvovik.zp.ui.base.picker;

import cn.jx.core.ui.provider.DividerObj;
import cn.jx.core.ui.provider.DividerProvider;
import cn.jx.zp.data.core.callback.AddrOptionClickCallback;
import cn.jx.zp.data.core.model.AddrOption;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

public class AddrPopup_Adapter extends BaseProviderMultiAdapter<Object> {

    /**
     * These type ids are registered with the providers in the constructor and returned by
     * getItemType, so they must stay distinct.
     */
    private static final int Type_Option = 1;
    private static final int Type_Divider = 2;

    public AddrPopup_Adapter(AddrOptionClickCallback callback) {
        super();
        addItemProvider(new AddrPopup_Provider(Type_Option, callback));
        addItemProvider(new DividerProvider(Type_Divider));
    }

    @Override
    protected int getItemType(List<?> list, int position) {
        final Object obj = list.get(position);
        if (obj instanceof AddrOption) {
            return Type_Option;
        } else if (obj instanceof DividerObj) {
            return Type_Divider;
        }
        // Any other element type gets 0, which matches neither registered provider.
        return 0;
    }
}
