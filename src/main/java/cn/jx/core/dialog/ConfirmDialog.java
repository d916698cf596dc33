/*
 * Shows a confirmation popup and applies the builder's texts and callbacks through the popup's
 * init callback, not before showing. Outside-tap dismissal is set on the XPopup builder instead.
 */
package cn.jx.core.dialog;

import android.content.Context;

import cn.jx.core.dialog.builder.ConfirmDialogBuilder;
import cn.jx.core.dialog.view.ConfirmPopup;

import com.lxj.xpopup.XPopup;

public class ConfirmDialog {
    public static void show(Context context, ConfirmDialogBuilder builder) {
        ConfirmPopup confirmPopup = new ConfirmPopup(context);
        confirmPopup.setInitCallback(() -> {
            confirmPopup.config(builder);
        });

        // The flag is unboxed here, so a null dismissOnTouchOutside would throw; the builder
        // defaults it to true.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(builder.getDismissOnTouchOutside())
                .asCustom(confirmPopup)
                .show();

    }
}
