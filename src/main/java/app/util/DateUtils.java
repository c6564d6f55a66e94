package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's dates, which arrive as epoch milliseconds (sent as a number or as its text).
 * Text that is not such a number gives null.
 */
public class DateUtils {
    public static final String DATE_PATTERN = "yyyy.MM.dd";
    public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd";

    /** Feed time: 刚刚, n分钟前, n小时前, 昨天 HH:mm, else yyyy-MM-dd HH:mm. */
    public static String formatDate(String millis) {
        Long time = parse(millis);
        if (time == null) return null;
        long diff = System.currentTimeMillis() - time;
        if (diff < 60_000L) return "刚刚";
        if (diff < 3_600_000L) return diff / 60_000L + "分钟前";
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (diff < 86_400_000L && then.get(Calendar.DAY_OF_YEAR) != yesterday.get(Calendar.DAY_OF_YEAR)) {
            return diff / 3_600_000L + "小时前";
        }
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(String millis, String pattern) {
        Long time = parse(millis);
        return time == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static Long parse(String millis) {
        if (millis == null) return null;
        try {
            return (long) Double.parseDouble(millis.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
