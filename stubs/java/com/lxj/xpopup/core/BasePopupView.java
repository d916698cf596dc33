// Stand-in for XPopup's BasePopupView (com.lxj:xpopup): a popup whose content is inflated from
// getImplLayoutId() on the first show(), then onCreate() runs; it is shown in a platform Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The library's popup extends FrameLayout; this one is a vertical LinearLayout.
 */
public abstract class BasePopupView extends LinearLayout {
    private Dialog dialog;
    protected View atView;
    private boolean hasShadowBg = true;
    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private int popupWidth;
    private int maxHeight;

    public BasePopupView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The builder's settings; XPopup.Builder calls it. */
    public void setup(View atView, boolean hasShadowBg, boolean dismissOnBackPressed, boolean dismissOnTouchOutside,
                      int popupWidth, int maxHeight) {
        this.atView = atView;
        this.hasShadowBg = hasShadowBg;
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.popupWidth = popupWidth;
        this.maxHeight = maxHeight;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** 0: no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** 0: no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Where the window sits on the screen. */
    int windowGravity() {
        return Gravity.CENTER;
    }

    boolean fullWidth() {
        return false;
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int width = popupWidth > 0 ? popupWidth : fullWidth() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.setContentView(this, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
            dialog.setCancelable(dismissOnBackPressed);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(fullWidth() || popupWidth > 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (hasShadowBg) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setDimAmount(0.5f);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = windowGravity();
            if (atView != null && (lp.gravity & Gravity.TOP) == Gravity.TOP) {
                // Just under the anchor, its left edge on the anchor's left, or its right edge on the
                // anchor's right when the anchor is in the right half of the screen.
                int[] loc = new int[2];
                atView.getLocationOnScreen(loc);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                boolean right = loc[0] + atView.getWidth() / 2 > screenWidth / 2;
                lp.x = right ? Math.max(0, screenWidth - loc[0] - atView.getWidth()) : loc[0];
                lp.gravity = Gravity.TOP | (right ? Gravity.END : Gravity.START);
                lp.y = loc[1] + atView.getHeight();
            }
            window.setAttributes(lp);
        }
        // Shows at once, without the entry animation the library plays.
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Closes at once, without the library's exit animation.
            dialog.dismiss();
        }
    }

    /** Dismisses the popup. */
    public void smartDismiss() {
        // Dismisses at once; the library first hides an open soft keyboard.
        dismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = getMaxWidth();
        if (maxW > 0) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxW : Math.min(size, maxW),
                    MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        int maxH = getMaxHeight() > 0 ? getMaxHeight() : maxHeight;
        if (maxH > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxH : Math.min(size, maxH),
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
