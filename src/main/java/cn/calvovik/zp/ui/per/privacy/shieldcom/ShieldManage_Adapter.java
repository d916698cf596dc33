/*
 * Binds each blocked company record to a row of ui_per_shieldcom_manage_adapter and shows only its
 * company name. ShieldManage_Activity fills the rows with setList and removes them with removeAt.
 */
package cn.calvovik.zp.ui.per.privacy.shieldcom;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.domain.ShieldComDO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ShieldManage_Adapter extends BaseQuickAdapter<ShieldComDO, BaseViewHolder> {

    public ShieldManage_Adapter() {
        super(R.layout.ui_per_shieldcom_manage_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShieldComDO comDO) {
        holder.setText(R.id.comName, comDO.getComName());
    }
}
