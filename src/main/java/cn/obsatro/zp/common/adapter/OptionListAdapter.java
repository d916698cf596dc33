/*
 * Binds each DictDTO option to a zp_layout_option row that shows only its name. The adapter keeps
 * no state beyond the list held by BaseQuickAdapter.
 */
package cn.obsatro.zp.common.adapter;

import cn.obsatro.zp.common.model.DictDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OptionListAdapter extends BaseQuickAdapter<DictDTO, BaseViewHolder> {
	
	public OptionListAdapter() {
        super(R.layout.zp_layout_option);
    }

    @Override
    protected void convert(BaseViewHolder holder, DictDTO dto) {
    	holder.setText(R.id.text, dto.getName());
    }
    
}
