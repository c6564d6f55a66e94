/*
 * Writes messages to logcat at error level, while enabled is true, under a tag naming the calling
 * class, method and line.
 */
package app.util;

import android.util.Log;

public class LogUtils {
    public static boolean enabled = true;
    public static String TAG = "XIPIN_LOG";

    public static void logDebug(String message) {
        String location = formatLocation(getCallerElement());
        if (enabled) {
            Log.e(location, message);
        }
    }

    public static void logError(String message, Throwable tr) {
        String location = formatLocation(getCallerElement());
        if (enabled) {
            Log.e(location, message, tr);
        }
    }


    private static StackTraceElement getCallerElement() {
        // The fixed index assumes a fixed call depth, with logDebug and logError each calling this
        // method directly; an extra wrapper layer would shift the frame and report the wrong
        // caller.
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String formatLocation(StackTraceElement stackTraceElement) {
        String className = stackTraceElement.getClassName();
        String methodName = stackTraceElement.getMethodName();
        int lineNumber = stackTraceElement.getLineNumber();
        String caller = String.format("%s.%s(L:%d)", className.substring(
                className.lastIndexOf(".") + 1), methodName, lineNumber);

        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append(":").append(caller);
        return sb.toString();
    }
}
