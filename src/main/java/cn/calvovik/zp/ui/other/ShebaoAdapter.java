/*
 * Single-type adapter for ShebaoActivity that binds each model's news title into one row layout
 * and supports load-more.
 */
package cn.calvovik.zp.ui.other;

import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ShebaoAdapter extends BaseQuickAdapter<ShebaoModel, BaseViewHolder> implements LoadMoreModule {
    public ShebaoAdapter() {
        super(R.layout.zp_other_shebao_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShebaoModel item) {
        // getNews() must be non-null; ShebaoActivity sets it on each model before adding it.
        helper.setText(R.id.title, item.getNews().getTitle());
    }
}
