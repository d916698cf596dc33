/*
 * Button whose background is a GradientDrawable built in code. Every constructor reads the
 * attributes first: fill color, border color and width, per-corner radii, and vertical and
 * horizontal padding. It then installs the drawable and padding and clears the minimum sizes.
 * onLayout copies the fill, stroke and radii into the drawable on each layout.
 */
package cn.jalvozo.yhandroid.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import cn.jalvozo.yhandroid.R;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 自定义button(可设置背景色、边框与圆角)
 */
public class JButton extends AppCompatButton {

    /**
     * Set as the background once in initView; onLayout restyles this same instance.
     */
    private GradientDrawable bgDrawable;
    private int borderColor;
    private int borderWidth;
    /**
     * Eight values, an x/y pair per corner, ordered top-left, top-right, bottom-right,
     * bottom-left, as setCornerRadii expects.
     */
    private float[] cornerRadius;
    private int bgColor;
    /**
     * Ordered left, top, right, bottom to match setPadding.
     */
    private int[] paddingArr;

    private int vPadding, hPadding;

    public JButton(Context context) {
        super(context);
        // Null attrs means every value comes from the defaults in initAttrs.
        initAttrs(context, null);
        initView(context);
    }

    public JButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
    }

    public JButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JButton);

        borderColor = a.getColor(R.styleable.JButton_borderColor, Color.GRAY);
        borderWidth = (int) a.getDimension(R.styleable.JButton_borderWidth, 0);

        // A negative default marks a radius as unset so getCornerRadius can fall through. Example:
        // cornerRadius 8dp with TLCornerRadius unset makes the top-left corner 8dp; with nothing
        // set, every corner is 5dp.
        float radius = a.getDimension(R.styleable.JButton_cornerRadius, SizeUtils.dp2px(-1));
        float lt = a.getDimension(R.styleable.JButton_TLCornerRadius, SizeUtils.dp2px(-1));
        float rt = a.getDimension(R.styleable.JButton_TRCornerRadius, SizeUtils.dp2px(-1));
        float rb = a.getDimension(R.styleable.JButton_BRCornerRadius, SizeUtils.dp2px(-1));
        float lb = a.getDimension(R.styleable.JButton_BLCornerRadius, SizeUtils.dp2px(-1));
        float defaultR = SizeUtils.dp2px(5);
        float ltP = getCornerRadius(lt, radius, defaultR);
        float rtP = getCornerRadius(rt, radius, defaultR);
        float rbP = getCornerRadius(rb, radius, defaultR);
        float lbP = getCornerRadius(lb, radius, defaultR);
        cornerRadius = new float[]{ltP, ltP, rtP, rtP, rbP, rbP, lbP, lbP};

        bgColor = a.getColor(R.styleable.JButton_bgColor, Color.WHITE);

        // Defaults are 10dp vertical and 20dp horizontal.
        vPadding = (int) a.getDimension(R.styleable.JButton_vPadding, SizeUtils.dp2px(10));
        hPadding = (int) a.getDimension(R.styleable.JButton_hPadding, SizeUtils.dp2px(20));
        paddingArr = new int[]{hPadding, vPadding, hPadding, vPadding};
        a.recycle();
    }

    private void initView(Context context) {
        bgDrawable = new GradientDrawable();
        setBackground(bgDrawable);

        // Explicit padding here replaces any padding set by the base constructor.
        setPadding(paddingArr[0], paddingArr[1], paddingArr[2], paddingArr[3]);
        // Both the TextView minimums and the View minimums are zeroed, so the size comes from text
        // plus padding.
        setMinWidth(0);
        setMinHeight(0);
        setMinimumWidth(0);
        setMinimumHeight(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bgDrawable.setColor(bgColor);
        bgDrawable.setStroke(borderWidth, borderColor);
        bgDrawable.setCornerRadii(cornerRadius);
    }

    // 单角半径优先，其次统一半径，都未设置时用默认值
    private float getCornerRadius(float lt, float radius, float defaultR) {
        // Zero counts as set, so 0 gives a square corner even when a uniform radius is given.
        if (lt >= 0) return lt;
        return radius >= 0 ? radius : defaultR;
    }
}
