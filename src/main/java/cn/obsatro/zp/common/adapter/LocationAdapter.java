package cn.obsatro.zp.common.adapter;

import android.graphics.Color;

import cn.obsatro.zp.common.model.LocationDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class LocationAdapter extends BaseQuickAdapter<LocationDTO, BaseViewHolder> {

    public LocationAdapter() {
        super(R.layout.zp_layout_location);
        addChildClickViewIds(R.id.mark);
    }

    @Override
    protected void convert(BaseViewHolder holder, LocationDTO item) {
        // Taps on the mark view reach the adapter's item-child click listener, separate from the
        // row click (registered in the constructor).
        holder.setText(R.id.name, item.getName())
                .setText(R.id.address, item.getAddress());
        // Both colors are set explicitly, because a recycled holder keeps the last one applied.
        if (item.getSelected()) {
            holder.setTextColor(R.id.name, Color.parseColor("#668ABC"));
        } else {
            holder.setTextColor(R.id.name, Color.parseColor("#444444"));
        }
    }
}
