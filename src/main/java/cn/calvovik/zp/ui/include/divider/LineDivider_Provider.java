/*
 * Draws a LineDivider_Obj as a thin line row, colouring the line view and insetting it by the
 * object's left and right margins.
 */
package cn.calvovik.zp.ui.include.divider;

import android.view.View;
import android.widget.LinearLayout;

import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class LineDivider_Provider extends BaseItemProvider<Object> {
    private final int cellType;

    public LineDivider_Provider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_include_linedivider;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        LineDivider_Obj item = (LineDivider_Obj) data;
        View line = helper.getView(R.id.line);

        line.setBackgroundColor(item.getBgColor());
        // This cast requires the line view's parent in the layout to be a LinearLayout, or a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
        // Top and bottom margins are set to zero each time, so only the horizontal insets come
        // from the object.
        layoutParams.setMargins(item.getMarginLeft(), 0, item.getMarginRight(), 0);
    }
}
