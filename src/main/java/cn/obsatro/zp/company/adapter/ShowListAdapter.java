/*
 * Shows a list of ShowDTO images, each loaded by Glide from a fixed remote folder plus the item's
 * image URL, with a del child view whose taps go to the host; LoadMoreModule adds load-more
 * support.
 */
package cn.obsatro.zp.company.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.obsatro.zp.common.model.ShowDTO;
import cn.calvovik.per.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ShowListAdapter extends BaseQuickAdapter<ShowDTO, BaseViewHolder> implements LoadMoreModule {

    public ShowListAdapter(@Nullable List<ShowDTO> data) {
        super(R.layout.adapter_showlist, data);
        addChildClickViewIds(R.id.del);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowDTO item) {
        // Taps on del reach the host's item-child click listener, with this row's position
        // (registered in the constructor).

        Glide.with(getContext()).load("http://www.recruit.example/Uploadfiles/Template/Show/" + item.getImageUrl()).into((ImageView) helper.getView(R.id.image));
    }

}
