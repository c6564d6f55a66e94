/*
 * Formats an hour and minute as an HH:mm:00 string, zero-padding each part that is below 10.
 */
package quateza.lww.com.xipin.utils;

import java.text.SimpleDateFormat;

public class TimeFormatter {

    private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    /**
     * Seconds are always 00. For example, (9, 5) gives 09:05:00 and (14, 30) gives 14:30:00.
     * Values of 10 or more are printed unpadded, as given.
     */
    public static String formatTime(int hour, int minute) {
        StringBuilder sb = new StringBuilder();

        String hourStr = "0" + hour;
        String minuteStr = "0" + minute;

        if (hour < 10 && minute >= 10) {
            sb.append(hourStr).append(":").append(minute).append(":")
                    .append("00");
        } else if (minute < 10 && hour >= 10) {
            sb.append(hour).append(":").append(minuteStr).append(":")
                    .append("00");
        } else if (hour < 10 && minute < 10) {
            sb.append(hourStr).append(":").append(minuteStr).append(":")
                    .append("00");
        } else {
            sb.append(hour).append(":").append(minute).append(":").append("00");
        }
        return sb.toString();
    }
}
