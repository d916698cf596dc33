/*
 * Runs a task on the main thread through ThreadUtils.
 */
package cn.jx.core.util;

import com.blankj.utilcode.util.ThreadUtils;

public class ThreadUtil {

    /**
     * 在ui线程中执行任务
     */
    public static void runOnUiThread(final Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
