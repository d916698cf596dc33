/*
 * Validates strings against fixed, precompiled patterns. Each public check goes through one
 * private helper, which treats null as a non-match and requires the whole string to match, not
 * just a substring.
 */
package cn.jalvozo.javakit.common.base;

import java.util.regex.Pattern;

/**
 * 正则校验工具类，null 一律不匹配
 */
public class RegexUtils {
    /**
     * Eleven digits that start with 1: "13800138000" passes, while "+8613800138000" fails because
     * matches() needs the full string.
     */
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    // 固定电话：可带区号（0 开头 3-4 位，可用 - 分隔）和分机号
    private static final Pattern TEL = Pattern.compile("(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    // 不超过 9 位，保证能按 int 解析
    private static final Pattern UNSIGNED_INT = Pattern.compile("\\d{1,9}");
    // 字母、数字或下划线
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]+");
    // 字母、数字或下划线，至少 6 位
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9_]{6,}");

    private static boolean matches(Pattern pattern, String input) {
        return input != null && pattern.matcher(input).matches();
    }

    public static boolean isMobile(String input) {
        return matches(MOBILE, input);
    }

    /**
     * Area code and extension are both optional: "12345678", "010-12345678" and "010-12345678-123"
     * all pass.
     */
    public static boolean isTel(String input) {
        return matches(TEL, input);
    }

    public static boolean isEmail(String input) {
        return matches(EMAIL, input);
    }

    public static boolean isUnsignedInt(String input) {
        return matches(UNSIGNED_INT, input);
    }

    public static boolean isUsername(String input) {
        return matches(USERNAME, input);
    }

    public static boolean isPassword(String input) {
        return matches(PASSWORD, input);
    }
}
