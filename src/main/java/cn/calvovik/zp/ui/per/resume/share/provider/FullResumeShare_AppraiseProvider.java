/*
 * Binds the appraisal part of a shared resume. The provider reports the view type it was built
 * with, inflates the appraise layout and fills its single text view from the resume carried by the
 * item.
 */
package cn.calvovik.zp.ui.per.resume.share.provider;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_AppraiseObj;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeShare_AppraiseProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public FullResumeShare_AppraiseProvider(final int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_resume_share_provider_appraise;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Object item) {
        // The cast assumes the adapter only routes FullResumeShare_AppraiseObj items to this
        // provider's cell type.
        final ResumeVO resume = ((FullResumeShare_AppraiseObj) item).getResume();
        holder.setText(R.id.appraise, resume.getPlainAppraise());
    }
}
