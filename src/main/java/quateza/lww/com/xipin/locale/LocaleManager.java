/*
 * Reads and switches the app language between Chinese and US English for the Rong IM kit and keeps
 * the push notification language in step. getLocale resolves the automatic setting from the system
 * language. setLocale applies a new language, either by updating the resources configuration on
 * Android N and later or through RongConfigurationManager.switchLocale on older versions. It then
 * calls setPushLanguage, which records the push language locally only after the server accepts it.
 */
package quateza.lww.com.xipin.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import io.rong.imkit.RongConfigurationManager;
import io.rong.imkit.utilities.LangUtils;
import io.rong.imlib.RongIMClient;

import java.util.Locale;

public class LocaleManager {
    private Context context;

    public LocaleManager(Context context) {
        // Keeps the application context rather than whatever context the caller passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * 当前语言
     *
     * @return 当前语言
     */
    public LangUtils.RCLocale getLocale() {
        LangUtils.RCLocale rcLocale = RongConfigurationManager.getInstance().getAppLocale(context);
        // Auto resolves to one concrete locale. A Chinese system language gives LOCALE_CHINA and
        // English gives LOCALE_US; any other language, for example French, falls back to
        // LOCALE_CHINA.
        if (rcLocale == LangUtils.RCLocale.LOCALE_AUTO) {
            Locale systemLocal = RongConfigurationManager.getInstance().getSystemLocale();
            if (systemLocal.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                rcLocale = LangUtils.RCLocale.LOCALE_CHINA;
            } else if (systemLocal.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                rcLocale = LangUtils.RCLocale.LOCALE_US;
            } else {
                rcLocale = LangUtils.RCLocale.LOCALE_CHINA;
            }
        }
        return rcLocale;
    }

    /**
     * 设置语言
     *
     * @param rcLocale 需要设置的语言
     * @return 目标语言与当前语言不同时返回 true
     */
    public boolean setLocale(LangUtils.RCLocale rcLocale) {
        // Asking for the locale that is already stored does nothing and returns false. The
        // comparison uses the stored setting as it is, so LOCALE_AUTO is not resolved first.
        if (rcLocale == RongConfigurationManager.getInstance().getAppLocale(context)) {
            return false;
        }
        if (rcLocale == LangUtils.RCLocale.LOCALE_CHINA) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Resources resources = context.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();

                // On N and later, the locale list is set as the process default and on the
                // resources configuration, and then stored through LangUtils.saveLocale.
                LocaleList localeList = new LocaleList(rcLocale.toLocale());
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);

                resources.updateConfiguration(config, dm);
                LangUtils.saveLocale(context, rcLocale);
            }else {
                // Below N, the kit's switchLocale is used instead of the configuration update.
                RongConfigurationManager.getInstance().switchLocale(LangUtils.RCLocale.LOCALE_CHINA, context);
            }
            setPushLanguage(RongIMClient.PushLanguage.ZH_CN);
        } else if (rcLocale == LangUtils.RCLocale.LOCALE_US) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Resources resources = context.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();

                LocaleList localeList = new LocaleList(rcLocale.toLocale());
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);

                resources.updateConfiguration(config, dm);
                LangUtils.saveLocale(context, rcLocale);
            }else {
                RongConfigurationManager.getInstance().switchLocale(LangUtils.RCLocale.LOCALE_US, context);
            }
            setPushLanguage(RongIMClient.PushLanguage.EN_US);
        } else {
            // Any other value, such as LOCALE_AUTO, goes to switchLocale. The push language then
            // follows what getLocale reports afterwards: EN_US only for LOCALE_US, otherwise
            // ZH_CN.
            RongConfigurationManager.getInstance().switchLocale(rcLocale, context);
            setPushLanguage(getLocale() == LangUtils.RCLocale.LOCALE_US
                    ? RongIMClient.PushLanguage.EN_US : RongIMClient.PushLanguage.ZH_CN);
            return true;
        }
        return true;
    }

    /**
     * 设置 PushLanguage 来获得推送语言的推送
     *
     * @param pushLanguage 需要切换的语言类型
     */
    public void setPushLanguage(final RongIMClient.PushLanguage pushLanguage) {
        RongIMClient.getInstance().setPushLanguage(pushLanguage, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The local push setting is written only on success. On error it keeps its old
                // value and nothing is reported to the caller.
                RongConfigurationManager.getInstance().setPushLanguage(context, pushLanguage);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
