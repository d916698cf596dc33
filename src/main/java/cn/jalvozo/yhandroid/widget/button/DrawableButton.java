/*
 * Centers one compound drawable and the button text together as a single block. The drawables are
 * captured once when the button is built, along with an optional target width and height for the
 * drawable. On each layout the first drawable found is used. Its size, the text size and the
 * drawable padding are added up into mContentSize, and padding is set so the block sits against
 * one edge. onDraw then shifts the canvas by half the leftover space, so it relies on onLayout
 * having run first.
 */
package cn.jalvozo.yhandroid.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import cn.jalvozo.yhandroid.R;

public class DrawableButton extends AppCompatButton {
    private static final String TAG = "DrawableButton";

    /**
     * Captured in init from getCompoundDrawablesRelative, so index 0 is start, 1 top, 2 end and 3
     * bottom.
     */
    private Drawable[] mDrawables;
    /**
     * Stays null until onLayout finds a drawable; while it is null, onDraw does no translation.
     */
    private DrawablePositionEnum mDrawPos;
    /**
     * Pixel extent of text plus drawable plus padding along the drawable's axis: width for
     * Left/Right, height for Top/Bottom.
     */
    private float mContentSize;
    /**
     * Both default to 0, and resizing only happens when both are above 0.
     */
    private float mDrawableWidth, mDrawableHeight;

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "构造方法(context, attrs)");
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mDrawables = getCompoundDrawablesRelative();
        // With default style values of 0, only the view's attributes and the theme supply these
        // values.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DrawableButton, 0, 0);
        mDrawableWidth = a.getDimension(R.styleable.DrawableButton_drawableWidth, 0);
        mDrawableHeight = a.getDimension(R.styleable.DrawableButton_drawableHeight, 0);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d(TAG, "onLayout");
        super.onLayout(changed, left, top, right, bottom);
        // Precedence is start, then end, then top, then bottom; without any drawable nothing is laid out.
        if (mDrawables[0] != null) {
            mDrawPos = DrawablePositionEnum.Left;
            layoutHorizontalDrawable(mDrawPos, mDrawables[0]);
        } else if (mDrawables[2] != null) {
            mDrawPos = DrawablePositionEnum.Right;
            layoutHorizontalDrawable(mDrawPos, mDrawables[2]);
        } else if (mDrawables[1] != null) {
            mDrawPos = DrawablePositionEnum.Top;
            layoutVerticalDrawable(mDrawPos, mDrawables[1]);
        } else if (mDrawables[3] != null) {
            mDrawPos = DrawablePositionEnum.Bottom;
            layoutVerticalDrawable(mDrawPos, mDrawables[3]);
        }
    }

    /**
     * Width is measured with the button's own paint. Example: text 100px, drawable 24px and
     * padding 8px give mContentSize 132.
     */
    private void layoutHorizontalDrawable(DrawablePositionEnum pos, Drawable drawable) {
        String text = getText().toString();
        Paint textPaint = getPaint();
        float textSize = textPaint.measureText(text);
        int drawableWidth = drawable.getIntrinsicWidth();

        mContentSize = textSize + drawableWidth + getCompoundDrawablePadding();

        int drawableOffset = 0;
        // The layout slot keeps its intrinsic width while the drawn bounds shrink. Example:
        // intrinsic 48x48, target 24x24 gives extraWidth 24, offset 12 and boundsTop 12. Left
        // draws at (24,12,48,36), against the text; Right draws at (0,12,24,36).
        if (mDrawableWidth > 0 && mDrawableHeight > 0) {
            int w2 = drawable.getIntrinsicHeight();
            int target_w = (int) mDrawableWidth;
            int target_h = (int) mDrawableHeight;
            int extraWidth = drawableWidth - target_w;
            drawableOffset = extraWidth / 2;
            int boundsTop = (w2 - target_h) / 2;
            if (pos == DrawablePositionEnum.Left) {
                drawable.setBounds(extraWidth, boundsTop, drawableWidth, target_h + boundsTop);
            } else {
                drawable.setBounds(0, boundsTop, target_w, target_h + boundsTop);
            }
        }

        // All the leftover width goes into one side's padding, so the block packs at the left.
        // Example: width 300 and content 132 give s 168. The offset shifts out the empty half of a
        // resized slot.
        int s = (int) (getWidth() - mContentSize);
        if (pos == DrawablePositionEnum.Left) {
            setPadding(0 - drawableOffset, 0, s + drawableOffset, 0);
        } else {
            setPadding(drawableOffset, 0, s - drawableOffset, 0);
        }
    }

    /**
     * Text height is ascent to descent of the font, so only one line of text is counted.
     */
    private void layoutVerticalDrawable(DrawablePositionEnum pos, Drawable drawable) {
        String text = getText().toString();
        Paint textPaint = getPaint();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float heightBiv = fontMetrics.descent - fontMetrics.ascent;
        int drawableHeight = drawable.getIntrinsicHeight();

        mContentSize = heightBiv + drawableHeight + getCompoundDrawablePadding();

        int drawableOffset = 0;
        if (mDrawableWidth > 0 && mDrawableHeight > 0) {
            int w2 = drawable.getIntrinsicWidth();
            int target_w = (int) mDrawableWidth;
            int target_h = (int) mDrawableHeight;
            // The drawn bounds are aligned to the side nearest the text: bottom of the slot for
            // Top, top of the slot for Bottom.
            int extraHeight = drawableHeight - target_h;
            drawableOffset = extraHeight / 2;
            int boundsLeft = (w2 - target_w) / 2;
            if (pos == DrawablePositionEnum.Top) {
                drawable.setBounds(boundsLeft, extraHeight, target_w + boundsLeft, drawableHeight);
            } else {
                drawable.setBounds(boundsLeft, 0, target_w + boundsLeft, target_h);
            }
        }

        // Leftover height goes to the top padding, so the block packs at the bottom; onDraw moves
        // it back up by half.
        int s = (int) (getHeight() - mContentSize);
        if (pos == DrawablePositionEnum.Top) {
            setPadding(0, s - drawableOffset, 0, drawableOffset);
        } else {
            setPadding(0, s + drawableOffset, 0, -drawableOffset);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw");
        // Horizontal case: translate right by half the leftover, for example (300-132)/2 = 84.
        if (mDrawPos == DrawablePositionEnum.Left || mDrawPos == DrawablePositionEnum.Right) {
            canvas.translate((getWidth() - mContentSize) / 2, 0);
        } else if (mDrawPos != null) {
            // The value is negative when the content is smaller than the view. Example: height 200
            // and content 80 give -60, undoing half of the 120 top padding so the block is
            // centered.
            canvas.translate(0, (mContentSize - getHeight()) / 2);
        }
        super.onDraw(canvas);
    }
}
