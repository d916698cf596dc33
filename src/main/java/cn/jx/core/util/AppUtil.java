/*
 * Static helpers that read app metadata through AppUtils, open a store page for upgrades and keep
 * a per-install identifier in SharedPreferences through SPStaticUtils.
 */
package cn.jx.core.util;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.SPStaticUtils;

import java.util.UUID;

public class AppUtil {

    /**
     * 跳转到应用市场
     */
    public static void upgrade() {
        String packageName = AppUtils.getAppPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // The market scheme opens an installed store app. If no activity can handle it, the same
        // intent is reused with an https store web page for this package.
        if (IntentUtils.isIntentAvailable(intent)) {
            ActivityUtils.startActivity(intent);
            return;
        }
        intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + packageName)); // 腾讯应用宝上架的包
        ActivityUtils.startActivity(intent);
    }

    /**
     * 获取应用显示名称
     */
    public static String getAppName() {
        return AppUtils.getAppInfo().getName();
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return AppUtils.getAppInfo().getPackageName();
    }

    /**
     * 获取应用版本名称
     */
    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    /**
     * 获取 UUID 字符串，首次生成后保存，之后返回同一个值
     */
    public static String getUUID() {
        String uuid = SPStaticUtils.getString("uuid");
        // The value is generated once and stored under the key "uuid", so later calls, including
        // after restarts, return it until the app's data is cleared.
        if (StrUtil.isEmpty(uuid)) {
            // Removing the four dashes leaves 32 lowercase hex characters.
            uuid = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
            SPStaticUtils.put("uuid", uuid);
        }
        return uuid;
    }
}
