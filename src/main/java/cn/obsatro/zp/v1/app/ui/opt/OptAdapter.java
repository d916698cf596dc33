/*
 * Binds each OptModel to one row of the option list, showing only its name in the row's text view,
 * while DealActivity supplies the data and handles taps.
 */
package cn.obsatro.zp.v1.app.ui.opt;

import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OptAdapter extends BaseQuickAdapter<OptModel, BaseViewHolder> {

    public OptAdapter() {
        super(R.layout.v1_app_ui_opt_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, OptModel data) {
        holder.setText(R.id.text, data.getName());
    }
}
