/*
 * Renders a section heading in the shared resume list by writing the title held by a
 * FullResumeShare_SectionObj into the section layout.
 */
package cn.calvovik.zp.ui.per.resume.share.provider;

import cn.calvovik.per.R;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_SectionObj;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeShare_SectionProvider extends BaseItemProvider<Object> {
    /**
     * Returned from getItemViewType. The multi-type adapter uses it to route items to this
     * provider, so it must differ from the other providers' values.
     */
    private final int cellType;

    public FullResumeShare_SectionProvider(final int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_resume_share_provider_section;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Object item) {
        final FullResumeShare_SectionObj obj = (FullResumeShare_SectionObj) item;
        holder.setText(R.id.title, obj.getTitle());
    }
}
