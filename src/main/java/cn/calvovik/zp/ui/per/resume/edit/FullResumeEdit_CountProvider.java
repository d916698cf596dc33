/*
 * Renders the statistics row of cell type 7, the last row in the list, showing view, submission
 * and interview-invitation counts from the resume.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeEdit_CountProvider extends BaseItemProvider<FullResumeEdit_Model> {

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_per_resume_fulledit_provider_count;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, FullResumeEdit_Model model) {
        ResumeVO resume = model.getResume();
        // Each count is placed between a fixed prefix and suffix, so a hit count of 12 appears as
        // 12 inside the viewed-count phrase.
        String hits = "简历被浏览" + resume.getHits() + "次";
        String postCount = "投递简历" + resume.getPostCount() + "次";
        String invitedCount = "被邀请面试" + resume.getInvitedCount() + "次";
        viewHolder.setText(R.id.hits, hits)
                .setText(R.id.postCount, postCount)
                .setText(R.id.invitedCount, invitedCount);
    }


    @Override
    public int getItemViewType() {
        return 7;
    }
}
