// Stand-in for XPopup's LoadingPopupView (com.lxj:xpopup): a centred loading popup from the given
// layout, or a spinner with an optional title built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class LoadingPopupView extends CenterPopupView {
    private final int layoutId;
    private final CharSequence title;

    public enum Style { Spinner }

    public LoadingPopupView(Context context, int layoutId, CharSequence title) {
        super(context);
        this.layoutId = layoutId;
        this.title = title;
    }

    @Override
    protected int getImplLayoutId() {
        return layoutId;
    }

    @Override
    protected void onCreate() {
        // With a layout given, this stub leaves the title out; the library writes it into that
        // layout's tv_title view.
        if (layoutId != 0) {
            return;
        }
        int pad = XPopupUtils.dp2px(getContext(), 20);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(pad / 2f);
        setBackground(bg);
        addView(new ProgressBar(getContext()));
        if (title != null) {
            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.WHITE);
            tv.setText(title);
            addView(tv);
        }
    }
}
