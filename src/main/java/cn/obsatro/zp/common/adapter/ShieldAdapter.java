package cn.obsatro.zp.common.adapter;

import cn.obsatro.zp.common.model.ShieldDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ShieldAdapter extends BaseQuickAdapter<ShieldDTO, BaseViewHolder> {

    public ShieldAdapter() {
        super(R.layout.zp_layout_shield);
        addChildClickViewIds(R.id.cancel);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShieldDTO item) {
        // Taps on cancel reach the adapter's item-child click listener along with the row
        // position (registered in the constructor).
        holder.setText(R.id.comName, item.getComName());
    }
}
