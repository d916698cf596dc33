/*
 * Item provider for a multi-type list that shows a fixed placeholder layout under the view type
 * given to its constructor. convert binds nothing, so the item can be any object.
 */
package cn.jx.core.ui.provider;

import cn.jx.core.ui.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 用以开发提示
 */
public class DevelopProvider extends BaseItemProvider<Object> {

    /**
     * View type this provider answers for; it must be unique among the adapter's providers.
     */
    private final int cellType;

    public DevelopProvider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return this.cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jx_core_ui___provider_develop;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
    }
}
