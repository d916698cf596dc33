/*
 * Draws one popup option row and forwards taps on it. The row shows the option's name, colored by
 * its checked flag. A tap hands the Option to the callback supplied by the adapter, and the popup
 * decides the new checked state.
 */
package cn.calvovik.zp.ui.base.picker;

import android.view.View;

import cn.jx.core.util.BooleanUtil;
import cn.jx.core.util.ColorUtil;
import cn.jx.zp.data.core.callback.OptionClickCallback;
import cn.jx.zp.data.core.model.Option;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BottomPopup_Provider extends BaseItemProvider<Object> {

    private final OptionClickCallback onClickOption;
    private final int cellType;

    public BottomPopup_Provider(int cellType, OptionClickCallback onClickOption) {
        this.cellType = cellType;
        this.onClickOption = onClickOption;
    }

    @Override
    public int getItemViewType() {
        // Returns the type given at construction; it must match what the adapter's getItemType
        // yields for Option elements.
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_include_bottom_picker_item;
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        // init view
        Option item = (Option) o;
        holder.setText(R.id.name, item.getName());

        // Checked rows draw the name in base_orange and other rows in text_black. The color is
        // reapplied on each bind, so a setList after changing flags is what updates it.
        if (BooleanUtil.isTrue(item.getChecked())) {
            // 已点击
            holder.setTextColor(R.id.name, ColorUtil.getColor(R.color.base_orange));
        } else {
            // 未点击
            holder.setTextColor(R.id.name, ColorUtil.getColor(R.color.text_black));
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object o, int position) {
        Option item = (Option) o;
        // Passes the tapped Option as the only argument; the popup reads it back as options[0].
        onClickOption.result(item);
    }
}
