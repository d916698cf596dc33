/*
 * Renders a fixed footer cell for the shared resume list: it registers under the given view type
 * and inflates the footer layout, which needs no data.
 */
package cn.calvovik.zp.ui.per.resume.share.provider;

import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeShare_FooterProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public FullResumeShare_FooterProvider(final int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_resume_share_provider_footer;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Object item) {

    }
}
