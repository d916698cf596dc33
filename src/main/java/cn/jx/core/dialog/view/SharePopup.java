/*
 * Bottom sheet that shows items in a horizontal list above a cancel button. onCreate builds the
 * list and its adapter and then runs the init callback, which must be set beforehand.
 */
package cn.jx.core.dialog.view;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.dialog.R;
import cn.jx.core.dialog.adapter.ShareAdapter;
import cn.jx.core.dialog.model.DialogItem;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.Arrays;

@SuppressLint("ViewConstructor")
public class SharePopup extends BottomPopupView {
    private InitCallabck initCallback;
    private ShareAdapter mAdapter;

    public SharePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.core_dialog_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = this.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        this.mAdapter = new ShareAdapter();
        recyclerView.setAdapter(mAdapter);
        // Tapping an item only runs that item's callback and does not close the sheet, so each
        // item needs a non-null callback.
        mAdapter.setOnItemClickListener((adapter, view, position) -> ((DialogItem) adapter.getData().get(position)).getOnClickCallback().onClick());
        // Cancel just closes the sheet.
        this.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        initCallback.init();
    }

    /**
     * Does nothing until onCreate has made the adapter, so items are meant to be supplied from the
     * init callback; they replace the current list.
     */
    public void setItems(DialogItem... items) {
        if (this.mAdapter != null) {
            this.mAdapter.setList(Arrays.asList(items));
        }
    }

    /**
     * 对象初始化的回调
     */
    public void setInitCallback(InitCallabck initCallback) {
        this.initCallback = initCallback;
    }

    public interface InitCallabck {
        void init();
    }
}
