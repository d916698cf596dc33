/*
 * Shows one experience entry as plain text. Unlike most sibling providers, the text comes straight
 * from the item object rather than from a ResumeVO.
 */
package cn.calvovik.zp.ui.per.resume.share.provider;

import cn.calvovik.per.R;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_ExpObj;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeShare_ExpProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public FullResumeShare_ExpProvider(final int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_resume_share_provider_exp;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Object item) {
        // Only FullResumeShare_ExpObj items may reach this cell type, or the cast throws
        // ClassCastException.
        final FullResumeShare_ExpObj obj = (FullResumeShare_ExpObj) item;
        holder.setText(R.id.exp, obj.getExp());
    }
}
