/*
 * Shows a check mark next to the language currently in use, read from LocaleManager. A tap on
 * either row asks LocaleManager to switch, then moves the mark and recreates the screen.
 */
package quateza.lww.com.xipin.activity;

import android.os.Bundle;
import android.view.View;

import com.ydzl.woostalk.R;

import io.rong.imkit.utilities.LangUtils;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.locale.LocaleManager;

/** Switches the app and push language between Chinese and English through LocaleManager. */
public class ChangeLanguageActivity extends BaseActivity {

    private LocaleManager localeManager;
    private View chineseMark;
    private View englishMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_change_language, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_mine_language);
        findViewWithClick(R.id.ll_chinese, true);
        findViewWithClick(R.id.ll_english, true);
        chineseMark = findView(R.id.iv_chinese_selected);
        englishMark = findView(R.id.iv_english_selected);
        localeManager = new LocaleManager(this);
        showSelected(localeManager.getLocale());
    }

    private void showSelected(LangUtils.RCLocale locale) {
        // INVISIBLE rather than GONE keeps both rows the same height whichever is marked.
        chineseMark.setVisibility(locale == LangUtils.RCLocale.LOCALE_CHINA ? View.VISIBLE : View.INVISIBLE);
        englishMark.setVisibility(locale == LangUtils.RCLocale.LOCALE_US ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click whose id is not the Chinese row selects English.
        LangUtils.RCLocale target = v.getId() == R.id.ll_chinese ? LangUtils.RCLocale.LOCALE_CHINA : LangUtils.RCLocale.LOCALE_US;
        // Only a true return from setLocale updates the mark and recreates the screen, so the new
        // locale's resources load.
        if (localeManager.setLocale(target)) {
            showSelected(target);
            recreate();
        }
    }
}
