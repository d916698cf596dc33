/*
 * Binds Com items to rows of a company list that can load more pages, showing the name, the update
 * time, an optional distance and up to five job names across two lines. The library calls convert
 * for each row it shows, including reused rows, so each branch resets the visibility of the views
 * it relies on. The job-name count picks the layout: none hides both lines, one or two fill the
 * first line, and three or more open the second line. Whatever the count, a "查看更多" label in
 * #990000 fills the slot right after the last name shown, while names use #333333.
 */
package cn.obsatro.zp.common.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import cn.calvovik.per.R;
import cn.calvovik.per.bean.Com;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 公司列表适配器
 */
public class CompanyListAdapter extends BaseQuickAdapter<Com, BaseViewHolder> implements LoadMoreModule {

    /**
     * The zp_layout_company row must contain both job lines and the six job slots, job0 to job5.
     */
    public CompanyListAdapter() {
        super(R.layout.zp_layout_company);
    }

    @Override
    protected void convert(BaseViewHolder helper, Com item) {

        // Read once and used both to choose how the distance view is hidden and to fill the job
        // slots; a null list is treated like an empty one.
        List<String> jobNameList = item.getJobNameList();
        helper.setText(R.id.comlist_comname, item.getComName())
                .setText(R.id.comlist_updatedate, item.getLastUpdateTime());
        // 设置距离
        if (!TextUtils.isEmpty(item.getDistance())) {
            helper.setText(R.id.comlist_distance, item.getDistance())
                    .setVisible(R.id.comlist_distance, true);
        } else if (jobNameList == null || jobNameList.isEmpty()) {
            // With no distance and no jobs, the distance view turns invisible and keeps its space;
            // with jobs, it is gone and takes no space.
            helper.setVisible(R.id.comlist_distance, false);
        } else {
            helper.setGone(R.id.comlist_distance, true);
        }

        // 设置职位
        if (jobNameList == null || jobNameList.isEmpty()) {
            helper.setGone(R.id.job_line0, true);
            helper.setGone(R.id.job_line1, true);
        } else {
            int size = jobNameList.size();
            // One or two names fit on the first line, so the second line is gone and job2 holds
            // either the second name or the label.
            if (size < 3) {
                // 只有一行
                helper.setGone(R.id.job_line0, false);
                helper.setGone(R.id.job_line1, true);
                helper.setVisible(R.id.job0, true);
                helper.setVisible(R.id.job1, true);
                // Example: one name gives job0 = that name, job1 = the label, and job2 is hidden.
                if (jobNameList.size() == 1) {
                    helper.setVisible(R.id.job2, false)
                            .setText(R.id.job0, jobNameList.get(0))
                            .setText(R.id.job1, "查看更多")
                            .setTextColor(R.id.job0, Color.parseColor("#333333"))
                            .setTextColor(R.id.job1, Color.parseColor("#990000"));
                } else {
                    helper.setVisible(R.id.job2, true)
                            .setText(R.id.job0, jobNameList.get(0))
                            .setText(R.id.job1, jobNameList.get(1))
                            .setText(R.id.job2, "查看更多")
                            .setTextColor(R.id.job0, Color.parseColor("#333333"))
                            .setTextColor(R.id.job1, Color.parseColor("#333333"))
                            .setTextColor(R.id.job2, Color.parseColor("#990000"));
                }
            } else {
                // Three or more names: both lines and the first four slots are made visible again,
                // since a reused row may have had them hidden.
                helper.setVisible(R.id.job_line0, true);
                helper.setVisible(R.id.job_line1, true);
                helper.setVisible(R.id.job0, true);
                helper.setVisible(R.id.job1, true);
                helper.setVisible(R.id.job2, true);
                helper.setVisible(R.id.job3, true);
                // Example: three names fill job0 to job2, the label goes in job3, and job4 and
                // job5 are hidden.
                if (size == 3) {
                    // 第二行有一个 第二行为显示更多
                    helper.setVisible(R.id.job4, false);
                    helper.setVisible(R.id.job5, false);
                    helper.setText(R.id.job0, jobNameList.get(0))
                            .setText(R.id.job1, jobNameList.get(1))
                            .setText(R.id.job2, jobNameList.get(2))
                            .setText(R.id.job3, "查看更多")
                            .setTextColor(R.id.job0, Color.parseColor("#333333"))
                            .setTextColor(R.id.job1, Color.parseColor("#333333"))
                            .setTextColor(R.id.job2, Color.parseColor("#333333"))
                            .setTextColor(R.id.job3, Color.parseColor("#990000"));
                } else if (size == 4) {
                    // 第二行有两个 第二行为显示更多
                    helper.setVisible(R.id.job4, true);
                    helper.setVisible(R.id.job5, false);
                    helper.setText(R.id.job0, jobNameList.get(0))
                            .setText(R.id.job1, jobNameList.get(1))
                            .setText(R.id.job2, jobNameList.get(2))
                            .setText(R.id.job3, jobNameList.get(3))
                            .setText(R.id.job4, "查看更多")
                            .setTextColor(R.id.job0, Color.parseColor("#333333"))
                            .setTextColor(R.id.job1, Color.parseColor("#333333"))
                            .setTextColor(R.id.job2, Color.parseColor("#333333"))
                            .setTextColor(R.id.job3, Color.parseColor("#333333"))
                            .setTextColor(R.id.job4, Color.parseColor("#990000"));
                } else {
                    // Five or more names: only the first five are shown, in job0 to job4, and job5
                    // always holds the label; with eight names, the last three never appear.
                    helper.setVisible(R.id.job4, true);
                    helper.setVisible(R.id.job5, true);
                    helper.setText(R.id.job0, jobNameList.get(0))
                            .setText(R.id.job1, jobNameList.get(1))
                            .setText(R.id.job2, jobNameList.get(2))
                            .setText(R.id.job3, jobNameList.get(3))
                            .setText(R.id.job4, jobNameList.get(4))
                            .setText(R.id.job5, "查看更多")
                            .setTextColor(R.id.job0, Color.parseColor("#333333"))
                            .setTextColor(R.id.job1, Color.parseColor("#333333"))
                            .setTextColor(R.id.job2, Color.parseColor("#333333"))
                            .setTextColor(R.id.job3, Color.parseColor("#333333"))
                            .setTextColor(R.id.job4, Color.parseColor("#333333"))
                            .setTextColor(R.id.job5, Color.parseColor("#990000"));
                }
            }
        }
    }
}
