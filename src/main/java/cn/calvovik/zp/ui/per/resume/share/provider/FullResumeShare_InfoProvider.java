/*
 * Binds the summary cell of a shared resume by copying four preformatted strings from the resume,
 * one of them from its person record, into the info layout's text views.
 */
package cn.calvovik.zp.ui.per.resume.share.provider;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_InfoObj;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeShare_InfoProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public FullResumeShare_InfoProvider(final int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_resume_share_provider_info;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Object item) {
        final ResumeVO resume = ((FullResumeShare_InfoObj) item).getResume();
        // Each value is already a display string from ResumeVO, so no formatting or empty check
        // happens here; edus is the only one read through getPer().
        holder.setText(R.id.gzzk, resume.getGzzkStr())
                .setText(R.id.works, resume.getWorksStr())
                .setText(R.id.edus, resume.getPer().getEdusStr())
                .setText(R.id.deal, resume.getDealStr());
    }
}
