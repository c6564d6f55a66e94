// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/** The app language the user chose, kept in shared preferences. */
public class LangUtils {
    public enum RCLocale {
        LOCALE_AUTO(null), LOCALE_CHINA(Locale.CHINA), LOCALE_US(Locale.US);

        private final Locale locale;

        RCLocale(Locale locale) { this.locale = locale; }

        /** The locale; for LOCALE_AUTO the device's default. */
        public Locale toLocale() { return locale != null ? locale : Locale.getDefault(); }
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rc_locale", Context.MODE_PRIVATE);
    }

    public static void saveLocale(Context context, RCLocale locale) {
        prefs(context).edit().putString("locale", locale.name()).apply();
    }

    public static RCLocale getAppLocale(Context context) {
        return RCLocale.valueOf(prefs(context).getString("locale", RCLocale.LOCALE_AUTO.name()));
    }
}
