/*
 * Renders one child-category row with its name and checked state, and hands a tap on the row to
 * the callback together with that Option.
 */
package cn.calvovik.zp.ui.com.job.edit;

import android.view.View;

import cn.jx.core.util.BooleanUtil;
import cn.jx.zp.data.core.model.Option;
import cn.calvovik.global.widget.CheckableLinearLayout;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.include.common.OptionList_Provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SmallClass_Provider extends BaseItemProvider<Object> {

    private final int cellType;
    private final OptionList_Provider.OnClickOption onClickOption;

    public SmallClass_Provider(int cellType, OptionList_Provider.OnClickOption onClickOption) {
        this.cellType = cellType;
        this.onClickOption = onClickOption;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_job_edit_smallclass_provider;
    }

    /**
     * Items are cast to Option, so only Option data may reach this provider; the root layout's
     * checked state follows the option's checked flag.
     */
    @Override
    public void convert(BaseViewHolder holder, Object itemData) {
        // data
        Option op = (Option) itemData;
        ((CheckableLinearLayout) holder.getView(R.id.root_view)).setChecked(BooleanUtil.isTrue(op.getChecked()));
        holder.setText(R.id.name, op.getName());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object data, int position) {
        // A tap does not change the checked state here; the callback decides what happens next.
        Option op = (Option) data;
        onClickOption.result(op);
    }

}
