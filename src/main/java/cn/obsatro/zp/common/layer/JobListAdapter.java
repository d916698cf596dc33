/*
 * Binds an option's name into the text view, with the row layout chosen by the caller rather than
 * fixed here.
 */
package cn.obsatro.zp.common.layer;

import cn.obsatro.zp.common.model.OptionDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class JobListAdapter extends BaseQuickAdapter<OptionDTO, BaseViewHolder> {
    public JobListAdapter(int layoutResId, List<OptionDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionDTO item) {
        helper.setText(R.id.text, item.getName());
    }
}
