/*
 * Binds each option's name into the text view of a shared grid cell layout, for the industry and
 * job class pickers.
 */
package cn.obsatro.zp.common.layer;

import cn.obsatro.zp.common.model.OptionDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ItemAdapter extends BaseQuickAdapter<OptionDTO, BaseViewHolder> {

    /**
     * Starts with no data; rows appear only once data is set on the adapter later.
     */
    public ItemAdapter() {
        super(R.layout.zp_layout_item);
    }

    public ItemAdapter(List<OptionDTO> data) {
        super(R.layout.zp_layout_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionDTO item) {
        helper.setText(R.id.text, item.getName());
    }

}
