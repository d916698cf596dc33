/*
 * Adapter for the right-hand category column that renders each Option row through
 * SmallClass_Provider and passes taps to the given callback.
 */
package cn.calvovik.zp.ui.com.job.edit;

import cn.jx.zp.data.core.model.Option;
import cn.calvovik.zp.ui.include.common.OptionList_Provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

public class SmallClass_Adapter extends BaseProviderMultiAdapter<Object> {

    private static final int Type_Option = 1;

    public SmallClass_Adapter(OptionList_Provider.OnClickOption onClickOption) {
        addItemProvider(new SmallClass_Provider(Type_Option, onClickOption));
    }

    @Override
    protected int getItemType(List<?> data, int position) {
        // Option items map to type 1, the type that the provider registered above uses.
        if (data.get(position) instanceof Option)
            return Type_Option;
        return 0;
    }

}//class
