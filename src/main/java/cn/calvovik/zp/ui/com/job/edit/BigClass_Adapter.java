/*
 * Routes Option rows to a BigClass_Provider under one item type and passes the click callback
 * through to it.
 */
package cn.calvovik.zp.ui.com.job.edit;

import cn.jx.zp.data.core.model.Option;
import cn.calvovik.zp.ui.include.common.OptionList_Provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

public class BigClass_Adapter extends BaseProviderMultiAdapter<Object> {

    private static final int Type_Option = 1;

    public BigClass_Adapter(OptionList_Provider.OnClickOption onClickOption) {

        addItemProvider(new BigClass_Provider(Type_Option, onClickOption));
    }

    @Override
    protected int getItemType(List<?> data, int position) {
        Object item = data.get(position);
        if (item instanceof Option) {
            return Type_Option;
        }
        // Any other item gets type 0, for which no provider is registered.
        return 0;
    }
}
