// Stand-in for XPopup's BubbleAttachPopupView (com.lxj:xpopup): an attached popup drawn as a
// rounded bubble with an arrow pointing up at the anchor.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The arrow is always drawn at the top, pointing up, in this stub, whereas the library's bubble
 * points down at the anchor when the popup sits above it.
 */
public class BubbleAttachPopupView extends AttachPopupView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int arrowWidth;
    private int arrowHeight;
    private int arrowRadius;

    public BubbleAttachPopupView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        int d = (int) (context.getResources().getDisplayMetrics().density * 8);
        arrowWidth = d;
        arrowHeight = d;
        arrowRadius = d / 2;
        updatePadding();
    }

    public void setBubbleBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setArrowWidth(int width) {
        arrowWidth = width;
        invalidate();
    }

    public void setArrowHeight(int height) {
        arrowHeight = height;
        updatePadding();
    }

    public void setArrowRadius(int radius) {
        arrowRadius = radius;
        invalidate();
    }

    private void updatePadding() {
        setPadding(getPaddingLeft(), arrowHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        canvas.drawRoundRect(new RectF(0, arrowHeight, w, h), arrowRadius * 2, arrowRadius * 2, paint);
        // The arrow points at the anchor's middle, clamped to the bubble.
        float cx = w / 2;
        if (atView != null) {
            int[] me = new int[2];
            int[] anchor = new int[2];
            getLocationOnScreen(me);
            atView.getLocationOnScreen(anchor);
            cx = Math.max(arrowWidth, Math.min(w - arrowWidth, anchor[0] + atView.getWidth() / 2f - me[0]));
        }
        path.reset();
        path.moveTo(cx - arrowWidth / 2f, arrowHeight);
        path.lineTo(cx, 0);
        path.lineTo(cx + arrowWidth / 2f, arrowHeight);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
