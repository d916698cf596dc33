/*
 * Draws a centered button with a rounded background and padding, styled from XML attributes for
 * color type, size, plain mode and an optional left icon. The constructor reads those attributes
 * once and paints the resting state. After that, onTouchEvent repaints through updateState on
 * press, release and cancel, and turns a qualifying release into performClick. onTouchEvent
 * returns true for every event and never calls the superclass, so listeners get clicks only
 * through that path.
 */
package cn.obsatro.zp.common.component.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import cn.calvovik.per.R;

import com.blankj.utilcode.util.ConvertUtils;

public class ZJButton extends AppCompatButton {

    /**
     * These values match the type attribute; 1 is the default, and any value other than 1 or 2 is
     * drawn green.
     */
    private static final int TYPE_ORANGE = 1;
    private static final int TYPE_BLUE = 2;
    private static final int TYPE_GREEN = 3;

    private static final int SIZE_LARGE = 1;
    private static final int SIZE_NORMAL = 2;
    private static final int SIZE_SMALL = 3;

    private final int textSizeNormal = 15;
    private final int textSizeLarge = 17;
    private final int textSizeSmall = 13;
    /**
     * The icon edge is 18 dp, converted to pixels once when the button is built.
     */
    private final int iconNoraml = ConvertUtils.dp2px(18);


    /**
     * Field initializers run after the superclass constructor, so resources are available here;
     * colors are resolved once per button.
     */
    private int colorOrange = getResources().getColor(R.color.base_orange);
    private int colorBlue = getResources().getColor(R.color.base_blue);
    private int colorGreen = getResources().getColor(R.color.base_green);
    private int colorWhite = getResources().getColor(R.color.base_white);
    private int colorMask = getResources().getColor(R.color.bg_gray);


    private int type;
    private int size;
    private boolean plain;
    private int icon;


    /**
     * Set as the background only once; updateState changes this same instance, so the background
     * changes without a new drawable.
     */
    private GradientDrawable gradientDrawable;

    public ZJButton(Context context) {
        this(context, null);
    }

    public ZJButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZJButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setGravity(Gravity.CENTER);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(5.0f));
        this.setBackground(gradientDrawable);


        int padding = ConvertUtils.dp2px(10.0f);
        this.setPadding(padding, padding, padding, padding);

        // With attrs null, as from the one-argument constructor, each read returns its default:
        // type 1, size 2, not plain, no icon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZJButton);
        type = typedArray.getInt(R.styleable.ZJButton_type, 1);
        size = typedArray.getInt(R.styleable.ZJButton_size, 2);
        plain = typedArray.getBoolean(R.styleable.ZJButton_plain, false);
        icon = typedArray.getResourceId(R.styleable.ZJButton_icon, 0);

        // Recycle only after every attribute has been read; a TypedArray must not be used after
        // recycle.
        typedArray.recycle();

        // Resource id 0 means no icon. setCompoundDrawables uses the drawable's bounds as given,
        // so they are set to the fixed square first.
        if (icon != 0) {
            Drawable drawable = getResources().getDrawable(icon);
            drawable.setBounds(0, 0, iconNoraml, iconNoraml);
            this.setCompoundDrawables(drawable, null, null, null);
        }

        // Only the normal size changes the text, to 15 sp; other sizes keep the text size they
        // already had.
        if (size == 2) {
            this.setTextSize(15);
        }

        // Paints the resting look before any touch, so the button does not first appear with an
        // empty background.
        updateState(false);
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Milliseconds since the gesture's first press, measured on the events' own uptime clock.
        long time = event.getEventTime() - event.getDownTime();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateState(true);
                break;
            case MotionEvent.ACTION_UP:
                // A click fires only when an enabled button is released on itself within 1000 ms.
                // A longer hold never clicks.
                if (time < 1000 && isEnabled() && event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight()) {
                    performClick();
                }
                // The resting look is restored after every release, whether or not a click fired.
                updateState(false);
                break;
            // A cancelled gesture restores the resting look without a click.
            case MotionEvent.ACTION_CANCEL:
                updateState(false);
                break;
        }
        // Returning true keeps the rest of the gesture coming here. ACTION_MOVE is ignored, so the
        // pressed look stays even if the finger slides off.
        return true;
    }


    /**
     * A plain button has a white fill that becomes colorMask on touch, while the 1 px stroke and
     * the text keep the type's color. Any other button is filled with the type's color and has
     * white text, touched or not.
     */
    private void updateState(boolean touched) {
        if (touched) {
            if (plain) {
                if (type == TYPE_ORANGE) {
                    this.setTextColor(colorOrange);
                    gradientDrawable.setStroke(1, colorOrange);
                    gradientDrawable.setColor(colorMask);
                } else if (type == TYPE_BLUE) {
                    this.setTextColor(colorBlue);
                    gradientDrawable.setStroke(1, colorBlue);
                    gradientDrawable.setColor(colorMask);
                } else {
                    this.setTextColor(colorGreen);
                    gradientDrawable.setStroke(1, colorGreen);
                    gradientDrawable.setColor(colorMask);
                }
            }

        } else {
            if (plain) {
                if (type == TYPE_ORANGE) {
                    this.setTextColor(colorOrange);
                    gradientDrawable.setStroke(1, colorOrange);
                    gradientDrawable.setColor(colorWhite);
                } else if (type == TYPE_BLUE) {
                    this.setTextColor(colorBlue);
                    gradientDrawable.setStroke(1, colorBlue);
                    gradientDrawable.setColor(colorWhite);
                } else {
                    this.setTextColor(colorGreen);
                    gradientDrawable.setStroke(1, colorGreen);
                    gradientDrawable.setColor(colorWhite);
                }

            } else {
                // For a filled button the stroke uses the fill color, so the border blends into
                // the fill; type 2 gives blue, and any value other than 1 or 2 gives green.
                int color = type == TYPE_ORANGE ? colorOrange : type == TYPE_BLUE ? colorBlue : colorGreen;
                this.setTextColor(colorWhite);
                gradientDrawable.setStroke(1, color);
                gradientDrawable.setColor(color);
            }
        }
    }
}
