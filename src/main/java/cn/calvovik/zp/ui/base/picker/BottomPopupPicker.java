/*
 * Shows a single bottom-sheet list of options and forwards whatever the row adapter reports
 * straight to resultCallback. show stores the list and the callback on a new instance before
 * XPopup displays it, and onCreate reads both when it builds the list, so they have to be set
 * first. Unlike the area picker, this class has no levels and handles no checked state, and it
 * does not dismiss the sheet after a pick.
 */
package cn.calvovik.zp.ui.base.picker;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.zp.data.core.callback.OptionClickCallback;
import cn.jx.zp.data.core.model.Option;
import cn.calvovik.per.R;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

/**
 * 底部出现Option选择对话框
 */
public class BottomPopupPicker extends BottomPopupView {
    private OptionClickCallback resultCallback;
    private List<Option> dataList;

    public BottomPopupPicker(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.zp_ui_include_bottom_picker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The options array is passed on unchanged, so the callback receives exactly the arguments
        // the adapter sent.
        BottomPopup_Adapter adapter = new BottomPopup_Adapter(options -> resultCallback.result(options));
        recyclerView.setAdapter(adapter);
        // 更新数据
        adapter.setList(dataList);
    }

    /**
     * 展示Bottom对话框
     *
     * @param dataList
     * @param resultCallback
     */
    public static BasePopupView show(final Context context, final List<Option> dataList,
                                     final OptionClickCallback resultCallback) {
        BottomPopupPicker pop = new BottomPopupPicker(context);
        pop.dataList = dataList;
        pop.resultCallback = resultCallback;
        return new XPopup.Builder(context)
                .asCustom(pop)
                .show();
    }
}
