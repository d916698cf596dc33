/*
 * Routes each Picker_Model row to a provider by its cellType: dividers go to
 * Picker_DividerProvider and items go to FullResumeWorksPicker_Provider.
 */
package cn.calvovik.zp.ui.base.picker;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

public class FullResumeWorksPicker_Adapter extends BaseProviderMultiAdapter<Picker_Model> {


    /** 初始化 */
    public FullResumeWorksPicker_Adapter() {
        /** 添加 提供器 */
        addItemProvider(new Picker_DividerProvider());
        addItemProvider(new FullResumeWorksPicker_Provider());
    }

    /**
     * Returns 1 or 2, matching each provider's getItemViewType.
     */
    @Override
    protected int getItemType(List<? extends Picker_Model> data, int position) {
        /** 根据 position, 返回该 Model 的 CellType */
        return data.get(position).getCellType();
    }
}
