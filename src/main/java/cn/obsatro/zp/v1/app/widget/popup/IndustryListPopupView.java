package cn.obsatro.zp.v1.app.widget.popup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obsatro.zp.v1.app.model.DictModel;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

/**
 * 行业列表（大类或小类），点击一项后回调并关闭
 */
public class IndustryListPopupView extends AttachPopupView {

    private Callback callback;
    private List<DictModel> dataList;
    private BaseQuickAdapter<DictModel, BaseViewHolder> adapter;

    public IndustryListPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.v1_app_widget_popup_industrylist;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<DictModel, BaseViewHolder>(R.layout.v1_app_popup_adapter, dataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, DictModel item) {
                holder.setText(R.id.text, item.getName());
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            if (callback != null) {
                callback.onItemClick(adapter.getItem(position));
            }
            dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 可在显示前后调用：已创建时直接刷新列表
     */
    public void setDataList(List<DictModel> dataList) {
        this.dataList = dataList;
        if (adapter != null) {
            adapter.setList(dataList);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(DictModel model);
    }
}
