/*
 * Draws a BlockDivider_Obj as a thick divider row. The middle view is sized to the object's height
 * and filled with its background colour. The top and bottom border views are shown or hidden
 * together and share one border colour.
 */
package cn.calvovik.zp.ui.include.divider;

import android.view.ViewGroup;

import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BlockDivider_Provider extends BaseItemProvider<Object> {
    private final int cellType;

    public BlockDivider_Provider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_include_blockdivider;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        BlockDivider_Obj item = (BlockDivider_Obj) data;
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.divider).getLayoutParams();
        // The pixel height is written into the view's existing layout params.
        layoutParams.height = item.getHeight();

        // Both borders follow the same flag, so they are either both visible or both gone.
        helper.setGone(R.id.topBorder, !item.getBorderEnabled());
        helper.setGone(R.id.bottomBorder, !item.getBorderEnabled());
        helper.setBackgroundColor(R.id.topBorder, item.getBorderColor());
        helper.setBackgroundColor(R.id.bottomBorder, item.getBorderColor());
        helper.setBackgroundColor(R.id.divider, item.getBgColor());
    }
}
