/*
 * Robolectric tests of the sign-in screens, run against a server supplied by ServerTest through
 * its call, registerUser, waitFor and server members. Most tests drive the LoginActivity's three
 * fragments through tab(). They type into EditTexts by id, click buttons, and then check toasts,
 * started intents and visibility. Results are cross-checked by posting directly to the login
 * endpoint with login(). Network-backed steps are awaited with waitFor before asserting.
 */
package com.ydzl.woostalk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.SessionManager;
import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.activity.LoginActivity;
import quateza.lww.com.xipin.activity.RegisterActivity;
import quateza.lww.com.xipin.activity.SelectCountryActivity;
import quateza.lww.com.xipin.activity.my.WebViewActivity;
import quateza.lww.com.xipin.base.XipinApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTest {
    private LoginActivity activity;

    private View tab(int index) {
        // One LoginActivity is built on first use and then reused, so every tab() call in a test
        // sees the same screen and the same field.
        activity = activity != null ? activity : Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Fragments are taken in fragment-manager order; the tests use 0 as the login form, 1 as
        // the registration form and 2 as the password-reset form.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(index);
        return fragment.getView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Logs in over the raw endpoint, not the UI. Values are pasted into the JSON as-is, so phone
     * and password must not contain quotes. Success means the reply text contains
     * "\"success\":true".
     */
    private boolean login(String phone, String password) throws Exception {
        return call("POST", "userAccount/login", "{\"username\":\"" + phone + "\",\"password\":\"" + password + "\"}",
                "application/json").contains("\"success\":true");
    }

    private static Intent nextStarted() {
        // The peek leaves the intent in place, so calling this again returns the same started
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void appStartsToTheLoginForm() {
        View login = tab(0);
        assertTrue(RuntimeEnvironment.getApplication() instanceof XipinApplication);
        for (int id : new int[]{R.id.cet_login_phone, R.id.cet_login_password, R.id.ll_country_select, R.id.btn_login,
                R.id.tv_register, R.id.tv_find_passsword}) {
            assertTrue(login.findViewById(id).isShown());
        }
        assertEquals("+86", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());
        // Only the login form is visible at start; the register link swaps the visible form.
        assertFalse(tab(1).isShown());
        login.findViewById(R.id.tv_register).performClick();
        assertTrue(tab(1).isShown());
        assertFalse(login.isShown());
    }

    @Test
    public void recreatedLoginScreenKeepsOneFormPerTab() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.recreate();
        // After recreation there are still exactly three fragments, one per form, rather than a
        // second set added on top of the restored ones.
        assertEquals(3, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void logsInToHome() throws Exception {
        registerUser("13800000001", "secret1");
        View login = tab(0);
        type(login, R.id.cet_login_phone, "13800000001");
        type(login, R.id.cet_login_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> nextStarted() != null);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SessionManager.getInstance().getLoginJson().contains("13800000001"));
        // A successful login opens the home screen, stores the login JSON holding the phone
        // number, and finishes the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginIsRefusedByTheFormAndByTheServer() throws Exception {
        View login = tab(0);
        login.findViewById(R.id.btn_login).performClick();
        // Validation runs in two stages before any request: first the empty-phone toast, then the
        // toast for a password containing spaces.
        assertEquals(activity.getString(R.string.seal_login_toast_phone_number_is_null), ShadowToast.getTextOfLatestToast());
        type(login, R.id.cet_login_phone, "13800000002");
        type(login, R.id.cet_login_password, "a b cde");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.seal_login_toast_password_cannot_contain_spaces), ShadowToast.getTextOfLatestToast());

        registerUser("13800000002", "secret2");
        type(login, R.id.cet_login_password, "wrongpw");
        // Old toasts are cleared, so the waitFor below waits for the server's reply toast rather
        // than finding the earlier validation toast.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(nextStarted());
        // A rejected password starts no activity and leaves the stored login empty.
        assertTrue(SessionManager.getInstance().getLoginJson().isEmpty());
    }

    @Test
    public void smsCodeStartsTheCountdown() throws Exception {
        View login = tab(0);
        Button send = login.findViewById(R.id.btn_send_code_login);
        type(login, R.id.cet_login_phone, "1380000");
        send.performClick();
        // A seven-digit number is refused locally with the phone-error toast, and no code is sent.
        assertEquals(activity.getString(R.string.erroe_phone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.cet_login_phone, "13800000003");
        send.performClick();
        assertFalse(send.isEnabled());
        // The button stays disabled and its label changes to a countdown ending with the same
        // suffix the reset test waits for.
        waitFor(() -> send.getText().toString().endsWith("秒"));
        // The server recorded a six-character code for the number.
        assertEquals(6, server.smsCodeFor("13800000003").length());
    }

    @Test
    public void registersThenFillsTheLoginForm() throws Exception {
        tab(0).findViewById(R.id.tv_register).performClick();
        View form = tab(1);
        type(form, R.id.cet_reg_phone, "13800000004");
        form.findViewById(R.id.btn_reg_send_code).performClick();
        waitFor(() -> server.smsCodeFor("13800000004") != null);
        // Always types a code different from the one issued: if the server's code is "000000" the
        // test types "111111", otherwise "000000".
        type(form, R.id.cet_reg_code, "000000".equals(server.smsCodeFor("13800000004")) ? "111111" : "000000");
        type(form, R.id.cet_reg_password, "secret4");
        type(form, R.id.cet_confirm_password, "secret4");
        form.findViewById(R.id.btn_register).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The wrong code must leave no account behind, which a direct login confirms.
        assertFalse("a wrong code is refused", login("13800000004", "secret4"));

        type(form, R.id.cet_reg_code, server.smsCodeFor("13800000004"));
        form.findViewById(R.id.btn_register).performClick();
        // After registration succeeds, a dialog fragment tagged "logout_dialog" appears; its
        // positive button returns to the login form with the phone filled in.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("logout_dialog") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("logout_dialog").getView();
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        assertTrue(tab(0).isShown());
        assertEquals("13800000004", ((TextView) tab(0).findViewById(R.id.cet_login_phone)).getText().toString());
        assertTrue(login("13800000004", "secret4"));
    }

    @Test
    public void resetsThePassword() throws Exception {
        registerUser("13800000005", "oldpass");
        tab(0).findViewById(R.id.tv_find_passsword).performClick();
        View form = tab(2);
        assertTrue(form.isShown());
        type(form, R.id.cet_phone, "13800000005");
        form.findViewById(R.id.btn_send_code).performClick();
        // The countdown label shows the code request went through before the test reads the code
        // from the server.
        waitFor(() -> ((Button) form.findViewById(R.id.btn_send_code)).getText().toString().endsWith("秒"));
        type(form, R.id.cet_code, server.smsCodeFor("13800000005"));
        type(form, R.id.cet_password, "newpass");
        type(form, R.id.cet_confirm_password, "newpass");
        form.findViewById(R.id.btn_confirm).performClick();
        // The reset form hides itself on success and shows the login form with the phone carried
        // over.
        waitFor(() -> !form.isShown());
        assertTrue(tab(0).isShown());
        assertEquals("13800000005", ((TextView) tab(0).findViewById(R.id.cet_login_phone)).getText().toString());
        assertTrue(login("13800000005", "newpass"));
        // The reset replaces the password: the new one works and the old one is refused.
        assertFalse(login("13800000005", "oldpass"));
    }

    @Test
    public void agreementOpensInTheWebPage() {
        tab(0).findViewById(R.id.tv_use_agreement).performClick();
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The agreement link starts WebViewActivity, and the page's WebView loads exactly the URL
        // passed in the "weburl" extra.
        assertEquals(intent.getStringExtra("weburl"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void countryPickerReturnsTheChosenRegion() throws Exception {
        tab(0).findViewById(R.id.ll_country_select).performClick();
        // The picker is started for a result, so its intent is taken from the activity-for-result
        // queue.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_country);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // A measure and a large fixed layout make the list bind its rows. Rows that don't fit stay
        // unbound, return null below and are skipped.
        list.layout(0, 0, 1000, 3000);
        int hk = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && "+852".equals(((TextView) row.itemView.findViewById(R.id.tv_code)).getText().toString())) {
                hk = i;
                row.itemView.performClick();
                break;
            }
        }
        assertTrue(hk >= 0);
        assertTrue(picker.isFinishing());
        // Robolectric doesn't deliver results between activities, so the picker's result intent is
        // handed back by hand before the code label is checked.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+852", ((TextView) tab(0).findViewById(R.id.tv_country_code)).getText().toString());
    }

    @Test
    public void olderRegisterFormSendsToTheServer() throws Exception {
        Activity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(form.getWindow().getDecorView(), R.id.edit_input_name, "Ann");
        type(form.getWindow().getDecorView(), R.id.edit_input_register_phone, "13800000006");
        type(form.getWindow().getDecorView(), R.id.edit_input_register_pwd, "secret6");
        form.findViewById(R.id.btn_register).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The older RegisterActivity form sends no SMS code, so the server must not create the
        // account.
        assertFalse("without an SMS code the server refuses", login("13800000006", "secret6"));
    }
}
