/*
 * Routes popup list elements to one row provider: Option elements get view type 1, which is served
 * by a BottomPopup_Provider built around the given click callback.
 */
package cn.calvovik.zp.ui.base.picker;

import cn.jx.zp.data.core.callback.OptionClickCallback;
import cn.jx.zp.data.core.model.Option;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

public class BottomPopup_Adapter extends BaseProviderMultiAdapter<Object> {
    private final static int Type_Option = 1;

    public BottomPopup_Adapter(OptionClickCallback callback) {
        addItemProvider(new BottomPopup_Provider(Type_Option, callback));
    }

    @Override
    protected int getItemType(List<?> data, int position) {
        // Anything that is not an Option gets type 0, for which no provider is registered here.
        Object obj = data.get(position);
        if (obj instanceof Option) {
            return Type_Option;
        }
        return 0;
    }
}
