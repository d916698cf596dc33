/*
 * Binds each company search result to a row of ui_per_shieldcom_search_adapter and shows only its
 * company name. ShieldSearch_Activity fills the rows with setList and reads taps through getItem.
 */
package cn.calvovik.zp.ui.per.privacy.shieldcom;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.domain.ShieldComDO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ShieldSearch_Adapter extends BaseQuickAdapter<ShieldComDO, BaseViewHolder> {

    public ShieldSearch_Adapter() {
        super(R.layout.ui_per_shieldcom_search_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShieldComDO comDO) {
        holder.setText(R.id.comName, comDO.getComName());
    }
}
