/*
 * Binds job value objects into rows of a layout chosen by the caller, for a list with load-more
 * paging. Each row shows name, pay, pay type, company, settlement, a month-day update date and
 * distance.
 */
package cn.obsatro.zp.v3.app.ui.com.job;

import android.annotation.SuppressLint;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.core.util.JTime;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.qiye.pojo.vo.V1_JobVO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class PartJobListAdapter extends BaseQuickAdapter<V1_JobVO, BaseViewHolder> implements LoadMoreModule {

    /**
     * Every view id set in convert must exist in the layout passed here.
     */
    public PartJobListAdapter(int layoutResId) {
        super (layoutResId);
    }

    @SuppressLint ("SetTextI18n")
    @Override
    protected void convert (@NotNull BaseViewHolder holder, V1_JobVO item) {
        holder.setText (R.id.jobName, item.getJobName ())
              .setText (R.id.deal, item.getDeal ())
              .setText (R.id.dealType, item.getDealTypeStr ())
              .setText (R.id.companyName, item.getCom ().getComName ())
              .setText (R.id.settlement, item.getSettlementStr ())
              .setText (R.id.time, JTime.format (item.getUpdateTime (), "MM-dd"))
              .setText (R.id.distance, JString.isEmpty (item.getCom ().getDistanceStr ()) ? "" : item.getCom ().getDistanceStr ());

    }
}
