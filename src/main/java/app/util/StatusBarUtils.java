/*
 * Sets the activity window's status bar colour, given as a packed ARGB int.
 */
package app.util;

import android.app.Activity;

public class StatusBarUtils {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
