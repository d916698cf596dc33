/*
 * Binds one company row in a multi-type list. It casts the item to ComList_VO and fills the logo,
 * name, industry and distance. It then spreads up to six job names over fixed slots job1..job6,
 * and tapping a slot opens the job screen for that job. Tapping the row itself routes to the
 * company detail page by company id. The view type comes from the constructor, so the owning
 * adapter decides which type number this provider answers to.
 */
package cn.calvovik.zp.ui.com.list;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.obsatro.zp.person.activity.TimeJobActivity;
import cn.obsatro.zp.v1.app.ui.job.FullJobActivity;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.JobTypeEnum;
import cn.calvovik.zp.ui.include.comlist.ComList_JobVO;
import cn.calvovik.zp.ui.include.comlist.ComList_VO;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 企业
 */
public class ComList_Provider extends BaseItemProvider<Object> {

    /**
     * View type number this provider answers for; it must match what the adapter's getItemType
     * returns for company items.
     */
    private final int cellType;

    public ComList_Provider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return this.cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_com_list_com;
    }

    @Override
    public void convert(BaseViewHolder helper, Object obj) {
        ComList_VO vo = (ComList_VO) obj;

        // 1、logo
        if (JString.isEmpty(vo.getLogoUrl())) {
            // With no logo URL a bundled drawable is loaded instead, so a recycled row never keeps
            // the previous company's logo.
            JImage.with(context).load(R.drawable.logo1).into((ImageView) helper.getView(R.id.logo));
        } else {
            JImage.with(context).load(vo.getLogoUrl()).into((ImageView) helper.getView(R.id.logo));
        }
        // 2、商家名称
        helper.setText(R.id.comName, vo.getComName());
        // 3、行业
        helper.setText(R.id.industry, vo.getIndustryStr());
        // 4、距离
        if (JString.isEmpty(vo.getDistanceStr())) {
            // Distance is hidden rather than left blank when the string is empty, and it is shown
            // again explicitly because holders are reused.
            helper.setGone(R.id.distance, true);
        } else {
            helper.setGone(R.id.distance, false);
            helper.setText(R.id.distance, vo.getDistanceStr());
        }
        // 5、职位
        List<ComList_JobVO> jobList = vo.getJobList();
        // 职位越多，每个职位名称可显示的字数越少
        int limit;
        // Example: 3 jobs give a limit of 5, so a 7-character name keeps its first 5 characters; 5
        // or more jobs cut every name to 2 characters.
        if (jobList.size() <= 2) {
            limit = 6;
        } else if (jobList.size() == 3) {
            limit = 5;
        } else if (jobList.size() == 4) {
            limit = 4;
        } else {
            limit = 2;
        }
        // Only six slots exist, so with more than six jobs the sixth slot becomes a non-clickable
        // "更多" label; with 8 jobs, slots 1–5 show jobs 0–4.
        boolean isMore = jobList.size() > 6;
        int showJobCount = Math.min(6, jobList.size());
        if (showJobCount == 0) {
            // With no jobs the slot area gets a 15dp top padding; otherwise the padding is reset
            // to zero, since the view may be recycled.
            helper.getView(R.id.jobs_layout).setPadding(0, SizeUtils.dp2px(15), 0, 0);
        } else {
            helper.getView(R.id.jobs_layout).setPadding(0, 0, 0, 0);
        }
        // All six slots are written on every bind, found by resource name (job1..job6 and
        // job1_view..job6_view), so a reused holder never shows jobs from an earlier row.
        for (int i = 0; i < 6; i++) {
            int jobNo = i + 1;
            TextView jobText = helper.getView(ResourceUtils.getIdByName("job" + jobNo));
            if (i < showJobCount) {
                helper.setGone(ResourceUtils.getIdByName("job" + jobNo + "_view"), false);
                if (i == 5 && isMore) {
                    jobText.setText("更多");
                    // Clearing the listener stops the label from opening whatever job this slot
                    // showed in a previous bind.
                    jobText.setOnClickListener(null);
                    jobText.setClickable(false);
                } else {
                    ComList_JobVO job = jobList.get(i);
                    String jobName = job.getJobName();
                    if (jobName.length() > limit) {
                        jobName = jobName.substring(0, limit);
                    }
                    jobText.setText(jobName);
                    jobText.setOnClickListener(v -> {
                        clickJob(job);
                    });
                }
            } else {
                helper.setGone(ResourceUtils.getIdByName("job" + jobNo + "_view"), true);
                jobText.setText("");
            }

        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object obj, int position) {
        ComList_VO vo = (ComList_VO) obj;
        RouteUtil.com_detail(vo.getComId());
    }

    private void clickJob(ComList_JobVO vo) {
        // Full-time jobs open FullJobActivity with the id under "jobId"; every other type opens
        // TimeJobActivity with the id under "id".
        if (vo.getJobType().equals(JobTypeEnum.Full.getId())) { // 全职
            Intent intent = new Intent(context, FullJobActivity.class);
            intent.putExtra("jobId", vo.getJobId());
            context.startActivity(intent);
        } else { // 兼职
            Intent intent = new Intent(context, TimeJobActivity.class);
            intent.putExtra("id", vo.getJobId());
            context.startActivity(intent);
        }
    }
}
