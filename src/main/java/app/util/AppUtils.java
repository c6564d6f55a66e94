/*
 * Returns the application package name of the given context.
 */
package app.util;

import android.content.Context;

public class AppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
