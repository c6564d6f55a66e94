package com.ydzl.woostalk;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.SessionManager;
import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.activity.LoginActivity;
import quateza.lww.com.xipin.activity.my.WebViewActivity;
import quateza.lww.com.xipin.base.XipinApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void homeHasFourTabsThatLoadTheirData() throws Exception {
        String friend = signIn("13900000009", "secret9");
        befriend(signIn("13900000001", "secret1"), friend);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_home);
        assertEquals(4, pager.getAdapter().getCount());
        String[] names = home.getResources().getStringArray(R.array.tab_names);
        assertEquals(4, names.length);
        TextView count = home.findViewById(R.id.tv_contacts_num);
        waitFor(() -> count.getText().toString().startsWith("1"));
        assertEquals("13900000001", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        home.selectTab(3);
        assertEquals(3, pager.getCurrentItem());
        assertNull("no sign-out", nextStarted());
    }

    @Test
    public void expiredTokenSignsOut() throws Exception {
        signIn("13900000003", "secret3");
        server.store().tokens.clear();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> nextStarted() != null && nextStarted().getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue(SessionManager.getInstance().getLoginJson().isEmpty());
    }

    @Test
    public void applicationTracksHomeAndReplaysThePendingIntent() throws Exception {
        signIn("13900000002", "secret2");
        XipinApplication app = (XipinApplication) RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(app.isHomeActive());
        assertTrue(app.isForeground());
        Intent later = new Intent(app, WebViewActivity.class);
        app.setPendingIntent(later);
        home.pause();
        assertFalse(app.isForeground());
        shadowOf(app).clearNextStartedActivities();
        home.resume();
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(app.getPendingIntent());
        home.pause().stop().destroy();
        assertFalse(app.isHomeActive());
    }
}
