/*
 * Adds all three account fragments to one container at start and switches between them with show
 * and hide, so each keeps its state. The register and reset callbacks both return to the login tab
 * and prefill it. A kick-out extra in the start intent adds a toast after the login tab is shown.
 */
package quateza.lww.com.xipin.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.fragment.account.LoginFragment;
import quateza.lww.com.xipin.fragment.account.RegisterFragment;
import quateza.lww.com.xipin.fragment.account.ResetPasswordFragment;

/**
 * The launcher: holds the login, register and reset-password tabs and shows one at a time. A
 * finished registration or reset brings the login tab back with the phone filled in. After a forced
 * sign-out (ImManager.kickOut) it says why.
 */
public class LoginActivity extends BaseActivity {
    /**
     * The index order is the one switchTab uses: 0 login, 1 register, 2 reset.
     */
    private final Fragment[] tabs = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_login, 0);
    }

    @Override
    protected void initView() {
        final LoginFragment login = new LoginFragment();
        RegisterFragment register = new RegisterFragment();
        ResetPasswordFragment reset = new ResetPasswordFragment();
        // After a successful registration the login tab is shown first, then prefilled with the
        // phone number, country code and country name.
        register.setRegisterCallback((phone, countryCode, countryName) -> {
            switchTab(0);
            login.fillAccount(phone, countryCode, countryName);
        });
        reset.setListener((phone, countryCode, countryName) -> {
            switchTab(0);
            login.fillAccount(phone, countryCode, countryName);
        });
        tabs[0] = login;
        tabs[1] = register;
        tabs[2] = reset;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // When the activity is recreated, the fragment manager restores the old fragments in this
        // container; removing them stops the new ones from stacking over them.
        for (Fragment old : getSupportFragmentManager().getFragments()) {
            if (old.getId() == R.id.fl_login_container) {
                transaction.remove(old);
            }
        }
        for (Fragment tab : tabs) {
            transaction.add(R.id.fl_login_container, tab);
        }
        // commitNow lets the following switchTab show and hide the fragments at once.
        transaction.commitNow();
        switchTab(0);
        // Only the extra's presence matters; its value is never read.
        if (getIntent().hasExtra("kick_out_reason")) {
            showToastById(R.string.token_past_due);
        }
    }

    /**
     * 0 login, 1 register, 2 reset password.
     */
    public void switchTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commitNow();
    }
}
