/*
 * A NameListPopupView of DictModel items, laid out in a vertical grid of three columns. Each cell
 * is labelled with the item's name.
 */
package cn.obsatro.zp.v1.app.widget.popup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obsatro.zp.v1.app.model.DictModel;
import cn.calvovik.per.R;

/**
 * 行业列表（大类或小类），三列
 */
public class IndustryListPopupView extends NameListPopupView<DictModel> {

    public IndustryListPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain a view with the id recyclerView, which
        // NameListPopupView.onCreate looks up.
        return R.layout.v1_app_widget_popup_industrylist;
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        return new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
    }

    @Override
    protected String name(DictModel item) {
        return item.getName();
    }
}
