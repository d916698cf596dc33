/*
 * A NameListPopupView of OptionDTO items in a single vertical list. Each row shows the option's
 * name.
 */
package cn.obsatro.zp.v1.app.widget.popup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obsatro.zp.common.model.OptionDTO;
import cn.calvovik.per.R;

/**
 * 职位名称列表
 */
public class JobListPopupView extends NameListPopupView<OptionDTO> {

    public JobListPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain the recyclerView id, which the base onCreate binds.
        return R.layout.v1_app_widget_popup_joblist;
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected String name(OptionDTO item) {
        return item.getName();
    }
}
