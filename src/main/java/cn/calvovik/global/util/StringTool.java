package cn.calvovik.global.util;

/**
 * 字符串工具
 */
public class StringTool {

    /**
     * null and "" are empty; blanks are not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * The number the text holds (surrounding blanks ignored), or 0 when it holds none.
     */
    public static int string2Int(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
