/*
 * Binds each work-experience item to a zp_layout_workexp row. The item's HTML text goes through
 * Html.fromHtml so its markup shows as styled text, not raw tags.
 */
package cn.obsatro.zp.common.adapter;

import android.text.Html;

import cn.obsatro.zp.common.model.WorkExpDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullWorkExpAdapter extends BaseQuickAdapter<WorkExpDTO, BaseViewHolder> {


    public FullWorkExpAdapter() {
        super(R.layout.zp_layout_workexp);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkExpDTO dto) {
        holder.setText(R.id.workExp, Html.fromHtml(dto.getHtmlWorkExp()));
    }
}
