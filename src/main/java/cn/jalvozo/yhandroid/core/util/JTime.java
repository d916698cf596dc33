package cn.jalvozo.yhandroid.core.util;

import cn.jx.core.util.TimeUtil;

import java.time.LocalDateTime;
import java.util.Date;

/**
 * 时间工具类，format 等同 {@link TimeUtil}
 */
public class JTime extends TimeUtil {

    /**
     * 按 TimeUtil 的时区换算，null 返回 null
     */
    public static Date localDateTimeToDate(LocalDateTime dateTime) {
        return dateTime == null ? null : new Date(dateTime2Millis(dateTime));
    }
}
