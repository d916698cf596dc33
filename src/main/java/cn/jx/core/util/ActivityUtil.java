/*
 * Hands back the topmost activity as tracked by the ActivityUtils library helper.
 */
package cn.jx.core.util;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

public class ActivityUtil {

    /**
     * 获取顶层activity
     */
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }
}
