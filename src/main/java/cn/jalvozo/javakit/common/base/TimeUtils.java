/*
 * Formats dates by pattern and builds relative update labels. For TEMPLATE_RESUME_UDTIME, format
 * is reached through dateToString(template, …) with the current time and labels a timestamp as
 * today or within 3, 7 or 15 days; older stamps are formatted by pattern, and other templates
 * yield an empty string.
 */
package cn.jalvozo.javakit.common.base;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    public static final int TEMPLATE_RESUME_UDTIME = 0X01;
    private static final long ONE_DAY = 86400000L;

    /**
     * 格式化时间
     *
     * @param stamp   时间戳
     * @param pattern 时间格式
     * @return 格式化时间
     */
    public static String dateToString(Date stamp, String pattern) {
        // A fresh SimpleDateFormat is built per call, so concurrent calls share no formatter
        // state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(stamp);
    }

    /**
     * 判断是否是今天
     */
    public static boolean isToday(Date date) {
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(date);
        Calendar todayTime = Calendar.getInstance();
        todayTime.setTime(new Date());
        // Matching both year and day of year in the default zone means the two dates fall on the
        // same calendar date.
        return dateTime.get(Calendar.YEAR) == todayTime.get(Calendar.YEAR) &&
                dateTime.get(Calendar.DAY_OF_YEAR) == todayTime.get(Calendar.DAY_OF_YEAR);
    }

    public static String dateToString(int template, Date stamp, String pattern) {
        return format(template, stamp, new Date(), pattern);
    }

    private static String format(int template, Date stamp, Date now, String pattern) {
        if (template == TEMPLATE_RESUME_UDTIME) {
            if (isToday(stamp)) {
                return "今日更新";
            } else {
                long time = stamp.getTime();
                long todayTime = getMillisAfterClear(now.getTime(), Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY);
                // Both sides are truncated to midnight, so diff counts whole calendar days. A
                // stamp from yesterday at 23:00 with now at 08:00 gives one day and "3日内更新"; a
                // stamp three dates back gives exactly 3 days and falls to "7日内更新".
                long diff = todayTime - getMillisAfterClear(time, Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY);
                if (diff < ONE_DAY * 3) {
                    return "3日内更新";
                } else if (diff < ONE_DAY * 7) {
                    return "7日内更新";
                } else if (diff < ONE_DAY * 15) {
                    return "15日内更新";
                } else {
                    return dateToString(stamp, pattern);
                }
            }
        }
        return "";
    }

    private static long getMillisAfterClear(long time, int... fieldNames) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        for (int fieldName : fieldNames) {
            instance.set(fieldName, 0);
        }
        return instance.getTimeInMillis();
    }

}
