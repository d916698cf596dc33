/*
 * Null-tolerant checks for an empty collection, plus a join that concatenates any Iterable's
 * elements with a separator.
 */
package cn.jx.core.util;

import java.util.Collection;

/**
 * 集合工具类
 */
public class CollUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * 以 separator 连接各元素，null 元素写作 "null"
     */
    public static String join(Iterable<?> iterable, String separator) {
        StringBuilder sb = new StringBuilder();
        // first suppresses the separator before the first element, so [a, b, c] with "," gives
        // "a,b,c" and an empty iterable gives "". A null iterable throws at the loop.
        boolean first = true;
        for (Object item : iterable) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }
}
