/*
 * Binds each part-time class's name into the row's text view, with the row layout supplied by the
 * caller.
 */
package cn.obsatro.zp.common.layer;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.dict.pojo.domain.PartClassDO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PartClassAdapter extends BaseQuickAdapter<PartClassDO, BaseViewHolder> {

    public PartClassAdapter(int layoutResId, List<PartClassDO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartClassDO item) {
        helper.setText(R.id.text, item.getName());
    }

}
