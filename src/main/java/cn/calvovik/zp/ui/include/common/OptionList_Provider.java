/*
 * Binds one Option row: the checkable root takes its checked state from the option's checked flag,
 * and the label shows the option's name. A tap on the row hands that option to the OnClickOption
 * callback. The view type reported is the one passed in at construction, so it must equal the type
 * the adapter returns for options.
 */
package cn.calvovik.zp.ui.include.common;

import android.view.View;

import cn.jx.core.util.BooleanUtil;
import cn.jx.zp.data.core.model.Option;
import cn.calvovik.global.widget.CheckableLinearLayout;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class OptionList_Provider extends BaseItemProvider<Object> {
    private final int cellType;
    private final OnClickOption onClickOption;

    public OptionList_Provider(int cellType, OnClickOption onClickOption) {
        this.cellType = cellType;
        this.onClickOption = onClickOption;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_option;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        // The cast relies on the adapter routing only Option entries to this cell type.
        Option item = (Option) data;
        CheckableLinearLayout root_view = helper.getView(R.id.root_view);
        root_view.setChecked(BooleanUtil.isTrue(item.getChecked()));
        helper.setText(R.id.name, item.getName());
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, Object data, int position) {
        Option item = (Option) data;
        onClickOption.result(item);
    }

    public interface OnClickOption {
        void result(Option option);
    }
}
