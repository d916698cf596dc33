/*
 * Converts between Date, epoch millis, LocalDateTime and strings. The millis and LocalDateTime
 * conversions use a fixed Asia/Shanghai zone, while the SimpleDateFormat methods use the device's
 * default zone and locale.
 */
package cn.jx.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final ZoneId zoneId = ZoneId.of("Asia/Shanghai");

    public static String date2String(final Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static Date string2date(String time, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(time);
    }

    public static String millis2String(long millis, String format) {
        return date2String(new Date(millis), format);
    }

    public static LocalDateTime millis2DateTime(long millis) {
        // The instant is read as wall time in zoneId, which is eight hours ahead of UTC.
        return Instant.ofEpochMilli(millis).atZone(zoneId).toLocalDateTime();
    }

    public static long dateTime2Millis(LocalDateTime dateTime) {
        // This is the inverse of millis2DateTime under the same zone, so a round trip that starts
        // from millis gives back the same value.
        return dateTime.atZone(zoneId).toInstant().toEpochMilli();
    }

    public static String format(LocalDateTime localDateTime, String pattern) {
        return localDateTime.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static boolean isToday(LocalDateTime target) {
        // Null counts as false here and in isThisYear.
        if (target == null) {
            return false;
        }
        // LocalDate.now() uses the device's default zone, not zoneId, so the check follows the
        // device's calendar day.
        LocalDate today = LocalDate.now();
        return target.toLocalDate().equals(today);
    }

    public static boolean isThisYear(LocalDateTime target) {
        if (target == null) {
            return false;
        }
        int currentYear = LocalDate.now().getYear();
        return currentYear == target.getYear();
    }
}
