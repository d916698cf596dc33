/*
 * A fixed-height title bar assembled in code: each add call creates one child view, places it
 * inside this FrameLayout by gravity and returns the bar, so calls can be chained. The title is
 * centred, a right icon sits at the end and a bottom border runs along the bottom edge. onMeasure
 * forces the height to 50 dp whatever the parent asks, and takes the width from the parent's spec.
 * Children added later draw over earlier ones.
 */
package cn.jx.core.ui.widget.navbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jx.core.util.SizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题导航栏
 */
public class NavBar extends FrameLayout {
    /**
     * Serves both as the bar height in onMeasure and as the height of each right icon, so an icon
     * fills the bar vertically.
     */
    private final int barHeight = SizeUtil.dp2px(50);//标题栏高度
    /**
     * Width of one right icon item; together with barHeight it gives a 50 x 50 dp tap area.
     */
    private final int itemWidth = SizeUtil.dp2px(50);//标题栏里单个item的宽度
    private List<View> viewList = new ArrayList<>();

    public NavBar(Context context) {
        super(context);
        init();
    }

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST. For UNSPECIFIED it returns
        // the first argument, so inside a horizontal scroller the width becomes 0.
        int expectW = getDefaultSize(0, widthMeasureSpec);
        int expectH = barHeight;
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(expectW, MeasureSpec.EXACTLY);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(expectH, MeasureSpec.EXACTLY);
        // Children are measured against the exact bar width and the 50 dp height using their own
        // layout params, so a WRAP_CONTENT title is capped at the bar size.
        measureChildren(newWidthMeasureSpec, newHeightMeasureSpec);
        setMeasuredDimension(expectW, newHeightMeasureSpec);
    }

    /**
     * Each call adds another centred TextView, so two calls stack two titles on the same spot. The
     * size of 20 is in sp, the default unit of setTextSize.
     */
    public NavBar addTitle(String title) {
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextSize(20);
        tvTitle.setTextColor(Color.BLACK);
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER;
        tvTitle.setLayoutParams(titleLayoutParams);
        addView(tvTitle);
        return this;
    }

    /**
     * icon is a drawable resource id. The gravity is END only, so repeated calls place every icon
     * at the same end position, overlapping.
     */
    public NavBar addRightIcon(int icon) {
        ImageView ivRight = new ImageView(getContext());
        ivRight.setImageResource(icon);
        LayoutParams ivRightLp = new FrameLayout.LayoutParams(itemWidth, barHeight);
        ivRightLp.gravity = Gravity.END;
        ivRight.setLayoutParams(ivRightLp);
        addView(ivRight, ivRightLp);
        return this;
    }

    /**
     * Adds a 1 dp full-width line pinned to the bottom edge, drawn over any child added before it.
     */
    public NavBar addBottomBorder() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.RED);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dp2px(1));
        lp.gravity = Gravity.BOTTOM;
        view.setLayoutParams(lp);
        addView(view, lp);
        return this;
    }

    public void show() {

    }

    private void refreshViews() {
        requestLayout();
        invalidate();
    }
}
