/*
 * Callback for the confirm button; the proxy lets it close the popup itself.
 */
package cn.jx.core.dialog.callback;

import cn.jx.core.dialog.view.ConfirmPopupProxy;

public interface OnConfirmCallback {
    void onClick(ConfirmPopupProxy proxy);
}
