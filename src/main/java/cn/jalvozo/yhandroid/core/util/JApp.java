/*
 * Deletes the WebView cache directories under the app's cache directory. Each tree is walked
 * depth-first, removing children before their parent.
 */
package cn.jalvozo.yhandroid.core.util;

import android.content.Context;

import java.io.File;

/**
 * 应用工具类
 */
public class JApp {

    /**
     * 清除 WebView 的磁盘缓存（应用缓存目录下 WebView 内核的缓存目录）
     */
    public static void clearWebViewCache(Context context) {
        deleteDir(new File(context.getCacheDir(), "WebView"));
        deleteDir(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }

    private static void deleteDir(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Results of delete() are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
