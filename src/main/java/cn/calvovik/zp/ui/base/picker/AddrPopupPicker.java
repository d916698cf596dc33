/*
 * Shows a bottom sheet listing the supplied address options, each followed by a divider row, and
 * reports the option the user taps. The static show method fills the fields first, and XPopup then
 * builds the view and calls onCreate, which reads those fields, so they must be set before the
 * popup is shown. A tap marks the matching rows as checked, refreshes the list and forwards the
 * option to resultCallback, and the sheet stays open. The add button closes the sheet before it
 * invokes addCallback.
 */
package cn.calvovik.zp.ui.base.picker;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.ui.provider.DividerObj;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.core.callback.AddrOptionClickCallback;
import cn.jx.zp.data.core.callback.ClickCallback;
import cn.jx.zp.data.core.model.AddrOption;
import cn.calvovik.per.R;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 选择地址对话框   BottomOption
 */
public class AddrPopupPicker extends BottomPopupView {
    protected String title;

    private List<AddrOption> dataList;


    private AddrPopup_Adapter adapter;
    private ClickCallback addCallback;
    private AddrOptionClickCallback resultCallback;

    public AddrPopupPicker(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.zp_ui_include_addr_picker;
    }

    @Override
    public int getMinimumHeight() {
        return super.getMinimumHeight();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The title is applied only when it is non-empty; otherwise the layout's own text stays.
        if (StrUtil.isNotEmpty(this.title)) {
            ((TextView) findViewById(R.id.title)).setText(title);
        }
        // 关闭
        findViewById(R.id.close_btn).setOnClickListener(view -> dismiss());
        // 添加
        findViewById(R.id.addBtn).setOnClickListener(view -> {
            // With no add callback the button does nothing, and it does not dismiss the sheet
            // either.
            if (addCallback != null) {
                dismiss();
                addCallback.click();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AddrPopup_Adapter(addrOptions -> {
            // The provider passes the tapped option as the only element of the array.
            AddrOption item1 = addrOptions[0];
            // 勾选要选择的
            List<Object> data = adapter.getData();
            for (Object o1 : data) {
                if (o1 instanceof AddrOption) {
                    AddrOption option = (AddrOption) o1;
                    // Ids are compared with Objects.equals, so every row that shares the tapped id
                    // becomes checked and all other rows are cleared; a null id on both sides also
                    // counts as a match.
                    option.setChecked(Objects.equals(option.getId(), item1.getId()));
                }
            }
            // Re-submits the changed list so the radio backgrounds are bound again from the new
            // checked flags.
            adapter.setList(data);
            this.resultCallback.result(addrOptions);
        });
        recyclerView.setAdapter(adapter);
        // 每个选项后接一条分隔线
        List<Object> list = new ArrayList<>();
        // Interleaves the dividers, so options A, B become A, divider, B, divider; dataList must
        // be non-null by the time onCreate runs.
        for (AddrOption option : this.dataList) {
            list.add(option);
            list.add(new DividerObj());
        }
        adapter.setList(list);
    }


    /**
     * 展示Bottom对话框
     *
     * @param dataList
     * @param resultCallback
     */
    public static BasePopupView show(final Context context, final String title,
                                     final List<AddrOption> dataList,
                                     final ClickCallback addCallback,
                                     final AddrOptionClickCallback resultCallback) {
        AddrPopupPicker pop = new AddrPopupPicker(context);
        pop.title = title;
        pop.dataList = dataList;
        pop.addCallback = addCallback;
        pop.resultCallback = resultCallback;
        return new XPopup.Builder(context)
                .asCustom(pop)
                .show();
    }

}
