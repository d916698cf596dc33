/*
 * Picks a provider for each item by its class: LineDivider_Obj items use the divider provider
 * (type 2), and ComList_VO items use MingqiList_Provider (type 1). Implementing LoadMoreModule
 * gives it the load-more footer that the activity drives. Any other object gets type 0, which
 * neither registered provider declares.
 */
package cn.calvovik.zp.ui.com.list;

import androidx.annotation.NonNull;

import cn.calvovik.zp.ui.include.comlist.ComList_VO;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.include.divider.LineDivider_Provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class MingqiList_Adapter extends BaseProviderMultiAdapter<Object> implements LoadMoreModule {

    private final static int Type_LineDivider = 2;
    private final static int Type_Com = 1;

    public MingqiList_Adapter() {
        addItemProvider(new LineDivider_Provider(Type_LineDivider));
        addItemProvider(new MingqiList_Provider(Type_Com));
    }

    @Override
    protected int getItemType(@NonNull List<?> data, int position) {
        Object obj = data.get(position);
        if (obj instanceof LineDivider_Obj) {
            return Type_LineDivider;
        }
        if (obj instanceof ComList_VO) {
            return Type_Com;
        }
        return 0;
    }
}
