/*
 * Callback run after the cancel button closes a confirm popup, receiving that popup's proxy.
 */
package cn.jx.core.dialog.callback;

import cn.jx.core.dialog.view.ConfirmPopupProxy;

public interface OnCancelCallback {
    void onClick(ConfirmPopupProxy proxy);
}
