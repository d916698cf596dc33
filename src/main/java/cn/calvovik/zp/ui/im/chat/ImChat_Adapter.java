/*
 * Chat list adapter that picks a cell layout by item class: time headers, messages from the other
 * side and messages from me. The number passed to each provider must equal the value getItemType
 * returns for the matching class.
 */
package cn.calvovik.zp.ui.im.chat;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ImChat_Adapter extends BaseProviderMultiAdapter<Object>
        implements LoadMoreModule {
    public ImChat_Adapter() {
        addItemProvider(new ImChat_TimeProvider(1));
        addItemProvider(new ImChat_YouProvider(2));
        addItemProvider(new ImChat_MeProvider(3));
    }

    @Override
    protected int getItemType(@NotNull List<?> list, int i) {
        Object o = list.get(i);
        if (o instanceof ImChat_TimeObj) return 1;
        if (o instanceof ImChat_YouObj) return 2;
        if (o instanceof ImChat_MeObj) return 3;
        return 0;
    }
}
