/*
 * Renders one job row on a company detail list and opens the matching job screen when tapped. An
 * adapter that supports several item providers routes items here by the view type given in the
 * constructor. convert and onClick both cast the item to ComDetail_JobObj and branch on whether
 * its job is full-time, so the pay text, the tag row and the target screen all follow that one
 * check.
 */
package cn.calvovik.zp.ui.com.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.obsatro.zp.person.activity.TimeJobActivity;
import cn.obsatro.zp.v1.app.ui.job.FullJobActivity;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.com.dto.JobDTO;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.JobTypeEnum;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ComDetail_JobProvicer extends BaseItemProvider<Object> {
    /**
     * View type this provider answers to; it must match the type the adapter assigns to job items,
     * or those rows will not reach this provider.
     */
    private final int cellType;

    public ComDetail_JobProvicer(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_com_detail_job;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        ComDetail_JobObj obj = (ComDetail_JobObj) o;
        JobDTO job = obj.getJob();

        // Full-time pay joins the display string with its unit string; other jobs join the raw
        // deal value with the deal-type string.
        String deal;
        if (job.getJobType().equals(JobTypeEnum.Full.getId())) {
            deal = job.getDealStr() + job.getDealUnitStr();
        }
        else {
            deal = job.getDeal() + job.getDealTypeStr();
        }

        baseViewHolder.setText(R.id.jobname, job.getJobName())
                .setText(R.id.deal, deal)
                .setText(R.id.time, job.getUtimeStr());

        String str1;
        String str2;
        String str3;
        String str4;

        TextView prop1 = baseViewHolder.getView(R.id.prop1);
        TextView prop2 = baseViewHolder.getView(R.id.prop2);
        TextView prop3 = baseViewHolder.getView(R.id.prop3);
        TextView prop4 = baseViewHolder.getView(R.id.prop4);

        // Full-time jobs hide the part marker and fill up to four tags from the education, works,
        // sex and age strings; other jobs show the marker and only the settlement tag.
        if (job.getJobType().equals(JobTypeEnum.Full.getId())) {
            baseViewHolder.setGone(R.id.part, true);
            str1 = job.getEdusStr();
            str2 = job.getWorksStr();
            str3 = job.getSexStr();
            str4 = job.getAgeStr();
        }
        else {
            baseViewHolder.setGone(R.id.part, false);
            str1 = job.getSettlementStr();
            str2 = "";
            str3 = "";
            str4 = "";
        }

        prop1.setText(str1);
        prop2.setText(str2);
        prop3.setText(str3);
        prop4.setText(str4);

        // Each tag whose text is empty is hidden, so part-time rows show at most one tag and blank
        // full-time fields leave no empty view.
        baseViewHolder.setGone(R.id.prop1, StrUtil.isEmpty(str1));
        baseViewHolder.setGone(R.id.prop2, StrUtil.isEmpty(str2));
        baseViewHolder.setGone(R.id.prop3, StrUtil.isEmpty(str3));
        baseViewHolder.setGone(R.id.prop4, StrUtil.isEmpty(str4));
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object data, int position) {
        ComDetail_JobObj obj = (ComDetail_JobObj) data;
        JobDTO job = obj.getJob();
        // Full-time jobs open FullJobActivity with the id under "jobId"; other jobs open
        // TimeJobActivity under "id" with CLEAR_TOP, so the two screens read different extra keys.
        if (job.getJobType().equals(JobTypeEnum.Full.getId())) {
            Intent intent = new Intent(context, FullJobActivity.class);
            intent.putExtra("jobId", job.getJobId());
            context.startActivity(intent);
        }
        else {
            Context context = getContext();
            Intent intent = new Intent(context, TimeJobActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", job.getJobId());
            context.startActivity(intent);
        }
    }
}
