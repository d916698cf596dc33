/*
 * Static helpers that style the status bar through the StatusBarUtil library, either with a solid
 * colour or fully transparent.
 */
package cn.jalvozo.yhandroid.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.jaeger.library.StatusBarUtil;

public class JStatusBar {

    /**
     * 设置状态栏
     */
    public static void setStatusBar(@NonNull Activity activity) {
        // 白底黑字
        StatusBarUtil.setLightMode(activity);
        setStatusBar(activity, Color.WHITE);
        // Runs last because setSystemUiVisibility replaces the whole flag set, so any flags set
        // earlier are cleared and only the light status bar flag, for dark icons, remains.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity Activity
     * @param color    颜色
     */
    public static void setStatusBar(@NonNull Activity activity, int color) {
        StatusBarUtil.setColor(activity, color, 0);
    }


    /**
     * 设置全透明
     *
     * @param activity Activity
     */
    public static void setTransparent(@NonNull Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }

}
