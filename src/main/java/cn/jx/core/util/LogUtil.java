/*
 * Formats log lines with the calling thread's name and id, an optional module tag and {}
 * placeholders, then writes them to Logcat under one fixed app tag. One shared instance holds the
 * module tag, so a tag set by any caller stays for every later call until it is changed.
 */
package cn.jx.core.util;

import android.util.Log;

import java.util.regex.Matcher;

/**
 * 日志工具
 */
public class LogUtil {

    private static String mApp = "zhou";
    private static final String LINE_SEP = System.getProperty("line.separator");

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation thread-safe.
     */
    private static class SingleTonHolder {
        private static final LogUtil mInstance = new LogUtil();
    }

    private String mTag = "";

    private LogUtil() {
    }

    public static LogUtil getInstance() {
        return LogUtil.SingleTonHolder.mInstance;
    }

    /**
     * 设置TAG，主要用于区别模块
     */
    public LogUtil tag(String tag) {
        this.mTag = tag;
        return this;
    }

    /**
     * 输出D级别日志
     */
    public void d(String content, Object... args) {
        Log.d(mApp, createLog(content, args));
    }

    /**
     * 输出I级别日志
     */
    public void i(String content, Object... args) {
        Log.i(mApp, createLog(content, args));
    }


    /**
     * 调试输出，用完要删除
     */
    public void debugPrint(String content, Object... args) {
        Log.i(mApp, createLog(content, args));
    }

    private String createLog(String content, Object... args) {
        StringBuilder stringBuilder = new StringBuilder();
        // Produces a prefix like "[Thread: main(ID:2)] ".
        stringBuilder.append(String.format("[Thread: %s(ID:%d)] ", Thread.currentThread().getName(), Thread.currentThread().getId()));

        if (StrUtil.isNotEmpty(mTag)) {
            stringBuilder.append("[").append(mTag).append("] ");
        }
        stringBuilder.append(formatContent(content, args));
        return stringBuilder.toString();
    }

    private static String formatContent(String content, Object... args) {
        int len = args.length;

        // 没有指定的参数就直接返回原来的值，而不去检查内容里是否包含{}这个占位符
        if (len == 0) {
            return content;
        }

        int index = 0;
        // Placeholders are filled left to right, extra args are dropped and extra {} stay. For
        // example, "a={} b={}" with (1) gives "a=1 b={}".
        while (content.contains("{}") && index < len) {
            // quoteReplacement keeps $ and \ in an argument literal instead of reading them as
            // group references.
            content = content.replaceFirst("\\{\\}", Matcher.quoteReplacement(String.valueOf(args[index])));
            ++index;
        }
        return content;
    }
}
