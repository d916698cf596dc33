/*
 * Renders DividerObj items as divider rows. On each bind it sets the divider's color and height,
 * shows or hides the top and bottom borders, and sets margins on content_layout. The item is cast
 * to DividerObj, so any other item type bound to this view type throws ClassCastException.
 */
package cn.jx.core.ui.provider;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jx.core.ui.R;
import cn.jx.core.util.SizeUtil;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 用以配置分割线
 */
public class DividerProvider extends BaseItemProvider<Object> {

    private final int cellType;

    public DividerProvider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return this.cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jx_core_ui___provider_divider;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {

        // Held as Object because the adapter's item type is Object.
        DividerObj dividerObj = (DividerObj) item;

        // 设置颜色
        View dv = helper.getView(R.id.divider);
        dv.setBackgroundColor(dividerObj.getColor());
        // 设置高度
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) dv.getLayoutParams();
        // The height is converted from dp; the cast above requires the divider's parent in the
        // layout to be a ConstraintLayout.
        int px = SizeUtil.dp2px(dividerObj.getHeight());
        lp.height = px;
        dv.setLayoutParams(lp);
        // 设置边框
        if(dividerObj.getBorderEnabled()){
            // Both branches set both borders because recycled rows keep the visibility left by the
            // previous item.
            helper.setGone(R.id.topBorder,false).setGone(R.id.bottomBorder,false)
                    .setBackgroundColor(R.id.topBorder,dividerObj.getBorderColor())
                    .setBackgroundColor(R.id.bottomBorder,dividerObj.getBorderColor());
        } else {
            helper.setGone(R.id.topBorder,true).setGone(R.id.bottomBorder,true);
        }


        // 设置边距
        int marginLeft = SizeUtil.dp2px(dividerObj.getMarginLeft());
        int marginRight = SizeUtil.dp2px(dividerObj.getMarginRight());
        int marginTop = SizeUtil.dp2px(dividerObj.getMarginTop());
        int marginBottom = SizeUtil.dp2px(dividerObj.getMarginBottom());
        // The margins apply to content_layout, whose parent must be a FrameLayout for this cast to
        // succeed.
        ConstraintLayout cv = (ConstraintLayout) helper.getView(R.id.content_layout);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) cv.getLayoutParams();
        // All four margins are set on every bind, so a recycled row never keeps another item's
        // spacing.
        flp.setMargins(marginLeft,marginTop,marginRight,marginBottom);
        cv.setLayoutParams(flp);

    }
}
