// Stand-in for EasyPopup (com.zyyoona7:EasyPopup): a chained builder over the platform PopupWindow,
// with an optional dim over the activity behind it.
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private Context context;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View anchorView;
    /** 0: centred on the anchor. */
    private int xGravity;
    private int yGravity;
    private boolean dim;
    private PopupWindow window;
    private View contentView;
    private ColorDrawable dimDrawable;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyPopup setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public EasyPopup setXGravity(int xGravity) {
        this.xGravity = xGravity;
        return this;
    }

    public EasyPopup setYGravity(int yGravity) {
        this.yGravity = yGravity;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean dim) {
        this.dim = dim;
        return this;
    }

    /** Inflates the content and makes the window; call it before findViewById and the show methods. */
    public EasyPopup apply() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        window = new PopupWindow(contentView, width, height, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(this::removeDim);
        return this;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showAsDropDown(View anchor) {
        addDim(anchor);
        window.showAsDropDown(anchor);
    }

    /** Shows over the anchor view given by setAnchorView, centred on it. */
    public void showAtAnchorView() {
        View anchor = anchorView;
        contentView.measure(View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = width > 0 ? width : width == ViewGroup.LayoutParams.MATCH_PARENT ? anchor.getRootView().getWidth() : contentView.getMeasuredWidth();
        int h = height > 0 ? height : contentView.getMeasuredHeight();
        // Any gravity other than 0 gives no offset on that axis here, so the popup drops below the
        // anchor, left-aligned; the library instead places it above, beside or aligned to the
        // anchor for each gravity it defines.
        int xOff = xGravity == 0 ? (anchor.getWidth() - w) / 2 : 0;
        int yOff = yGravity == 0 ? -(anchor.getHeight() + h) / 2 : 0;
        addDim(anchor);
        window.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    private void addDim(View anchor) {
        if (!dim || dimDrawable != null) {
            return;
        }
        View root = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : anchor.getRootView();
        if (root instanceof ViewGroup) {
            dimDrawable = new ColorDrawable(0x66000000);
            dimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
            ((ViewGroup) root).getOverlay().add(dimDrawable);
            dimRoot = (ViewGroup) root;
        }
    }

    private ViewGroup dimRoot;

    private void removeDim() {
        if (dimRoot != null && dimDrawable != null) {
            dimRoot.getOverlay().remove(dimDrawable);
        }
        dimDrawable = null;
        dimRoot = null;
    }
}
