/*
 * Multi-type adapter for the conversation list that mixes conversation rows with dividers and
 * supports load-more through LoadMoreModule. getItemType maps each item's class to the view type
 * of a provider registered in the constructor.
 */
package cn.calvovik.zp.ui.im.conv.list;

import cn.jx.core.ui.provider.DividerObj;
import cn.jx.core.ui.provider.DividerProvider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ImConvList_Adapter extends BaseProviderMultiAdapter<Object> implements LoadMoreModule {
    public ImConvList_Adapter() {
        addItemProvider(new ImConvList_Provider(0));
        addItemProvider(new DividerProvider(1));
    }

    @Override
    protected int getItemType(@NotNull List<?  extends Object> data, int position) {
        Object obj = data.get(position);
        if (obj instanceof ImConvList_Obj) {
            return 0;
        }
        if (obj instanceof DividerObj) {
            return 1;
        }
        // Any other item type falls back to the conversation row type 0.
        return 0;
    }
}
