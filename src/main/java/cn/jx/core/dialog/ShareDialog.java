/*
 * Shows a share popup for the given items. The items are handed over in the popup's init callback
 * rather than before show(), so the popup applies them when it initializes.
 */
package cn.jx.core.dialog;

import android.content.Context;

import cn.jx.core.dialog.model.DialogItem;
import cn.jx.core.dialog.view.SharePopup;

import com.lxj.xpopup.XPopup;

public class ShareDialog {

    public static void show (Context context, DialogItem... dialogItems) {
        SharePopup sharePopup = new SharePopup (context);
        sharePopup.setInitCallback (() -> sharePopup.setItems (dialogItems));
        new XPopup.Builder (context)
                .asCustom (sharePopup)
                .show ();
    }
}
