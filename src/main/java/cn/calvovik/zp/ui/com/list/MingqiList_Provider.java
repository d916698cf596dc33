/*
 * Binds a company row for the mingqi list: logo, name, industry, and up to six job names in a
 * GridLayout. Row taps route to the company detail page, and job taps open the matching job
 * screen. Unlike ComList_Provider, it hides the whole job grid when the list is null or empty, and
 * it does not shorten job names.
 */
package cn.calvovik.zp.ui.com.list;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.obsatro.zp.person.activity.TimeJobActivity;
import cn.obsatro.zp.v1.app.ui.job.FullJobActivity;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.JobTypeEnum;
import cn.calvovik.zp.ui.include.comlist.ComList_JobVO;
import cn.calvovik.zp.ui.include.comlist.ComList_VO;

import com.blankj.utilcode.util.ResourceUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MingqiList_Provider extends BaseItemProvider<Object> {

    private final int cellType;

    public MingqiList_Provider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return this.cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_mingqi_list_com;
    }

    @Override
    public void convert(BaseViewHolder helper, Object obj) {
        ComList_VO vo = (ComList_VO) obj;

        // 1、logo
        JImage.with(context).load(vo.getLogoUrl()).into((ImageView) helper.getView(R.id.logo));
        // 2、商家名称
        helper.setText(R.id.comName, vo.getComName());
        // 3、行业
        helper.setText(R.id.industry, vo.getIndustryStr());
        // 4、职位
        List<ComList_JobVO> jobList = vo.getJobList();
        GridLayout jobs_layout = helper.getView(R.id.jobs_layout);
        // A null or empty job list hides the grid entirely, so the loop below only runs when there
        // is at least one job.
        if (jobList == null || jobList.isEmpty()) {
            jobs_layout.setVisibility(View.GONE);
        } else {
            jobs_layout.setVisibility(View.VISIBLE);

            boolean isMore = jobList.size() > 6;
            int showJobCount = Math.min(6, jobList.size());
            for (int i = 0; i < 6; i++) {
                int jobNo = i + 1;
                TextView jobText = helper.getView(ResourceUtils.getIdByName("job" + jobNo));
                if (i < showJobCount) {
                    jobText.setVisibility(View.VISIBLE);
                    // With more than six jobs the sixth slot becomes a non-clickable "更多" label;
                    // with 9 jobs, slots 1–5 show jobs 0–4.
                    if (i == 5 && isMore) {
                        jobText.setText("更多");
                        // Cleared so that a recycled slot which showed a job no longer opens it.
                        jobText.setOnClickListener(null);
                        jobText.setClickable(false);
                    } else {
                        ComList_JobVO job = jobList.get(i);
                        jobText.setText(job.getJobName());
                        jobText.setOnClickListener(v -> {
                            clickJob(job);
                        });
                    }
                } else {
                    // Unused slots 1–3 become invisible and keep their space, while slots 4–6
                    // collapse; with 2 jobs, job3 is invisible and job4..job6 are gone.
                    jobText.setVisibility(i > 2 ? View.GONE : View.INVISIBLE);
                }

            }
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object obj, int position) {
        ComList_VO vo = (ComList_VO) obj;
        RouteUtil.com_detail(vo.getComId());
    }

    private void clickJob(ComList_JobVO vo) {
        // Full-time jobs open FullJobActivity with "jobId"; any other type opens TimeJobActivity
        // with "id".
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
