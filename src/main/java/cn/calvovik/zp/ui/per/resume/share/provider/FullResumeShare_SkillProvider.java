/*
 * Binds the skill part of a shared resume, writing the resume's plain skill text into the skill
 * layout under the view type given at construction.
 */
package cn.calvovik.zp.ui.per.resume.share.provider;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_SkillObj;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeShare_SkillProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public FullResumeShare_SkillProvider(final int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_resume_share_provider_skill;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Object item) {
        final ResumeVO resume = ((FullResumeShare_SkillObj) item).getResume();
        // getPlainSkill is used as is, and no check hides the cell, so an empty value shows an
        // empty text view.
        holder.setText(R.id.skill, resume.getPlainSkill());
    }
}
