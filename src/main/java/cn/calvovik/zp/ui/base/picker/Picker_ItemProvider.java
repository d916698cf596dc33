/*
 * Binds a text row by showing the item's name and colouring it by its checked flag; subclasses add
 * onClick to return the chosen id.
 */
package cn.calvovik.zp.ui.base.picker;

import android.widget.TextView;

import cn.calvovik.per.R;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class Picker_ItemProvider extends BaseItemProvider<Picker_Model> {
    @Override
    public int getLayoutId() {
        return R.layout.zp_cell_picker_item;
    }

    @Override
    public void convert(BaseViewHolder helper, Picker_Model data) {
        helper.setText(R.id.text, data.getItem_name());
        TextView text = helper.getView(R.id.text);
        // Checked rows get a near-white background with orange text and others get white with
        // black text, so the current choice stands out.
        if (data.getItem_checked()) {
            text.setBackgroundColor(ColorUtils.string2Int("#fefefe"));
            text.setTextColor(ColorUtils.getColor(R.color.v1_orange));
        } else {
            text.setBackgroundColor(ColorUtils.getColor(R.color.white));
            text.setTextColor(ColorUtils.getColor(R.color.v1_font_black));
        }
    }

    /**
     * Matches the cellType that createItem sets.
     */
    @Override
    public int getItemViewType() {
        return Picker_Model.CellType_Item;
    }
}
