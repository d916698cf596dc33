/*
 * Thin logging wrappers that send every message through LogUtils under the fixed global tag
 * "app_dev" together with the caller's own tag, one method per log level.
 */
package cn.obsatro.zp.v1.app.util;

import com.blankj.utilcode.util.LogUtils;

public class JLog {
    private final static String logName = "app_dev";

    public static void d(String tag, String msg) {
        LogUtils.dTag(logName, tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.iTag(logName, tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtils.wTag(logName, tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.eTag(logName, tag, msg);
    }
}
