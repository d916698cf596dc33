/*
 * Centered confirm popup whose texts and buttons are set from a builder. After the layout is
 * inflated, onCreate makes the proxy and then runs the init callback, which is the point where
 * config can find the views. The button handlers pass the proxy, not the popup itself, to the user
 * callbacks.
 */
package cn.jx.core.dialog.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jx.core.dialog.R;
import cn.jx.core.dialog.builder.ConfirmDialogBuilder;
import cn.jx.core.dialog.callback.OnCancelCallback;
import cn.jx.core.dialog.callback.OnConfirmCallback;

import com.lxj.xpopup.core.CenterPopupView;

@SuppressLint("ViewConstructor")
public class ConfirmPopup extends CenterPopupView {
    private InitCallabck initCallback;
    private ConfirmPopupProxy mProxy;

    public ConfirmPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.core_dialog_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mProxy = new ConfirmPopupProxy(this);
        // The init callback must be set before the popup is created, because it is called here
        // unconditionally.
        initCallback.init();
    }

    public void config(ConfirmDialogBuilder builder) {
        TextView titleTv = findViewById(R.id.title);
        String title = builder.getTitle();
        // A null or empty title hides the title view; other texts that are null or empty keep
        // whatever the layout defines.
        if (title != null && !title.isEmpty()) {
            titleTv.setText(title);
            titleTv.setVisibility(VISIBLE);
        } else {
            titleTv.setVisibility(GONE);
        }

        String content = builder.getContent();
        if (content != null && !content.isEmpty()) {
            TextView contentTv = findViewById(R.id.content);
            contentTv.setText(content);
        }

        String cancelText = builder.getCancelText();
        if (cancelText != null && !cancelText.isEmpty()) {
            TextView cancelBtn = findViewById(R.id.cancelBtn);
            cancelBtn.setText(cancelText);
        }

        String confirmText = builder.getConfirmText();
        if (confirmText != null && !confirmText.isEmpty()) {
            TextView confirmBtn = findViewById(R.id.confirmBtn);
            confirmBtn.setText(confirmText);
        }

        // Without a confirm callback no listener is set here, so the confirm button does not close
        // the popup.
        OnConfirmCallback confirmCallback = builder.getConfirmCallback();
        if (confirmCallback != null) {
            findViewById(R.id.confirmBtn).setOnClickListener(v -> {
                // When dismiss-on-confirm is off, the callback is responsible for closing the
                // popup through the proxy.
                if (builder.isDismissWhenConfirm()) {
                    dismiss();
                }
                confirmCallback.onClick(mProxy);
            });
        }

        // Cancel always closes the popup first and then runs the optional callback.
        findViewById(R.id.cancelBtn).setOnClickListener(v -> {
            dismiss();
            OnCancelCallback cancelCallback = builder.getCancelCallback();
            if (cancelCallback != null) {
                cancelCallback.onClick(mProxy);
            }
        });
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
