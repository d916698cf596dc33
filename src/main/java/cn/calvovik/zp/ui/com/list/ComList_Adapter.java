/*
 * Renders the company list as a mix of two row kinds, each drawn by its own provider. getItemType
 * maps each item's class to a type id, giving 2 for dividers and 1 for company records, and those
 * ids must match the ones passed to the providers. Any other class gets 0. Implementing
 * LoadMoreModule supplies the load-more footer that the list activity drives.
 */
package cn.calvovik.zp.ui.com.list;

import cn.calvovik.zp.ui.include.comlist.ComList_VO;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class ComList_Adapter extends BaseProviderMultiAdapter<Object> implements LoadMoreModule {

    private static final int Type_Com = 1;
    private static final int Type_Divider = 2;

    public ComList_Adapter() {
        addItemProvider(new BlockDivider_Provider(Type_Divider));
        addItemProvider(new ComList_Provider(Type_Com));
    }

    @Override
    protected int getItemType(List<? extends Object> data, int position) {
        Object obj = data.get(position);
        if (obj instanceof BlockDivider_Obj) {
            return Type_Divider;
        } else if (obj instanceof ComList_VO) {
            return Type_Com;
        }
        return 0;
    }
}
