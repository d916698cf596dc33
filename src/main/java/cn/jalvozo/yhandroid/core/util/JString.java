/*
 * Adds mobile-number formatting to the inherited string checks by delegating to
 * FormatUtils.formatMobile.
 */
package cn.jalvozo.yhandroid.core.util;

import cn.jalvozo.androidkit.utils.FormatUtils;
import cn.jalvozo.javakit.common.base.StringUtils;

/**
 * 字符串工具类
 */
public class JString extends StringUtils {

    /**
     * 手机号按 3-4-4 分段，非手机号原样返回
     */
    public static String formatMobile(String mobile) {
        return FormatUtils.formatMobile(mobile);
    }
}
