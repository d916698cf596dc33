/*
 * Shows a toast with a custom inflated layout whose text view gets the message and a background
 * colour, using the application context from AndroidUtils.getApp().
 */
package cn.jalvozo.androidkit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvozo.androidkit.R;

/**
 * Toast 工具类
 */
public class ToastUtils {

    /**
     * 显示 Toast
     */
    public static void msg(String infoStr, int color) {
        LayoutInflater inflater = (LayoutInflater) AndroidUtils.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent, so the toast owns it; the layout must contain a
        // TextViewInfo text view or the next lines fail.
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.androidkit_toast, null);
        TextView tv = (TextView) view.findViewById(R.id.TextViewInfo);
        tv.setBackgroundColor(color);
        tv.setText(infoStr);
        Toast toast = new Toast(AndroidUtils.getApp());
        toast.setView(view);
        toast.show();
    }

    /**
     * 显示 Toast
     */
    public static void msg(String infoStr) {
        // The default background is opaque black.
        msg(infoStr, Color.parseColor("#000000"));
    }

}
