/*
 * Binds one address row and forwards taps on it. The radio background reflects the checked flag,
 * and the default badge is shown only when the def flag is true. The detail and quhua texts are
 * filled from the option. A tap hands the option unchanged to the callback that the adapter
 * supplied.
 */
package cn.calvovik.zp.ui.base.picker;

import android.view.View;

import cn.jx.core.util.BooleanUtil;
import cn.jx.zp.data.core.callback.AddrOptionClickCallback;
import cn.jx.zp.data.core.model.AddrOption;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AddrPopup_Provider extends BaseItemProvider<Object> {

    private final int cellType;
    private final AddrOptionClickCallback onClickOption;

    public AddrPopup_Provider(int cellType, AddrOptionClickCallback onClickOption) {
        super();
        this.cellType = cellType;
        this.onClickOption = onClickOption;
    }

    @Override
    public int getItemViewType() {
        // Returns the type the adapter registered, so this provider renders exactly the rows that
        // getItemType maps to that value.
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_include_addr_picker_item;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // The cast holds only because the adapter routes nothing but AddrOption rows to this
        // provider.
        AddrOption option = (AddrOption) item;
        holder
                .getView(R.id.radio)
                .setBackgroundResource(
                        BooleanUtil.isTrue(option.getChecked())
                                ? cn.jx.zp.data.R.drawable.style_radio_active
                                : cn.jx.zp.data.R.drawable.style_radio
                );
        holder
                .setGone(R.id.def, !BooleanUtil.isTrue(option.getDef()))
                .setText(R.id.detail, option.getDetail())
                .setText(R.id.quhua, option.getQuhua());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object data, int position) {
        AddrOption option = (AddrOption) data;
        // The option is sent as a single argument, which AddrPopupPicker reads back as element 0.
        this.onClickOption.result(option);
    }
}
