/*
 * Pill-shaped toggle built from an inflated layout: a colored rounded track holding a white
 * rounded label. The label's text and color follow the state, and a 16dp margin on one side shifts
 * it to show on or off. A click computes the flipped state. With no listener the new state is
 * applied at once; otherwise the listener's return value decides. onLayout rounds both backgrounds
 * from the view height.
 */
package cn.jalvozo.yhandroid.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvozo.yhandroid.R;
import cn.jalvozo.yhandroid.core.util.JString;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 开关按钮
 */
public class SwitchButton extends LinearLayout {
    /**
     * Return true to accept the proposed state; false leaves checked unchanged.
     */
    public interface OnChangedListener {
        boolean onChanged(boolean checked);
    }

    private GradientDrawable bgDrawable, tvDrawable;
    /**
     * One dp inset between track and label, also subtracted from the label's corner radius.
     */
    private int rootLayoutPadding;
    private LinearLayout rootLayout;
    private TextView mTv;

    /**
     * Defaults that initAttrs overrides when the attributes supply values.
     */
    private String on_text = "开启";
    private String off_text = "关闭";
    private int on_color = Color.parseColor("#008d03");
    private int off_color = Color.parseColor("#aaaaaa");
    private float textSize;
    private boolean checked = true;

    private OnChangedListener onChangedListener;

    public SwitchButton(Context context) {
        super(context);
        // Null attrs means every value comes from the defaults in initAttrs.
        initAttrs(context, null);
        initView(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);

        String on_text_t = a.getString(R.styleable.SwitchButton_textOn);
        // The default text is kept unless JString.isNotEmpty accepts the attribute value.
        if (JString.isNotEmpty(on_text_t)) on_text = on_text_t;
        String off_text_t = a.getString(R.styleable.SwitchButton_textOff);
        if (JString.isNotEmpty(off_text_t)) off_text = off_text_t;

        // Stored in pixels (default 17sp converted), then turned back into sp because
        // setTextSize(float) takes sp.
        textSize = a.getDimension(R.styleable.SwitchButton_textSize, SizeUtils.sp2px(17));

        on_color = a.getColor(R.styleable.SwitchButton_colorOn, on_color);
        off_color = a.getColor(R.styleable.SwitchButton_colorOff, off_color);

        checked = a.getBoolean(R.styleable.SwitchButton_checked, true);
        a.recycle();
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view, so the lookups search the inflated
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.yh_widget_switchbutton, this, true);
        rootLayout = view.findViewById(R.id.root_layout);
        rootLayoutPadding = SizeUtils.dp2px(1);
        rootLayout.setPadding(rootLayoutPadding, rootLayoutPadding, rootLayoutPadding, rootLayoutPadding);

        bgDrawable = new GradientDrawable();
        rootLayout.setBackground(bgDrawable);

        mTv = view.findViewById(R.id.text);
        mTv.setTextSize(SizeUtils.px2sp(textSize));
        tvDrawable = new GradientDrawable();
        mTv.setBackground(tvDrawable);

        int px8 = SizeUtils.dp2px(8);
        mTv.setPadding(px8, 0, px8, 0);

        // Must come after mTv and both drawables exist, since setChecked uses all three.
        setChecked(checked);

        rootLayout.setOnClickListener(v -> {
            boolean newValue = !checked;
            if (onChangedListener == null) {
                setChecked(newValue);
            } else {
                // A listener that returns false vetoes the click, and nothing visible changes.
                if (onChangedListener.onChanged(newValue)) {
                    setChecked(newValue);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A radius equal to the height gives fully round ends. Example: height 40px makes the
        // track radius 40 and the label radius 38.
        bgDrawable.setCornerRadius(getHeight());
        tvDrawable.setCornerRadius(getHeight() - rootLayoutPadding * 2);
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * The listener is not called here, so changes made in code are not reported.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        bgDrawable.setColor(checked ? on_color : off_color);
        tvDrawable.setColor(Color.WHITE);

        // LayoutParams resolves to LinearLayout.LayoutParams through the superclass.
        LayoutParams lp = (LayoutParams) mTv.getLayoutParams();
        mTv.setTextColor(checked ? on_color : off_color);
        mTv.setText(checked ? on_text : off_text);
        int px16 = SizeUtils.dp2px(16);
        // Checked leaves a 16dp gap at the end, unchecked at the start; the exposed track is the
        // visible state cue.
        if (checked) {
            lp.setMarginStart(0);
            lp.setMarginEnd(px16);
        } else {
            lp.setMarginStart(px16);
            lp.setMarginEnd(0);
        }
        // Reassigning the params makes the new margins take effect through a fresh layout.
        mTv.setLayoutParams(lp);
    }

    public void setOnChangedListener(OnChangedListener l) {
        onChangedListener = l;
    }
}
