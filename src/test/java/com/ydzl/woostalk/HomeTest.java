/*
 * Drives the home screen against the test server: each test signs users in, builds HomeActivity
 * with Robolectric, then checks what it shows or which activity it starts. Started intents are
 * read from the application's shadow queue. nextStarted only peeks at that queue, while open takes
 * the intent off it, so tests clear the queue before the action whose intent they check. The tests
 * cover the plus-menu scan of an album picture, the four home tabs, sign-out when the server
 * rejects the token, and the application's tracking of Home together with its pending intent.
 */
package com.ydzl.woostalk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.util.SessionManager;
import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.activity.LoginActivity;
import quateza.lww.com.xipin.activity.PayQrActivity;
import quateza.lww.com.xipin.activity.ScanActivity;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.my.WebViewActivity;
import quateza.lww.com.xipin.base.XipinApplication;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {
    /**
     * Leaves the intent queued, so a later peek or open still sees the same one; returns null when
     * nothing was started, which the final check in the tabs test relies on.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * Takes the next started intent off the queue, asserts that it targets type, and builds that
     * class from the same intent through setup so its extras reach the new screen; if nothing was
     * started, intent is null and getComponent throws.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks the "+" view, then calls the latest popup menu's click listener with the item at
     * index item, so no menu has to be laid out and tapped.
     */
    private static void chooseFromPlusMenu(HomeActivity home, int item) {
        home.findViewById(R.id.tv_home_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
    }

    // "+" → scan, through the album: a friend's QR picture opens their profile.
    @Test
    public void plusMenuScansAFriendsCodeFromTheAlbum() throws Exception {
        String friend = signIn("13900000039", "secret9");
        befriend(signIn("13900000031", "secret1"), friend);
        // The friend's user-info link is drawn as a QR bitmap and written as a lossless PNG into
        // the cache dir, so decoding the picture later gives back that link.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            PayQrActivity.createQrBitmap(ShareAndQrUtils.buildUserInfoUrl("13900000039")).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drops intents queued while Home was set up, so open below reads the one started by the
        // menu choice.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Index 1 must be the scan entry, because open asserts that the next started screen is
        // ScanActivity.
        chooseFromPlusMenu(home, 1);
        ScanActivity scan = open(ScanActivity.class);
        scan.findViewById(R.id.zxing_select_pic).performClick();
        // The picture button starts the album picker for a result; its request intent is needed to
        // hand the result back below.
        Intent album = shadowOf(scan).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // The album's reply is a one-element list of paths under select_result, holding the PNG
        // written above.
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // The scanner finishes only after decoding and looking up the code, so the test waits for
        // that before reading what it started.
        waitFor(scan::isFinishing);
        Intent profile = nextStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // target_id must be the uid taken from the friend's login reply.
        assertEquals(uid(friend), profile.getStringExtra("target_id"));
    }

    @Test
    public void homeHasFourTabsThatLoadTheirData() throws Exception {
        String friend = signIn("13900000009", "secret9");
        // The second sign-in is the user Home runs as: the Me tab below shows 13900000001, not the
        // friend.
        befriend(signIn("13900000001", "secret1"), friend);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_home);
        assertEquals(4, pager.getAdapter().getCount());
        String[] names = home.getResources().getStringArray(R.array.tab_names);
        assertEquals(4, names.length);
        TextView count = home.findViewById(R.id.tv_contacts_num);
        // One friend was added, so once the friend list arrives the contact counter starts with 1.
        waitFor(() -> count.getText().toString().startsWith("1"));
        // Index 3 is the last tab; its view shows the signed-in user's phone number as the name.
        Fragment me = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        assertEquals("13900000001", ((TextView) me.getView().findViewById(R.id.tv_user_name)).getText().toString());
        ViewGroup tabs = home.findViewById(R.id.tab_group_home);
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // On tab 3 the chat sub-tabs row is not shown; the next clicks return to tab 0 and pick
        // its group sub-tab.
        assertFalse(home.findViewById(R.id.ll_chat_tabs).isShown());
        tabs.getChildAt(0).performClick();
        home.findViewById(R.id.tv_tab_group).performClick();
        // Runs the queued main-looper tasks so the inner pager's page change and the alpha update
        // have happened before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_container)).getCurrentItem());
        assertEquals(1f, home.findViewById(R.id.tv_tab_group).getAlpha(), 0f);
        // Nothing was taken off the queue in this test, so a null peek means no activity was
        // started, and therefore no sign-out, at any point.
        assertNull("no sign-out", nextStarted());
    }

    @Test
    public void expiredTokenSignsOut() throws Exception {
        signIn("13900000003", "secret3");
        // Removing every server-side token makes the saved session's token fail on Home's first
        // request.
        server.store().tokens.clear();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The sign-out follows the server's reply, so the test waits until the queued intent
        // targets LoginActivity.
        waitFor(() -> nextStarted() != null && nextStarted().getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue(SessionManager.getInstance().getLoginJson().isEmpty());
        // The login screen is built from that same intent, and the latest toast at that point must
        // be the token_past_due text.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
        assertEquals(login.getString(R.string.token_past_due), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applicationTracksHomeAndReplaysThePendingIntent() throws Exception {
        signIn("13900000002", "secret2");
        XipinApplication app = (XipinApplication) RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // setup runs create, start and resume, so both flags must already be set here.
        assertTrue(app.isHomeActive());
        assertTrue(app.isForeground());
        Intent later = new Intent(app, WebViewActivity.class);
        // The intent is kept on the application and is expected to be started when Home comes back
        // to the front.
        app.setPendingIntent(later);
        home.pause();
        assertFalse(app.isForeground());
        home.stop();
        // Cleared so that the only intent left afterwards is the one replayed on return.
        shadowOf(app).clearNextStartedActivities();
        // Coming back through restart and resume starts the pending intent and clears it from the
        // application.
        home.restart().resume();
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(app.getPendingIntent());
        home.pause().stop().destroy();
        // After destroy Home must no longer count as active.
        assertFalse(app.isHomeActive());
    }
}
