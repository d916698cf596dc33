/*
 * Renders the full-time list's mixed rows by registering one provider per row type and mapping
 * each object to its type id.
 */
package cn.calvovik.zp.ui.per.resume.list;

import androidx.annotation.NonNull;

import cn.jx.zp.data.per.vo.Old_ResumeItemVO;
import cn.jx.zp.data.per.vo.ResumeItemVO;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Provider;
import cn.calvovik.zp.ui.include.resumelist.FullResumeList_Provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class FullResumeList_Adapter extends BaseProviderMultiAdapter<Object> implements LoadMoreModule {

    private static final int Type_Resume = 1;
    private static final int Type_BlockDivider = 2;

    public FullResumeList_Adapter() {
        addItemProvider(new BlockDivider_Provider(Type_BlockDivider));

        addItemProvider(new FullResumeList_Provider(Type_Resume));
    }

    /**
     * Rows of both Old_ResumeItemVO and ResumeItemVO go to the resume provider and dividers go to
     * the divider provider. Any other object yields 0, which has no provider here.
     */
    @Override
    protected int getItemType(@NonNull List<?> data, int position) {
        Object o = data.get(position);
        if (o instanceof Old_ResumeItemVO) {
            return Type_Resume;
        } else if (o instanceof BlockDivider_Obj) {
            return Type_BlockDivider;
        } else if (o instanceof ResumeItemVO) {
            return Type_Resume;
        }
        return 0;
    }
}
