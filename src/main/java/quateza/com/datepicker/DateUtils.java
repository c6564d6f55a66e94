package quateza.com.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date picker's formatter: "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with time.
 */
public final class DateUtils {

    private DateUtils() {
    }

    private static SimpleDateFormat format(boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.getDefault());
    }

    public static String formatDate(long timestamp, boolean withTime) {
        return format(withTime).format(new Date(timestamp));
    }

    /** Milliseconds of the given text, or 0 when it does not match the format. */
    public static long parseDate(String text, boolean withTime) {
        try {
            return format(withTime).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
