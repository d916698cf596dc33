/*
 * Multi-type RecyclerView adapter for the home feed that mixes resumes, jobs and two kinds of
 * divider in one list of plain Objects. The constructor registers one item provider per row kind,
 * each tagged with a type constant. getItemType then matches each element's class to that constant
 * so the library picks the right provider. LoadMoreModule adds the library's load-more support.
 */
package cn.calvovik.zp.ui.main.index;

import androidx.annotation.NonNull;

import cn.obsatro.zp.front.HomeFragment;
import cn.jx.zp.data.com.vo.JobItemVO;
import cn.jx.zp.data.per.vo.ResumeItemVO;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Provider;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.include.divider.LineDivider_Provider;
import cn.calvovik.zp.ui.include.joblist.FullJobList_Provider;
import cn.calvovik.zp.ui.include.resumelist.FullResumeList_Provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class Index_Adapter extends BaseProviderMultiAdapter<Object> implements LoadMoreModule {

    /**
     * Set in the constructor and public; the adapter itself never reads it.
     */
    public HomeFragment mHomeFragment;

    /**
     * Each constant must equal the id given to its provider in the constructor, or rows of that
     * kind find no provider.
     */
    private static final int Type_Resume = 1;
    private static final int Type_BlockDivider = 2;
    private static final int Type_Job = 3;
    private static final int Type_LineDivider = 4;

    public Index_Adapter(HomeFragment homeFragment) {
        addItemProvider(new BlockDivider_Provider(Type_BlockDivider));
        addItemProvider(new FullResumeList_Provider(Type_Resume));
        addItemProvider(new LineDivider_Provider(Type_LineDivider));
        addItemProvider(new FullJobList_Provider(Type_Job, true));
        mHomeFragment = homeFragment;
    }

    @Override
    protected int getItemType(@NonNull List<?> data, int position) {
        Object obj = data.get(position);
        if (obj instanceof ResumeItemVO) return Type_Resume;
        if (obj instanceof BlockDivider_Obj) return Type_BlockDivider;
        if (obj instanceof LineDivider_Obj) return Type_LineDivider;
        if (obj instanceof JobItemVO) return Type_Job;
        // Any other class gets type 0, for which no provider is registered here.
        return 0;
    }

}
