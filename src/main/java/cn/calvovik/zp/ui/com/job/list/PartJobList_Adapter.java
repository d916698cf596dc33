/*
 * Multi-type list adapter that shows part-time job items separated by divider rows, with load-more
 * support from the adapter library. The constructor registers one provider per view type, and
 * getItemType picks the provider for each data element by its runtime class.
 */
package cn.calvovik.zp.ui.com.job.list;

import androidx.annotation.NonNull;

import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.include.divider.LineDivider_Provider;
import cn.calvovik.zp.ui.include.joblist.PartJobList_Provider;
import cn.calvovik.zp.ui.include.joblist.PartJobList_VO;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class PartJobList_Adapter extends BaseProviderMultiAdapter<Object> implements LoadMoreModule {
    private static final int Type_LineDivider = 2;
    private static final int Type_Job = 1;

    public PartJobList_Adapter() {
        addItemProvider(new LineDivider_Provider(Type_LineDivider));
        addItemProvider(new PartJobList_Provider(Type_Job));
    }

    @Override
    protected int getItemType(@NonNull List<?> data, int position) {
        Object obj = data.get(position);
        if (obj instanceof LineDivider_Obj) {
            return Type_LineDivider;
        } else if (obj instanceof PartJobList_VO) {
            return Type_Job;
        } else {
            // Any other object gets type 0, and no provider for type 0 is registered here.
            return 0;
        }
    }
}
