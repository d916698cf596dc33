/*
 * Draws the company introduction row and adds an expand/collapse toggle when the text runs past
 * five lines. convert binds the plain brief, then posts a task to the TextView. That way
 * setupExpand reads the line count only after layout has measured the text.
 */
package cn.calvovik.zp.ui.com.detail;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.jx.zp.data.com.dto.ComDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class ComDetail_BriefProvicer extends BaseItemProvider
        <Object> {
    //配置
    private final int cellType;

    public ComDetail_BriefProvicer(int cellType){
        this.cellType = cellType;
    }

    /**
     * 注册的类型，必须唯一
     * <p>
     * Return type value of this provider binding
     *
     * @return Type value。value 不能为 能为 BaseQuickAdapter.HEADER_VIEW(1365) 和 BaseQuickAdapter.FOOTER_VIEW(273)
     * and {@link Integer#MAX_VALUE}.
     */
    @Override
    public int getItemViewType() {
        return this.cellType;
    }

    /**
     * 设置 布局ID
     * <p>
     * Returns the layout id of this provider holder
     *
     * @return Layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.zp_com_detail_brief;
    }

    /**
     * 对 BaseViewHolder 数据绑定
     * <p>
     * Binding data and View
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, Object data) {
        ComDetail_BriefObj briefObj = (ComDetail_BriefObj) data;

        ComDTO com = briefObj.getCom();

        //设置简介
        helper.setText(R.id.memo, com.getPlainBrief());

        TextView memo = helper.getView(R.id.memo);
        memo.setText(com.getPlainBrief());

        //计算行数
        TextView expand = helper.getView(R.id.expand);
        // getLineCount is only meaningful after the view has been laid out, hence the post. The
        // count is captured once and reused as the max-lines value when expanded.
        memo.post(() -> setupExpand(memo.getLineCount(), memo, expand));
    }

    //按需显示展开按钮
    private void setupExpand(int lineCount, TextView memo, TextView expand) {
        // Example: a brief of 8 lines shows the button. Pressing it while it reads 展开 switches it
        // to 收起 and lets the memo show all 8 lines; pressing again returns to 5. With 5 or fewer
        // lines the button stays hidden.
        if(lineCount > 5){
            expand.setVisibility(View.VISIBLE);
            expand.setOnClickListener(v -> {
                // The toggle state lives only in the button's text, so the button must start out
                // reading 展开 for the first press to expand.
                if(expand.getText().toString().equals("展开")){
                    expand.setText("收起");

                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_unexpand);
                    if(drawable != null){
                        // setCompoundDrawables draws nothing without explicit bounds, so the
                        // drawable's minimum size is set first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        expand.setCompoundDrawables(null, null, drawable, null);
                    }

                    memo.setMaxLines(lineCount);
                }
                else {
                    expand.setText("展开");

                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_expand);
                    if(drawable != null){
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        expand.setCompoundDrawables(null, null, drawable, null);
                    }

                    memo.setMaxLines(5);
                }
            });
        }
        else {
            expand.setVisibility(View.GONE);
        }
    }
}
