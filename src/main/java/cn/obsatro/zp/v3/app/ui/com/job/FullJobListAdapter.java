/*
 * Binds job value objects into adapter_joblist rows for a list with load-more paging. Each row
 * gets the name, update time, company name, and pay joined with its unit, and the requirement view
 * is always hidden.
 */
package cn.obsatro.zp.v3.app.ui.com.job;

import android.annotation.SuppressLint;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.qiye.pojo.vo.V1_JobVO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class FullJobListAdapter extends BaseQuickAdapter<V1_JobVO, BaseViewHolder> implements LoadMoreModule {

    public FullJobListAdapter() {
        super (R.layout.adapter_joblist);
    }

    @SuppressLint ("SetTextI18n")
    @Override
    protected void convert (@NotNull BaseViewHolder holder, V1_JobVO item) {
        // getCom() must be non-null for every item, or binding throws.
        holder.setText (R.id.jobName, item.getJobName ())
              .setText (R.id.time, item.getUpdateTimeStr ())
              .setText (R.id.comName, item.getCom ().getComName ())
              .setText (R.id.deal, item.getDealStr () + item.getDealUnitStr ());

        // 要求
        holder.setGone (R.id.require, true);

    }
}
