/*
 * Null-tolerant string checks and conversions. The empty checks look only at length, and the blank
 * checks scan each character with Character.isWhitespace; the varargs and conversion helpers are
 * built on these two.
 */
package cn.jalvozo.javakit.common.base;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * null、长度为 0 或只含空白字符
     */
    public static boolean isBlank(CharSequence str) {
        // A null str skips the loop and falls through to true, and so does an empty one; "  a "
        // returns false when it reaches 'a'.
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * 任意一个为空即为 true
     */
    public static boolean isAnyEmpty(CharSequence... strs) {
        // Stops at the first empty element. With no arguments the loop never runs and the result
        // is false; a null array itself throws NullPointerException at the loop.
        for (CharSequence str : strs) {
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same early exit as isAnyEmpty, but each element is checked with the whitespace scan of
     * isBlank.
     */
    public static boolean isAnyBlank(CharSequence... strs) {
        for (CharSequence str : strs) {
            if (isBlank(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去掉首尾空白，null 返回 ""
     */
    public static String trimToEmpty(String str) {
        // String.trim strips only characters up to U+0020, so a string isBlank treats as blank may
        // still come back non-empty here.
        return str == null ? "" : str.trim();
    }

    /**
     * null 返回 ""，其余原样返回
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 空白字符串返回 ""，其余原样返回
     */
    public static String blankToEmpty(String str) {
        // A non-blank string is returned unchanged, not trimmed.
        return isBlank(str) ? "" : str;
    }
}
