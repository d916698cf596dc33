/*
 * Groups a value accepted by RegexUtils.isMobile as 3-4-4 with spaces; other input is returned as
 * is.
 */
package cn.jalvozo.androidkit.utils;

import cn.jalvozo.javakit.common.base.RegexUtils;

/**
 * 格式化工具类
 */
public class FormatUtils {

    /**
     * 格式化手机号（3-4-4 分段，非手机号原样返回）
     */
    public static String formatMobile(String mobile) {
        if (RegexUtils.isMobile(mobile)) {
            // For example, 13812345678 becomes 138 1234 5678.
            return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
        }
        return mobile;
    }

}
