/*
 * Renders the part-time list as two row kinds, each provider registered under its type id: resume
 * rows through PartResumeList_Provider and dividers through BlockDivider_Provider.
 */
package cn.calvovik.zp.ui.per.resume.list;

import androidx.annotation.NonNull;

import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Provider;
import cn.calvovik.zp.ui.include.resumelist.PartResumeList_Provider;
import cn.calvovik.zp.ui.include.resumelist.PartResumeList_VO;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class PartResumeList_Adapter extends BaseProviderMultiAdapter<Object> implements LoadMoreModule {

    private static final int Type_Resume = 1;
    private static final int Type_BlockDivider = 2;

    public PartResumeList_Adapter() {
        addItemProvider(new BlockDivider_Provider(Type_BlockDivider));
        addItemProvider(new PartResumeList_Provider(Type_Resume));
    }

    /**
     * Picks the provider from the row's class. Any other object yields 0, which matches neither
     * registered type.
     */
    @Override
    protected int getItemType(@NonNull List<?> data, int position) {
        Object o = data.get(position);
        if (o instanceof PartResumeList_VO) {
            return Type_Resume;
        } else if (o instanceof BlockDivider_Obj) {
            return Type_BlockDivider;
        }
        return 0;
    }
}
