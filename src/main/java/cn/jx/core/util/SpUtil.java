/*
 * Thin string get and put over the SharedPreferences held by SPStaticUtils.
 */
package cn.jx.core.util;

import com.blankj.utilcode.util.SPStaticUtils;

public class SpUtil {

    public static void put(String key, String obj) {
        SPStaticUtils.put(key, obj);
    }

    public static String getString(String key) {
        return SPStaticUtils.getString(key);
    }
}
