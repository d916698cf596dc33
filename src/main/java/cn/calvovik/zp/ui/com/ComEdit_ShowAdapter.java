/*
 * Binds ComEdit_ShowModel items to a cell layout. An upload placeholder shows the upload icon with
 * the play marker hidden. Any other item loads its show's full image URL and shows the play marker
 * only for video. The divider is hidden on the item at position 0.
 */
package cn.calvovik.zp.ui.com;

import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ComEdit_ShowAdapter extends BaseQuickAdapter<ComEdit_ShowModel, BaseViewHolder> {
    public ComEdit_ShowAdapter(List<ComEdit_ShowModel> data) {
        super(R.layout.zp_com_edit_show_cell, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComEdit_ShowModel item) {

        ImageView imgView = helper.getView(R.id.img);
        //是否是上传图标
        if (item.getUpload()) {
            JImage.with(getContext()).load(R.drawable.ic_upload3).into(imgView);
            helper.setVisible(R.id.play, false);
        } else {
            //加载图片
            JImage.with(getContext()).load(item.getShow().getFullImgUrl()).into(imgView);
            //是否显示视频标识
            helper.setVisible(R.id.play, item.getShow().getVideo());
        }
        //最左边的不显示
        int itemPosition = getItemPosition(item);
        // Position 0 has no divider, so the first cell does not start with a separator.
        helper.setGone(R.id.divider, itemPosition == 0);
    }
}
