/*
 * Applies the status-bar style to an activity by delegating to the core library's StatusBarUtil.
 */
package cn.obsatro.zp.common.util;

import android.app.Activity;

import cn.jx.core.util.StatusBarUtil;

/**
 * 状态栏工具：白底黑字
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity) {
        StatusBarUtil.setStatusBar(activity);
    }
}
