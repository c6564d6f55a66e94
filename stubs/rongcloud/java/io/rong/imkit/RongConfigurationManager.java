// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import io.rong.imkit.utilities.LangUtils;
import io.rong.imlib.RongIMClient;

import java.util.Locale;

/** The app's chosen language (kept in shared preferences) and the push language. */
public class RongConfigurationManager {
    private static final RongConfigurationManager INSTANCE = new RongConfigurationManager();

    public static RongConfigurationManager getInstance() {
        return INSTANCE;
    }

    public LangUtils.RCLocale getAppLocale(Context context) {
        return LangUtils.getAppLocale(context);
    }

    public Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public void switchLocale(LangUtils.RCLocale locale, Context context) {
        Resources r = context.getResources();
        Configuration config = r.getConfiguration();
        config.setLocale(locale.toLocale());
        r.updateConfiguration(config, r.getDisplayMetrics());
        LangUtils.saveLocale(context, locale);
    }

    public void setPushLanguage(Context context, RongIMClient.PushLanguage language) {
        LangUtils.prefs(context).edit().putString("push_language", language.name()).apply();
    }
}
