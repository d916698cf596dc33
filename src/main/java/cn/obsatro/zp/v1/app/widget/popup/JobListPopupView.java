package cn.obsatro.zp.v1.app.widget.popup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obsatro.zp.common.model.OptionDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

/**
 * 职位名称列表，点击一项后回调并关闭
 */
public class JobListPopupView extends AttachPopupView {

    private Callback callback;
    private List<OptionDTO> dataList;
    private BaseQuickAdapter<OptionDTO, BaseViewHolder> adapter;

    public JobListPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.v1_app_widget_popup_joblist;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<OptionDTO, BaseViewHolder>(R.layout.v1_app_popup_adapter, dataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, OptionDTO item) {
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

    public void setDataList(List<OptionDTO> dataList) {
        this.dataList = dataList;
        if (adapter != null) {
            adapter.setList(dataList);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(OptionDTO option);
    }
}
