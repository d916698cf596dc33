/*
 * Renders one node of the work-area tree as a row, showing its name and painting the cell gray
 * when its selected flag is true.
 */
package cn.obsatro.zp.v1.app.ui.opt;

import cn.calvovik.per.R;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WorkAreaAdapter extends BaseQuickAdapter<WorkAreaModel, BaseViewHolder> {

    public WorkAreaAdapter() {
        super(R.layout.v1_app_ui_opt_workarea_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkAreaModel data) {
        holder.setText(R.id.text, data.getName());
        // A null flag counts as unselected; both branches set a color so a recycled row never
        // keeps the previous item's highlight.
        if (data.getSelected() != null && data.getSelected()) {
            holder.setBackgroundColor(R.id.cell, ColorUtils.getColor(R.color.bg_gray));
        } else {
            holder.setBackgroundColor(R.id.cell, ColorUtils.getColor(R.color.v1_white));
        }
    }
}
