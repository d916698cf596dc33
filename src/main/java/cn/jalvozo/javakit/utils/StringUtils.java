package cn.jalvozo.javakit.utils;

/**
 * 字符串工具类，同 {@link cn.jalvozo.javakit.common.base.StringUtils}
 */
public class StringUtils extends cn.jalvozo.javakit.common.base.StringUtils {
}
