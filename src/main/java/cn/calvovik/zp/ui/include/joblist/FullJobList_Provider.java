/*
 * Binds full-time job rows from either JobItemVO or the older Old_JobItemVO, which is mapped to
 * JobItemVO first, in a layout with or without a company logo. A tap opens a swiper over every job
 * id in the adapter, starting at the tapped job, and hands on a list query form. That form comes
 * from the hosting list activity, or on the home adapter it is built from the home fragment's page
 * counters. Anywhere else a tap opens the single job screen by id.
 */
package cn.calvovik.zp.ui.include.joblist;

import android.content.Intent;
import android.view.View;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.obsatro.zp.v1.app.ui.job.FullJobActivity;
import cn.jx.core.util.BooleanUtil;
import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.com.form.JobList_Form;
import cn.jx.zp.data.com.vo.JobItemVO;
import cn.jx.zp.data.com.vo.Old_JobItemVO;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.com.job.detail.FullJobSwiperActivity;
import cn.calvovik.zp.ui.com.job.list.FullJobList_Activity;
import cn.calvovik.zp.ui.com.job.list.RecommendJobList_Activity;
import cn.calvovik.zp.ui.com.job.list.SearchJobList_Activity;
import cn.calvovik.zp.ui.main.index.Index_Adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FullJobList_Provider extends BaseItemProvider<Object> {
    private final int cellType;
    /**
     * Chooses between the two layouts and also hides the age field whenever logos are shown.
     */
    private final boolean showLogo;

    public FullJobList_Provider(int cellType, boolean showLogo) {
        this.cellType = cellType;
        this.showLogo = showLogo;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        if (showLogo) {
            return R.layout.cell_fulljobwithlogo;
        }
        return R.layout.cell_fulljob;
    }

    /**
     * Only the fields listed here are carried over, and a fresh JobItemVO is built on every bind
     * and every click.
     */
    private JobItemVO convertModel(Old_JobItemVO oldItem) {
        JobItemVO newItem = new JobItemVO();
        newItem.setId(oldItem.getJobId());
        newItem.setLogoUrl(oldItem.getLogoUrl());
        newItem.setJobName(oldItem.getJobName());
        newItem.setUtimeStr(oldItem.getUpdateTimeStr());
        newItem.setComName(oldItem.getComName());
        newItem.setDealStr(oldItem.getDealStr());
        newItem.setDealUnitStr(oldItem.getDealUnitStr());
        newItem.setWorksStr(oldItem.getWorksStr());
        newItem.setAgeStr(oldItem.getAgeStr());
        newItem.setRecommend(oldItem.get_recommend());
        return newItem;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        JobItemVO item;
        // Old models are converted on the fly, so the adapter's data keeps its original objects.
        if (data instanceof Old_JobItemVO) {
            item = convertModel((Old_JobItemVO) data);
        } else {
            item = (JobItemVO) data;
        }
        if (showLogo) {
            String logoUrl = item.getLogoUrl();
            if (StrUtil.isNotEmpty(logoUrl)) {
                JImage.with(getContext())
                        .load(logoUrl)
                        .into(helper.getView(R.id.logo));
            } else {
                // Without a logo URL the bundled default drawable is set, which also replaces an
                // image left in a recycled view.
                helper.setImageResource(R.id.logo, R.drawable.logo1);
            }

        }
        helper
                .setText(R.id.jobName, item.getJobName())
                .setText(R.id.time, item.getUtimeStr())
                .setText(R.id.comName, item.getComName())
                .setText(R.id.deal, item.getDealStr() + item.getDealUnitStr())
                .setText(R.id.distance, "")
        ;
        // Both branches set visibility because a recycled view keeps the previous row's state.
        if (StrUtil.isEmpty(item.getWorksStr())) {
            helper.setGone(R.id.works, true);
        } else {
            helper.setGone(R.id.works, false);
            helper.setText(R.id.works, item.getWorksStr());
        }
        // In the logo layout age is always hidden; otherwise it is hidden only when its text is
        // empty.
        if (showLogo) {
            helper.setGone(R.id.age, true);
        } else if (StrUtil.isEmpty(item.getAgeStr())) {
            helper.setGone(R.id.age, true);
        } else {
            helper.setGone(R.id.age, false);
            helper.setText(R.id.age, item.getAgeStr());
        }
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, Object data, int position) {
        JobItemVO item;
        if (data instanceof Old_JobItemVO) {
            item = convertModel((Old_JobItemVO) data);
        } else {
            item = (JobItemVO) data;
        }
        // On a list activity the activity's current form is passed on with the tapped item.
        if (context instanceof SearchJobList_Activity) {
            toJobSwiper(
                    item,
                    ((SearchJobList_Activity) context).getForm()
            );
        } else if (context instanceof RecommendJobList_Activity) {
            toJobSwiper(
                    item,
                    ((RecommendJobList_Activity) context).getForm()
            );
        } else if (context instanceof FullJobList_Activity) {
            toJobSwiper(
                    item,
                    ((FullJobList_Activity) context).getForm()
            );
        } else {
            // Home page latest list: no host activity supplies a form, so a new one is built from
            // the home fragment's state.
            if (getAdapter() instanceof Index_Adapter) {
                // 首页最新
                Index_Adapter indexAdapter = (Index_Adapter) getAdapter();
                JobList_Form form = new JobList_Form();
                // Recommended and latest items keep separate page counters; the next page is the
                // counter plus one, e.g. a recommend counter of 2 gives pageNum 3.
                if (BooleanUtil.isTrue(item.getRecommend())) {
                    form.setRecommend(true);
                    form.setPageNum(indexAdapter.mHomeFragment.getForm().getRecommendJob_pageNum() + 1);
                } else {
                    form.setPageNum(indexAdapter.mHomeFragment.getForm().getLastJob_pageNum() + 1);
                }
                toJobSwiper(
                        item,
                        form
                );
            } else {
                // 非列表页点击
                context.startActivity(
                        new Intent(context, FullJobActivity.class)
                                .putExtra("jobId", item.getId())
                );
            }
        }
    }

    /**
     * Gathers the ids of every job model in the adapter in order, skipping non-job entries such as
     * dividers, so current is an index into the id list and not the adapter position. For data
     * [divider, job 7, job 9], tapping job 9 gives ids [7, 9] and current 1. When no id matches,
     * current stays 0.
     */
    private void toJobSwiper(JobItemVO jobItemVO, JobList_Form form) {
        BaseProviderMultiAdapter<Object> adapter = getAdapter();
        // Without an attached adapter the tap starts nothing.
        if (adapter == null)
            return;
        List<Object> models = adapter.getData();
        ArrayList<Integer> ids = new ArrayList<>();
        for (Object model : models) {
            if (model instanceof JobItemVO) {
                ids.add(((JobItemVO) model).getId());
            } else if (model instanceof Old_JobItemVO) {
                ids.add(((Old_JobItemVO) model).getJobId());
            }
        }
        int current = 0;
        for (int i = 0; i < ids.size(); i++) {
            // Objects.equals compares the boxed ids without throwing when either one is null.
            if (Objects.equals(jobItemVO.getId(), ids.get(i))) {
                current = i;
                break;
            }
        }
        Intent intent = new Intent(context, FullJobSwiperActivity.class);
        intent.putIntegerArrayListExtra("ids", ids); // 存储数据列表的 ID
        intent.putExtra("current", current); // 当前查看的位置
        // The form travels as a JSON string because the Intent holds it as text.
        intent.putExtra("form", JSONUtil.toJSONString(form)); // 传递表单数据
        context.startActivity(intent); // 启动 FullJobSwiperActivity
    }
}
