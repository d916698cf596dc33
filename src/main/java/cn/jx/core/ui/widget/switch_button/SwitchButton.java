/*
 * A pill-shaped toggle: a track and a knob, each backed by a GradientDrawable set on views from an
 * inflated layout. The knob is moved by swapping its start and end margins. The constructors read
 * the XML attributes (initAttrs) before building the views (initView); that order is required
 * because initView branches on style and setChecked uses the colours and texts. Style 0 puts the
 * on or off text inside the knob in the track colour. Style 1 uses a fixed 24 dp knob and shows
 * the text in a separate right-hand label. A tap asks an optional listener, which can veto the
 * change, and onLayout recomputes the corner radii from the view height.
 */
package cn.jx.core.ui.widget.switch_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jx.core.ui.R;
import cn.jx.core.util.SizeUtil;
import cn.jx.core.util.StrUtil;

import com.blankj.utilcode.util.SizeUtils;

public class SwitchButton extends LinearLayout {
    private LinearLayout buttonLayout;
    private GradientDrawable buttonBgDrawable;
    private GradientDrawable buttonNodeDrawable;
    private TextView rightTv;
    private TextView buttonNode;
    private float textSize;
    private int buttonLayoutPadding;

    /**
     * Only 0 and 1 are handled. For any other value, setChecked only recolours the track and knob,
     * with no text and no knob movement.
     */
    private int style = 0;
    private int on_color = Color.parseColor("#008d03");
    private int off_color = Color.parseColor("#aaaaaa");
    private String on_text = "开启";
    private String off_text = "关闭";
    private int text_on_color = Color.parseColor("#008d03");
    private int text_off_color = Color.parseColor("#aaaaaa");
    private boolean checked = true;
    private OnChangedListener onChangedListener;

    public SwitchButton(Context context) {
        super(context);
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
        // attrs is null for the one-argument constructor, and every lookup then returns its
        // default argument.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        style = typedArray.getInt(R.styleable.SwitchButton_style, 0);
        on_color = typedArray.getColor(R.styleable.SwitchButton_colorOn, on_color);
        off_color = typedArray.getColor(R.styleable.SwitchButton_colorOff, off_color);
        String tmpStr = typedArray.getString(R.styleable.SwitchButton_textOn);
        if (StrUtil.isNotEmpty(tmpStr)) {
            on_text = tmpStr;
        }
        tmpStr = typedArray.getString(R.styleable.SwitchButton_textOff);
        if (StrUtil.isNotEmpty(tmpStr)) {
            off_text = tmpStr;
        }
        // textSize is held in pixels; the default is 17 sp converted to px.
        textSize = typedArray.getDimension(R.styleable.SwitchButton_textSize, SizeUtils.sp2px(17));
        // The text colour defaults are the track colours read just above, so an XML colorOn also
        // colours the on-text unless text_color_on is given.
        text_on_color = typedArray.getColor(R.styleable.SwitchButton_text_color_on, on_color);
        text_off_color = typedArray.getColor(R.styleable.SwitchButton_text_color_off, off_color);
        checked = typedArray.getBoolean(R.styleable.SwitchButton_checked, true);
        typedArray.recycle();
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Because attachToRoot is true, inflate returns this SwitchButton, and the findViewById
        // calls search the layout just added to it.
        View itemRoot = layoutInflater.inflate(R.layout.jx_core_ui___switchbutton, this, true);
        buttonLayout = itemRoot.findViewById(R.id.button_layout);
        // The 1 dp padding leaves a ring of track colour visible around the knob. The same value
        // is subtracted in onLayout.
        buttonLayoutPadding = SizeUtils.dp2px(1);
        buttonLayout.setPadding(buttonLayoutPadding, buttonLayoutPadding, buttonLayoutPadding, buttonLayoutPadding);
        buttonBgDrawable = new GradientDrawable();
        buttonLayout.setBackground(buttonBgDrawable);
        buttonNode = itemRoot.findViewById(R.id.text);
        buttonNodeDrawable = new GradientDrawable();
        buttonNode.setBackground(buttonNodeDrawable);
        if (style == 0) {//使用文字进行状态展示
            // setTextSize expects sp, so the pixel size is converted back: the default 17 sp
            // becomes px and then roughly 17 sp again.
            buttonNode.setTextSize(SizeUtils.px2sp(textSize));
            int sidePadding = SizeUtils.dp2px(8);
            buttonNode.setPadding(sidePadding, 0, sidePadding, 0);
        } else if (style == 1) {//显示小圆点在两侧
            // rightTv is looked up only in style 1. In style 0 it stays null, and setChecked never
            // touches it in that style.
            rightTv = itemRoot.findViewById(R.id.right_text);
            rightTv.setTextSize(SizeUtils.px2sp(textSize));
            int sidePadding = SizeUtils.dp2px(8);
            rightTv.setPadding(sidePadding, 0, sidePadding, 0);
            int nodeSize = SizeUtil.dp2px(24);
            buttonNode.setWidth(nodeSize);
            buttonNode.setHeight(nodeSize);
        }
        // Applies the initial state only after both drawables exist, since setChecked colours
        // them.
        setChecked(checked);
        ((LinearLayout) itemRoot.findViewById(R.id.root_layout)).setOnClickListener((view) -> {
            boolean newState = !checked;
            if (onChangedListener == null) {
                setChecked(newState);
            } else {
                if (onChangedListener.onChanged(newState)) {
                    setChecked(newState);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The radii are reset on every layout, so the rounded ends follow height changes. Both use
        // the height of the whole SwitchButton. The knob radius subtracts the 1 dp padding from
        // both sides.
        buttonBgDrawable.setCornerRadius(getHeight());
        buttonNodeDrawable.setCornerRadius(getHeight() - buttonLayoutPadding * 2);
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean newState) {
        this.checked = newState;
        buttonBgDrawable.setColor(newState ? on_color : off_color);
        // The knob is white in both states; only the track and the text change colour.
        buttonNodeDrawable.setColor(Color.WHITE);
        if (style == 0) {
            buttonNode.setTextColor(newState ? on_color : off_color);
            buttonNode.setText(newState ? on_text : off_text);
            // With the 16 dp margin, checked gives start 16 and end 0, pushing the knob toward the
            // end. Unchecked swaps them, keeping the knob at the start.
            int size = SizeUtils.dp2px(16);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonNode.getLayoutParams();
            if (newState) {
                lp.setMarginStart(size);
                lp.setMarginEnd(0);
            } else {
                lp.setMarginStart(0);
                lp.setMarginEnd(size);
            }
            buttonNode.setLayoutParams(lp);
        } else if (style == 1) {
            rightTv.setText(newState ? on_text : off_text);
            rightTv.setTextColor(newState ? text_on_color : text_off_color);
            // Style 1 uses a 26 dp margin for the same start/end swap on its round knob.
            int size = SizeUtils.dp2px(26);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonNode.getLayoutParams();
            if (newState) {
                lp.setMarginStart(size);
                lp.setMarginEnd(0);
            } else {
                lp.setMarginStart(0);
                lp.setMarginEnd(size);
            }
            buttonNode.setLayoutParams(lp);
        }
    }

    /**
     * Replaces any earlier listener; passing null restores unconditional toggling.
     */
    public void setOnChangedListener(OnChangedListener listener) {
        this.onChangedListener = listener;
    }

    public interface OnChangedListener {
        /**
         * Receives the state the tap wants to apply; return true to accept it or false to leave
         * the switch unchanged.
         */
        boolean onChanged(boolean checked);
    }
}
