/*
 * Binds TimeJobDTO items to rows of a list that can load more pages, filling the job name, deal,
 * deal type, company name, settlement and time. The caller supplies both the layout and the
 * initial list, so that layout must hold every id that convert writes to.
 */
package cn.obsatro.zp.common.adapter;

import androidx.annotation.Nullable;

import cn.obsatro.zp.common.model.TimeJobDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TimeJobListAdapter extends BaseQuickAdapter<TimeJobDTO, BaseViewHolder> implements LoadMoreModule {

    public TimeJobListAdapter(int layoutResId, @Nullable List<TimeJobDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TimeJobDTO dto) {
        holder.setText(R.id.jobName, dto.getJobName())
                .setText(R.id.deal, dto.getDealStr())
                .setText(R.id.dealType, dto.getDealTypeStr())
                .setText(R.id.companyName, dto.getCompanyName())
                .setText(R.id.settlement,dto.getSettlementStr())
                .setText(R.id.time,dto.getTime());

    }
}
