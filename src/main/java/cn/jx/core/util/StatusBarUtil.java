/*
 * Sets an activity's status bar through the jaeger StatusBarUtil library. The overload without a
 * color gives a white bar with dark icons.
 */
package cn.jx.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class StatusBarUtil {

    public static void setTransparent(Activity activity) {
        com.jaeger.library.StatusBarUtil.setTransparent(activity);
    }

    public static void setStatusBar(Activity activity, int color) {
        com.jaeger.library.StatusBarUtil.setColor(activity, color, 0);
    }

    public static void setStatusBar(Activity activity) {
        com.jaeger.library.StatusBarUtil.setLightMode(activity);
        setStatusBar(activity, Color.WHITE);
        // setSystemUiVisibility replaces the whole flag mask, leaving only the light-status-bar
        // flag set.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
