/*
 * Gives callbacks only the ability to close the wrapped confirm popup.
 */
package cn.jx.core.dialog.view;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class ConfirmPopupProxy {
    private final ConfirmPopup mPopup;

    public void dismiss() {
        mPopup.dismiss();
    }
}
