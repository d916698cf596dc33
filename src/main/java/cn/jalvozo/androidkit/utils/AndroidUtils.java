/*
 * Static Android helpers built on Utils, whose application context from getApp starts the
 * activities here. Because that context is not an Activity, dial and openChrome both add
 * FLAG_ACTIVITY_NEW_TASK. The remaining methods forward to ToastUtils and to the blankj utilcode
 * size and screen helpers.
 */
package cn.jalvozo.androidkit.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import cn.jx.core.util.Utils;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * Android 工具类；init/getApp 同 {@link Utils}
 */
public class AndroidUtils extends Utils {

    /**
     * 显示 Toast，同 {@link ToastUtils#msg(String)}
     */
    public static void showMsg(String msg) {
        ToastUtils.msg(msg);
    }

    /**
     * 打开拨号界面并填入号码
     */
    public static void dial(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Android requires a new task when an activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApp().startActivity(intent);
    }

    /**
     * 用 Chrome 打开网址，未安装 Chrome 时用默认浏览器
     */
    public static void openChrome(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        // Tries Chrome first; if it is absent, ActivityNotFoundException is caught and the same
        // intent is resent without a package so any browser can open it. If no browser exists, the
        // second call throws to the caller.
        try {
            getApp().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            getApp().startActivity(intent);
        }
    }

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int px2dp(float px) {
        return SizeUtils.px2dp(px);
    }

    /**
     * 屏幕宽度，单位 px
     */
    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }
}
