/*
 * Renders a static line divider row in a multi-type list, and convert binds no data.
 */
package cn.calvovik.zp.ui.base.adapter;

import cn.calvovik.per.R;
import cn.calvovik.zp.pojo.model.CommonCellModel;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class LineDividerProvider <T> extends BaseItemProvider<CommonCellModel<T>> {

    @Override
    public int getItemViewType() {
        // Kept distinct from the block divider's type 2 so the adapter selects this provider.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_view_linedivider;
    }

    @Override
    public void convert(BaseViewHolder helper, CommonCellModel<T> data) {
    }
}
