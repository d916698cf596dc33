package cn.obsatro.zp.common.adapter;

import cn.obsatro.zp.common.model.ShieldDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShieldAdapter extends BaseQuickAdapter<ShieldDTO, BaseViewHolder> {

    public ShieldAdapter() {
        super(R.layout.zp_layout_shield);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShieldDTO item) {
        // Taps on cancel reach the adapter's item-child click listener along with the row
        // position.
        holder.setText(R.id.comName, item.getComName())
                .addOnClickListener(R.id.cancel);
    }
}
