package cn.jalvozo.javakit.utils;

import cn.jx.core.util.TimeUtil;

/**
 * 时间工具类，同 {@link TimeUtil}
 */
public class TimeUtils extends TimeUtil {
}
