/*
 * Draws each Option row and reports taps. A checked row gets a white background and a blue
 * indicator bar; an unchecked row gets the same grey on both, so the bar blends into the row. A
 * tap only hands the Option to the callback and does not change its checked state, so the
 * callback's owner must update the data and refresh the list.
 */
package cn.calvovik.zp.ui.com.job.edit;

import android.graphics.Color;
import android.view.View;

import cn.jx.core.util.BooleanUtil;
import cn.jx.core.util.ColorUtil;
import cn.jx.zp.data.core.model.Option;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.include.common.OptionList_Provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BigClass_Provider extends BaseItemProvider<Object> {
    private final int cellType;
    private final OptionList_Provider.OnClickOption onClickOption;

    public BigClass_Provider(int cellType, OptionList_Provider.OnClickOption onClickOption) {
        this.cellType = cellType;
        this.onClickOption = onClickOption;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_job_edit_bigclass_provider;
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        // The cast holds because the adapter gives this provider's type only to Option items.
        Option item = (Option) o;

        boolean checked = BooleanUtil.isTrue(item.getChecked());

        helper.setBackgroundColor(R.id.root_view, checked ? Color.WHITE : ColorUtil.getColor("#f3f4f6"));
        helper.setBackgroundColor(R.id.light, checked ? ColorUtil.getColor(R.color.base_blue) : ColorUtil.getColor("#f3f4f6"));
        helper.setText(R.id.name, item.getName());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object o, int position) {
        Option item = (Option) o;
        // The position is ignored; the callback gets the Option itself.
        onClickOption.result(item);
    }
}
