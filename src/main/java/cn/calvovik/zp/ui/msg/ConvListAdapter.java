/*
 * Multi-type adapter for the conversation list: each row's CommonCellModel cell type selects the
 * provider that renders it, either the line divider or ConvProvider.
 */
package cn.calvovik.zp.ui.msg;

import cn.calvovik.zp.pojo.model.CommonCellModel;
import cn.calvovik.zp.srv.msg.pojo.vo.ChatConvVO;
import cn.calvovik.zp.ui.base.adapter.LineDividerProvider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class ConvListAdapter extends BaseProviderMultiAdapter<CommonCellModel<ChatConvVO>> implements LoadMoreModule {
    public ConvListAdapter() {
        this.addItemProvider(new LineDividerProvider<>());
        this.addItemProvider(new ConvProvider());
    }

    @Override
    protected int getItemType(List<? extends CommonCellModel<ChatConvVO>> data, int position) {
        // The stored cell type must equal the item view type of one registered provider for the
        // row to be bound.
        return data.get(position).getCellType();
    }
}
