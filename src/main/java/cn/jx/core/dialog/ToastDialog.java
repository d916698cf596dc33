/*
 * Shows a centered toast with fixed background and text colours. A fresh ToastUtils instance is
 * made on each call, so these settings stay on this toast only.
 */
package cn.jx.core.dialog;

import android.graphics.Color;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;

public class ToastDialog {
    /**
     * 新版 toast ,支持自定义 背景色 及 字色
     */
    public static void show(String msg) {
        ToastUtils toastUtils = ToastUtils.make();
        toastUtils.setGravity(Gravity.CENTER, 0, 0);
        toastUtils.setBgColor(Color.parseColor("#ff7b07"));
        toastUtils.setTextColor(Color.parseColor("#ffffff"));
        toastUtils.show(msg);
    }
}
