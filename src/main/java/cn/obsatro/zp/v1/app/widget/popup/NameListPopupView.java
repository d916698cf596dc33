/*
 * An attach-style popup that lists items of any type. Subclasses supply the layout, the layout
 * manager and each item's label. onCreate builds a quick adapter over whatever list is held at
 * that moment. A tap hands the tapped item to the callback, if one is set, and then dismisses the
 * popup.
 */
package cn.obsatro.zp.v1.app.widget.popup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

/**
 * 名称列表弹窗：每项显示名称，点击一项后回调并关闭
 */
public abstract class NameListPopupView<T> extends AttachPopupView {

    private Callback<T> callback;
    /**
     * Kept so that a list given before onCreate reaches the adapter when the adapter is built.
     */
    private List<T> dataList;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;

    public NameListPopupView(@NonNull Context context) {
        super(context);
    }

    protected abstract RecyclerView.LayoutManager layoutManager();

    protected abstract String name(T item);

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager());
        // convert calls the subclass's name() for every row bound, so labels follow the items as
        // they are now.
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.v1_app_popup_adapter, dataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, T item) {
                holder.setText(R.id.text, name(item));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            if (callback != null) {
                // The item is read from the adapter, so it comes from the list most recently given
                // through setDataList.
                callback.onItemClick(adapter.getItem(position));
            }
            // The popup closes on any tap, whether or not a callback is set.
            dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 可在显示前后调用：已创建时直接刷新列表
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        if (adapter != null) {
            // Before onCreate the adapter is null, so only the field is stored.
            adapter.setList(dataList);
        }
    }

    public void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    public interface Callback<T> {
        void onItemClick(T item);
    }
}
