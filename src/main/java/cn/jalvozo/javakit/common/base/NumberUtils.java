/*
 * Null-tolerant integer helpers: parsing with a fallback value, and checks that treat a null
 * Integer as zero or as not greater.
 */
package cn.jalvozo.javakit.common.base;

/**
 * 数字工具类
 */
public class NumberUtils {

    public static int strToInt(String value) {
        return strToInt(value, 0);
    }

    public static int strToInt(String value, int default_value) {
        try {
            // Null, blank or non-numeric text, and values outside the int range such as
            // "3000000000", all throw NumberFormatException and yield the default.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return default_value;
        }
    }

    public static int nullToZero(Integer value) {
        return value != null ? value : 0;
    }

    public static boolean isNullOrZero(Integer value) {
        return value == null || value == 0;
    }

    public static boolean isGreaterThanZero(Integer value) {
        return isGreaterThan(value, 0);
    }

    public static boolean isGreaterThan(Integer value, int custom) {
        return value != null && value > custom;
    }

}
