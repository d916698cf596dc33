/*
 * A bottom popup inflated from the share layout; the cancel view dismisses it.
 */
package cn.obsatro.zp.v1.app.widget.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calvovik.per.R;

import com.lxj.xpopup.core.BottomPopupView;

/**
 * 底部分享弹窗
 */
public class SharePopupView extends BottomPopupView {

    public SharePopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.v1_app_widget_popup_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }
}
