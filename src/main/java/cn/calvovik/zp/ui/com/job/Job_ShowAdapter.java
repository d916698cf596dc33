/*
 * Binds company show items into rows: each row loads the show's full image, shows the play marker
 * when the show is a video, and hides the divider on the first row.
 */
package cn.calvovik.zp.ui.com.job;

import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class Job_ShowAdapter extends BaseQuickAdapter<Job_ShowModel ,BaseViewHolder> {

    public Job_ShowAdapter(List<Job_ShowModel> list) {
        super(R.layout.zp_fulljob_detail_show_cell, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Job_ShowModel item) {
        ImageView imgView = helper.getView(R.id.img);
        JImage.with(getContext()).load(item.getShow().getFullImgUrl()).into(imgView);
        helper.setVisible(R.id.play, item.getShow().getVideo());

        // The divider is gone for position 0 and shown for every later row.
        int pos = getItemPosition(item);
        helper.setGone(R.id.divider, pos==0);
    }
}
