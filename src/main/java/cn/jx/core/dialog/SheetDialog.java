/*
 * Shows a bottom list of item titles and, when one is picked, runs that item's click callback.
 * Titles and items share indexes, so the chosen position maps straight back to its DialogItem.
 */
package cn.jx.core.dialog;

import android.content.Context;

import cn.jx.core.dialog.callback.OnClickCallback;
import cn.jx.core.dialog.model.DialogItem;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class SheetDialog {

    public static void show (Context context, DialogItem... dialogItems) {
        // Calling with no items gives an empty list.
        String[] dialogStringItems = new String[dialogItems.length];
        for (int i = 0; i < dialogItems.length; i++) {
            dialogStringItems[i] = dialogItems[i].getTitle ();
        }

        new XPopup.Builder (context)
                .asBottomList (null, dialogStringItems, new OnSelectListener () {
                    @Override
                    public void onSelect (int position, String text) {
                        OnClickCallback onClickCallback = dialogItems[position].getOnClickCallback ();
                        // Picking an item that has no callback does nothing further.
                        if (onClickCallback != null) {
                            onClickCallback.onClick ();
                        }
                    }
                })
                .show ();
    }
}
