package cn.jalvozo.javakit.utils;

/**
 * 格式化工具类，同 {@link cn.jalvozo.androidkit.utils.FormatUtils}
 */
public class FormatUtils extends cn.jalvozo.androidkit.utils.FormatUtils {
}
