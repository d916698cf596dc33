/*
 * Turns a nullable Boolean into a primitive, with null counting as false.
 */
package cn.jx.core.util;

public class BooleanUtil {

    /**
     * Boolean转boolean，友好处理null
     */
    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }
}
