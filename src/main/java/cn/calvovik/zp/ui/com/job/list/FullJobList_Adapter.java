/*
 * Adapter for a mixed list in which job rows and divider rows alternate. getItemType maps each
 * object's class to the type number of the provider that draws it, and implementing LoadMoreModule
 * enables the load-more footer.
 */
package cn.calvovik.zp.ui.com.job.list;

import androidx.annotation.NonNull;

import cn.jx.zp.data.com.vo.JobItemVO;
import cn.jx.zp.data.com.vo.Old_JobItemVO;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.include.divider.LineDivider_Provider;
import cn.calvovik.zp.ui.include.joblist.FullJobList_Provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class FullJobList_Adapter extends BaseProviderMultiAdapter<Object> implements LoadMoreModule {
    private static final int Type_LineDivider = 2;   //line divider
    private static final int Type_Job = 1;   //job item

    public FullJobList_Adapter() {
        addItemProvider(new LineDivider_Provider(Type_LineDivider));
        addItemProvider(new FullJobList_Provider(Type_Job, false));
    }

    @Override
    protected int getItemType(@NonNull List<?> data, int position) {
        Object o = data.get(position);
        if (o instanceof LineDivider_Obj) {
            return Type_LineDivider;
        } else if (o instanceof JobItemVO) {
            return Type_Job;
        } else if (o instanceof Old_JobItemVO) {
            return Type_Job;
        }
        // Any other object gets type 0, which no provider registered here handles.
        return 0;
    }
}
