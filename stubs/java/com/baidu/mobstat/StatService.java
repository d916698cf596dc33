// Stand-in for Baidu Mobile Stat's StatService (com.baidu.mobstat), an analytics service: the served
// mtj-sdk-circle jar fails bytecode verification on the JVM, and analytics is not rebuilt. Every call is a no-op.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void setDebugOn(boolean debugOn) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setStartType(boolean startType) {
    }

    public static void autoTrace(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
