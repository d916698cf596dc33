package cn.jalvozo.javakit.utils;

/**
 * 正则校验工具类，同 {@link cn.jalvozo.javakit.common.base.RegexUtils}
 */
public class RegexUtils extends cn.jalvozo.javakit.common.base.RegexUtils {
}
