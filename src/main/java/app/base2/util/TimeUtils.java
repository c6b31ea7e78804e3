package app.base2.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time spans in whole units (a unit is given in milliseconds: 1000 = seconds, 3600000 = hours)
 * and time stamps as text. Spans truncate toward zero.
 */
public class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** (a - b) / unit. */
    public static long getTimeSpan(long a, long b, long unit) {
        return (a - b) / unit;
    }

    /** Units from start until now. */
    public static long getTimeSpan(long start, long unit) {
        return getTimeSpan(System.currentTimeMillis(), start, unit);
    }

    /** Units from start to end. */
    public static long getInterval(long start, long end, long unit) {
        return getTimeSpan(end, start, unit);
    }

    public static String format(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return format(millis, new SimpleDateFormat(DEFAULT_PATTERN, Locale.ENGLISH));
    }
}
