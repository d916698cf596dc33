package cn.jx.core.util;

import cn.jalvozo.javakit.common.base.StringUtils;

/**
 * 字符串工具类，同 {@link StringUtils}
 */
public class StrUtil extends StringUtils {
}
