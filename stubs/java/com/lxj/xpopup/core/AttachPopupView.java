// Stand-in for XPopup's AttachPopupView (com.lxj:xpopup): a popup just under the anchor view given
// by XPopup.Builder.atView (in the middle of the screen without one).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    int windowGravity() {
        return atView != null ? Gravity.TOP | Gravity.START : Gravity.CENTER;
    }
}
