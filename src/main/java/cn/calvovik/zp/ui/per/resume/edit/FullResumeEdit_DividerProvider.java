/*
 * Renders divider rows of cell type 2 and applies each model's top margin.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.per.R;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeEdit_DividerProvider extends BaseItemProvider<FullResumeEdit_Model> {

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_per_resume_fulledit_provider_divider;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, FullResumeEdit_Model model) {
        int marginTop = model.getDivider_marginTop();
        LinearLayout layout = (LinearLayout) viewHolder.getView(R.id.layout);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
        // The margin is taken as dp, so a value of 16 becomes SizeUtils.dp2px(16) pixels. The cast
        // to RecyclerView.LayoutParams holds only while this view is the item's root inside the
        // RecyclerView.
        layoutParams.topMargin = SizeUtils.dp2px(marginTop);
    }


    @Override
    public int getItemViewType() {
        return 2;
    }
}
