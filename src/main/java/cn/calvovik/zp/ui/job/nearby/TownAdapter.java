/*
 * BaseQuickAdapter that inflates the town row layout for each AreaSiteDTO and shows only that
 * item's name in the row's text view.
 */
package cn.calvovik.zp.ui.job.nearby;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.dto.AreaSiteDTO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class TownAdapter extends BaseQuickAdapter<AreaSiteDTO, BaseViewHolder>{

    public TownAdapter() {
        super(R.layout.zp_job_nearby_adapter_town);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaSiteDTO item) {
        helper.setText(R.id.text, item.getName());
    }
}
