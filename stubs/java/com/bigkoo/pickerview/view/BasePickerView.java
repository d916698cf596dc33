// Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview): wheels (platform
// NumberPickers) under a bar or custom layout, in a Dialog across the bottom of the screen.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout root;
    protected final LinearLayout wheels;
    private final boolean center;
    private Dialog dialog;
    /** The view handed to the select listener: the confirm button, or the custom layout. */
    protected View clickView;

    BasePickerView(Context context, boolean center) {
        this.context = context;
        this.center = center;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
    }

    /** The default bar: 取消 on the left, 确定 (confirm) on the right. */
    void addBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = button("取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = button("确定");
        confirm.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        clickView = confirm;
        View gap = new View(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);
    }

    private TextView button(String text) {
        TextView tv = new TextView(context);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 14);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#057DFF"));
        tv.setText(text);
        return tv;
    }

    NumberPicker wheel() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * An empty list becomes one blank row, because a NumberPicker cannot be empty, so the wheel
     * shows blank and reports index 0 where the library's wheel draws nothing.
     */
    static void fill(NumberPicker picker, String[] values, int selected) {
        if (values.length == 0) {
            values = new String[]{""};
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    static void fill(NumberPicker picker, int min, int max, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(selected, max)));
    }

    /** Brings the wheels up to date before showing. */
    abstract void refresh();

    /** Reports the wheels' current choice to the select listener. */
    public abstract void returnData();

    /**
     * Each show refills the wheels from the stored lists and starting indexes, so a scroll that
     * was not confirmed is undone; in the library the wheels keep their place between shows.
     */
    public void show() {
        refresh();
        if (dialog == null) {
            if (wheels.getParent() == null) {
                root.addView(wheels);
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(center ? Gravity.CENTER : Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    /**
     * The dialog closes at once; the library plays an exit animation first.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
