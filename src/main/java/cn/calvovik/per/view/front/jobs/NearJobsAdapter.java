/*
 * Binds a JobDTO to a nearby-job row. The logo is loaded with Glide from a fixed path plus the
 * logo file name when one is set, and the default company icon is used otherwise. The text fields
 * are filled, the distance falls back to an empty string, and the works line is hidden when empty.
 * Implementing LoadMoreModule gives the adapter the library's load-more support.
 */
package cn.calvovik.per.view.front.jobs;

import android.widget.ImageView;

import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.model.JobDTO;
import cn.calvovik.per.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 找工作-附近工作
 */
public class NearJobsAdapter extends BaseQuickAdapter<JobDTO, BaseViewHolder> implements LoadMoreModule {

    public NearJobsAdapter() {
        super(R.layout.adapter_jobs_nearjob);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobDTO info) {
        if (StringUtils.isNotEmpty(info.getLogo())) {
            Glide.with(getContext())
                    .load("http://www.jobsite.example/UpLoadFiles/Template/Logo/" + info.getLogo())
                    .into((ImageView) helper.getView(R.id._logo));
        } else {
            helper.setImageResource(R.id._logo, R.drawable.icon_com_logo);
        }

        helper.setText(R.id._job, info.getJobName())
                .setText(R.id._com, info.getComName())
                .setText(R.id._salary, info.getDealStr())
                .setText(R.id._time, info.getTime())
                .setText(R.id._works, info.getWorksStr())
                .setText(R.id._distance, StringUtils.isNotEmpty(info.getDistance()) ? info.getDistance() : "");

        // setGone with true hides the works view, so a job with no works string leaves no blank
        // line.
        helper.setGone(R.id._works, !StringUtils.isNotEmpty(info.getWorksStr()));
    }
}
