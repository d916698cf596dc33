/*
 * Exposes AndroidUtilCode's application holder. init must run before getApp and the other helpers
 * that depend on it.
 */
package cn.jx.core.util;

import android.app.Application;

public class Utils {

    /**
     * 获取不会泄漏的应用程序上下文
     */
    public static Application getApp() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    /**
     * 工具类初始化
     */
    public static void init(Application context) {
        com.blankj.utilcode.util.Utils.init(context);
    }
}
