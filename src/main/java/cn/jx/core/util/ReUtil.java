/*
 * Named checks built on RegexUtils. isDeal reuses the unsigned-int pattern, and the isNot methods
 * negate it, so null counts as neither a mobile number nor a phone number.
 */
package cn.jx.core.util;

import cn.jalvozo.javakit.common.base.RegexUtils;

/**
 * 正则校验工具类
 */
public class ReUtil extends RegexUtils {

    /**
     * 薪资：非负整数
     */
    public static boolean isDeal(String input) {
        // Accepts 1 to 9 digits: "8000" passes, while "-1" and "" fail.
        return isUnsignedInt(input);
    }

    public static boolean isNotMobile(String input) {
        return !isMobile(input);
    }

    /**
     * 不是固定电话
     */
    public static boolean isNotPhone(String input) {
        return !isTel(input);
    }
}
