/*
 * Binds JobDTO items to rows of a job list that can load more pages, writing the job name, time,
 * company name and deal string into the adapter_joblist layout.
 */
package cn.obsatro.zp.common.adapter;

import cn.obsatro.zp.common.model.JobDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class JobListAdapter extends BaseQuickAdapter<JobDTO, BaseViewHolder> implements LoadMoreModule {

    public JobListAdapter() {
        super(R.layout.adapter_joblist);
    }


    /**
     * Runs for every shown or reused row, and each call overwrites all five text fields, so no
     * stale text carries over.
     */
    @Override
    protected void convert(BaseViewHolder holder, JobDTO dto) {
        // The requirement text is still bound, but setGone(..., true) leaves its view GONE for
        // every row.
        holder.setText(R.id.jobName, dto.getJobName())
                .setText(R.id.time, dto.getTime())
                .setText(R.id.comName, dto.getCompanyName())
                .setText(R.id.deal, dto.getDealStr())
                .setText(R.id.require, dto.getRequire())
                .setGone(R.id.require,true);
    }
}
