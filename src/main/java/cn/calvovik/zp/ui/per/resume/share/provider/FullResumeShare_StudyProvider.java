/*
 * Binds the education cell: school name, the byear value and an optional major row that is hidden
 * when the major is blank.
 */
package cn.calvovik.zp.ui.per.resume.share.provider;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_StudyObj;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeShare_StudyProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public FullResumeShare_StudyProvider(final int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_resume_share_provider_study;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Object item) {
        final ResumeVO resume = ((FullResumeShare_StudyObj) item).getResume();
        holder.setText(R.id.school, resume.getSchool())
                .setText(R.id.byear, String.valueOf(resume.getByear()))
                .setGone(R.id.major_cell, JString.isBlank(resume.getMajor()));
        // Text is set only when the major row is visible; the same blank test drives both steps.
        if (JString.isNotBlank(resume.getMajor())) {
            holder.setText(R.id.major, resume.getMajor());
        }
    }
}
