/*
 * Binds each ShowDTO row to adapter_showlist2 by loading its image, found by appending the item's
 * image name to a fixed remote folder path, into the row's image view through JImage.
 */
package cn.obsatro.zp.company.adapter;

import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.obsatro.zp.common.model.ShowDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ShowList2Adapter extends BaseQuickAdapter<ShowDTO, BaseViewHolder> {

    public ShowList2Adapter(List<ShowDTO> list) {
        super(R.layout.adapter_showlist2, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowDTO item) {
        JImage.with(getContext()).load("https://www.recruit.example/Uploadfiles/Template/Show/" + item.getImageUrl()).into((ImageView) helper.getView(R.id.image));
    }
}
