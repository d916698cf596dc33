/*
 * Binds part-time job rows from PartJobList_VO, filling in job name, pay, pay type, company,
 * settlement, update time and distance. A tap opens TimeJobActivity with the job id under the "id"
 * extra, going straight to one job rather than to a swiper as the full-time provider does. The
 * view type is the one passed in, so it must match what the owning adapter returns for these
 * items.
 */
package cn.calvovik.zp.ui.include.joblist;

import android.content.Intent;
import android.view.View;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.obsatro.zp.person.activity.TimeJobActivity;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class PartJobList_Provider extends BaseItemProvider<Object> {
    private final int cellType;

    public PartJobList_Provider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_partjob;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        PartJobList_VO item = (PartJobList_VO) data;
        helper.setText(R.id.jobName, item.getJobName())
                .setText(R.id.deal, item.getDeal())
                .setText(R.id.dealType, item.getDealTypeStr())
                .setText(R.id.comName, item.getComName())
                .setText(R.id.settlement, item.getSettlementStr())
                .setText(R.id.time, item.getUpdateTimeStr())
                .setText(R.id.distance, JString.isEmpty(item.getDistanceStr())?"" : item.getDistanceStr())
        ;
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, Object data, int position) {
        // The cast relies on the adapter routing only PartJobList_VO entries here; note that the
        // extra key is "id", whereas the full-time detail screen uses "jobId".
        PartJobList_VO item = (PartJobList_VO) data;
        context.startActivity(
                new Intent(context, TimeJobActivity.class)
                .putExtra("id", item.getJobId())
        );
    }
}
