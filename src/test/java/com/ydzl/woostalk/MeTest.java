/*
 * Exercises the Me tab and its settings screens end to end against the test server, connecting the
 * IM client where a screen needs it. Each test signs in, builds a screen, clicks its views and
 * then checks up to three places: intents in the application's start queue, values in the server
 * store read through stored, and the local session. Chains of screens are wired by hand: open
 * builds a screen from an intent that was started, and returnResult hands a finished screen's
 * result back to the screen that asked for it. nextStarted takes intents off the shared queue, so
 * tests clear it before the click whose intent they read.
 */
package com.ydzl.woostalk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quateza.baselibrary.utils.qrcode.barcodescanner.DecoratedBarcodeView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import app.util.SessionManager;
import app.util.model.QrCodeType;
import io.rong.imkit.RongConfigurationManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.LangUtils;
import io.rong.imlib.RongIMClient;
import lib.base.common.utils.qrcode.QrImageDecoder;
import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.activity.ChangeLanguageActivity;
import quateza.lww.com.xipin.activity.LoginActivity;
import quateza.lww.com.xipin.activity.PayQrActivity;
import quateza.lww.com.xipin.activity.ScanActivity;
import quateza.lww.com.xipin.activity.SearchFriendActivity;
import quateza.lww.com.xipin.activity.im.ConversationActivity;
import quateza.lww.com.xipin.activity.my.*;
import quateza.lww.com.xipin.ui.view.SettingItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends ServerTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the intent off the queue, so each call returns another one and null once none is left;
     * tests rely on null to prove a click started nothing.
     */
    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Asserts that the intent targets type before building the screen through setup, so a wrong
     * navigation fails here and never builds a different screen.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Parses the login reply as JSON and reads one field of its userInfo object, e.g. woostalkId.
     */
    private static String info(String login, String key) throws Exception {
        return new JSONObject(login).getJSONObject("userInfo").getString(key);
    }

    /**
     * The user-info record the server keeps under this login's uid; tests read from it the values
     * the app sent.
     */
    private Map<String, Object> stored(String login) {
        return server.store().infos.get(uid(login));
    }

    /** Connects the IM client with the token from login, as LoginFragment does. */
    private static void connectIm(String login) throws Exception {
        // The IM token is read from rongyunToken.token in the login reply.
        String token = new JSONObject(login).getJSONObject("rongyunToken").getString("token");
        RongIM.getInstance().connect(token, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        // connect reports back through callbacks that do nothing here, so success is detected by
        // waiting until the IM's current user id equals this login's uid.
        waitFor(() -> uid(login).equals(RongIM.getInstance().getCurrentUserId()));
    }

    /**
     * Reads the text of the TextView with this id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window of the screen, title bar included.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A new start of the app on a system in {@code system}: the Application is created again over the saved preferences. */
    private static void restart(String system) {
        // Changes the device locale qualifiers, then runs the Application's onCreate again so it
        // rebuilds its state from the preferences saved so far.
        RuntimeEnvironment.setQualifiers(system);
        app().onCreate();
    }

    /** The login form's button and Home's first tab, as the app shows them now. */
    private static String startTexts() {
        // Builds a new LoginActivity and a new HomeActivity and joins the login button's text and
        // the private-chat tab's text with one space, e.g. "登录 私聊".
        return text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btn_login) + " "
                + text(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.tv_tab_private);
    }

    /**
     * Sends one ACTION_DOWN at (1, 1) to each Switch child of the item and does not click the row;
     * the tests then expect the switch to change only after the server replies.
     */
    private static void touchSwitch(SettingItemView item) {
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i) instanceof Switch) {
                long t = SystemClock.uptimeMillis();
                item.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            }
        }
    }

    /**
     * Waits until the adapter holds a row at position, then measures and lays the list out at
     * exactly 1080 by 4000, because findViewHolderForAdapterPosition returns null for a row that
     * has not been laid out; the click then goes to that row's item view.
     */
    private static void clickRow(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Finishes the screen's result into its caller, as the framework does. */
    private static void returnResult(Activity caller, Activity callee) {
        // The callee must already be finishing, or its result code and data are not final.
        assertTrue(callee.isFinishing());
        // Takes the caller's started-for-result request and delivers the callee's result under it,
        // so a chain of screens is unwound one caller at a time.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static File image(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        // A blank 8 by 8 PNG in the cache dir, giving the pickers a real image file to return.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The cast fails until the view holds a bitmap drawable, so callers wait for one before
     * reading it.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The background of a chat opened the way the app opens one. */
    private static ImageView chatBackground() {
        // Clears the queue so that nextStarted returns the intent that startConversation queues
        // for the chat with target pal.
        shadowOf(app()).clearNextStartedActivities();
        RongIM.getInstance().startConversation(app(), io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "pal", "Pal");
        return Robolectric.buildActivity(ConversationActivity.class, nextStarted()).setup().get().findViewById(R.id.iv_chat_bg);
    }

    // the Me tab shows the signed-in user and each entry opens its screen.
    @Test
    public void meTabShowsTheUserAndOpensItsEntries() throws Exception {
        String login = signIn("13700000001", "secret1");
        connectIm(login);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Selects tab 3 directly instead of clicking the tab bar.
        home.selectTab(3);
        View me = ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.vp_home)).getAdapter()).getItem(3).getView();
        assertEquals("13700000001", text(me, R.id.tv_user_name));
        assertEquals("woostalk号:" + info(login, "woostalkId"), text(me, R.id.tv_user_woostalk_id));
        // No inviter has been bound yet, so the inviter row shows the nonactivated text.
        assertEquals(home.getString(R.string.nonactivated), ((SettingItemView) me.findViewById(R.id.siv_inviter_code)).getValue());
        shadowOf(app()).clearNextStartedActivities();
        // Each pair is a row id and the screen its click must start; the loop clicks them in this
        // order and reads each intent at once, so the queue never holds two.
        Object[][] entries = {{R.id.siv_pay, VipActivity.class}, {R.id.siv_vip_date, MyVipActivity.class},
                {R.id.siv_vip_power, VipPowerActivity.class}, {R.id.siv_setting_account, AccountSettingActivity.class},
                {R.id.siv_language, ChangeLanguageActivity.class}, {R.id.siv_about, AboutUsActivity.class},
                {R.id.ll_user_info, MyAccountActivity.class}, {R.id.siv_ai, AIRecognitionActivity.class},
                {R.id.siv_inviter_code, InviterCodeActivity.class}, {R.id.siv_setting_qrcode, QrCodeDisplayActivity.class}};
        Intent intent = null;
        for (Object[] entry : entries) {
            me.findViewById((Integer) entry[0]).performClick();
            intent = nextStarted();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
        }
        // The last entry, the QR code row, carries the user's uid as target_id.
        assertEquals(uid(login), intent.getStringExtra("target_id"));
        // Built directly, the VIP power screen's text contains vip_power_1.
        Activity power = open(VipPowerActivity.class, new Intent(home, VipPowerActivity.class));
        assertTrue(shadowOf(power.getWindow().getDecorView()).innerText().contains(power.getString(R.string.vip_power_1)));

        me.findViewById(R.id.siv_feedback).performClick();
        // The feedback row starts an intent with a data URI rather than a component; its targetId
        // is service and its path contains customer_service.
        Uri chat = nextStarted().getData();
        assertEquals("service", chat.getQueryParameter("targetId"));
        assertTrue(chat.getPath().contains("customer_service"));
    }

    // a new avatar is picked, uploaded and saved; the nickname and the account id are edited.
    @Test
    public void myAccountChangesAvatarNameAndId() throws Exception {
        String login = signIn("13700000002", "secret2");
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
        MyAccountActivity account = controller.get();
        account.findViewById(R.id.uiv_userinfo).performClick();
        // Runs the pending fragment transaction so the picture dialog exists and can be found by
        // its tag.
        account.getSupportFragmentManager().executePendingTransactions();
        View dialog = account.getSupportFragmentManager().findFragmentByTag("select_picture_dialog").getView();
        dialog.findViewById(R.id.dialog_tv_photo_album).performClick();
        // The album entry starts an ACTION_PICK request for a result.
        Intent pick = shadowOf(account).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = image("avatar.png");
        // The chosen picture comes back as a file URI in the result data.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the server holds the url before the app's reply saves it in the session
        waitFor(() -> !stored(login).get("avaterUrl").toString().isEmpty()
                && SessionManager.getInstance().getLoginJson().contains(stored(login).get("avaterUrl").toString()));
        // Downloading the stored url gives back as many bytes as the PNG file holds, so the upload
        // kept the whole picture.
        String url = stored(login).get("avaterUrl").toString();
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertEquals(photo.length(), in.readAllBytes().length);
        }
        assertTrue(SessionManager.getInstance().getLoginJson().contains(url));

        account.findViewById(R.id.siv_nickname).performClick();
        // The nickname row starts UpdateNameActivity for a result.
        UpdateNameActivity name = open(UpdateNameActivity.class, shadowOf(account).peekNextStartedActivityForResult().intent);
        ((EditText) name.findViewById(R.id.et_update_value)).setText("Lily");
        // The title bar's right text is the save action.
        name.getTitleBar().getTvRight().performClick();
        waitFor(name::isFinishing);
        // The account screen shows the new name only once the editor's result has been handed back
        // to it.
        returnResult(account, name);
        assertEquals("Lily", ((SettingItemView) account.findViewById(R.id.siv_nickname)).getValue());
        assertEquals("Lily", stored(login).get("nickName"));

        // The account screen is paused and stopped here and restarted below; after the restart the
        // id row shows the new value, so it is reloaded on resume. The id row starts its editor
        // with a plain start, read through nextStarted.
        controller.pause().stop();
        shadowOf(app()).clearNextStartedActivities();
        account.findViewById(R.id.siv_saccount).performClick();
        UpdateStAccountActivity id = open(UpdateStAccountActivity.class, nextStarted());
        ((EditText) id.findViewById(R.id.et_update_value)).setText("lily_2024");
        id.getTitleBar().getTvRight().performClick();
        waitFor(id::isFinishing);
        controller.restart().resume();
        assertEquals("lily_2024", ((SettingItemView) account.findViewById(R.id.siv_saccount)).getValue());
        assertEquals("lily_2024", stored(login).get("woostalkId"));
        account.findViewById(R.id.siv_saccount).performClick();
        // Once the id is set, clicking its row starts nothing, so the id can change only once.
        assertNull("the id can be set once", nextStarted());
    }

    // more info sets the region through province, city and district, the signature and the gender once.
    @Test
    public void moreInfoSetsRegionSignatureAndGender() throws Exception {
        String login = signIn("13700000003", "secret3");
        ActivityController<UpdateUserInfoActivity> controller = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup();
        UpdateUserInfoActivity more = controller.get();
        more.findViewById(R.id.siv_address).performClick();
        // The region is picked over three lists, province, city and district, each screen starting
        // the next for a result.
        Activity province = open(UpdateAdressActivityActivity.class, shadowOf(more).peekNextStartedActivityForResult().intent);
        clickRow(province.findViewById(R.id.rc_address_list), 0);
        Activity city = open(UpdateCityActivityActivity.class, shadowOf(province).peekNextStartedActivityForResult().intent);
        clickRow(city.findViewById(R.id.rc_city_list), 0);
        Activity district = open(UpdateAreActivity.class, shadowOf(city).peekNextStartedActivityForResult().intent);
        clickRow(district.findViewById(R.id.rc_area_list), 0);
        // Results go back innermost first: district into city, city into province, province into
        // the info screen.
        returnResult(city, district);
        returnResult(province, city);
        returnResult(more, province);
        waitFor(() -> !stored(login).get("district").toString().isEmpty());
        // The saved district joins exactly three parts with "-".
        assertEquals(3, stored(login).get("district").toString().split("-").length);

        controller.pause().stop();
        shadowOf(app()).clearNextStartedActivities();
        more.findViewById(R.id.siv_sign).performClick();
        UpdateSignActivity sign = open(UpdateSignActivity.class, nextStarted());
        ((EditText) sign.findViewById(R.id.et_update_value)).setText("hello there");
        sign.getTitleBar().getTvRight().performClick();
        waitFor(sign::isFinishing);
        more.findViewById(R.id.siv_gender).performClick();
        UpdateGenderActivity gender = open(UpdateGenderActivity.class, nextStarted());
        gender.findViewById(R.id.tv_gender_woman).performClick();
        waitFor(gender::isFinishing);
        // After restart and resume the screen shows the sign, gender and address the server now
        // holds.
        controller.restart().resume();
        assertEquals("hello there", ((SettingItemView) more.findViewById(R.id.siv_sign)).getValue());
        assertEquals(more.getString(R.string.seal_gender_female), ((SettingItemView) more.findViewById(R.id.siv_gender)).getValue());
        assertEquals(stored(login).get("district"), ((SettingItemView) more.findViewById(R.id.siv_address)).getValue());
        // Choosing the woman entry stores gender 1 on the server.
        assertEquals(1, stored(login).get("gender"));
        more.findViewById(R.id.siv_gender).performClick();
        // With a gender set, a second click only shows the set_sex toast and starts nothing.
        assertEquals(more.getString(R.string.set_sex), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    // my QR card is saved and shared; another user scans it and is offered a friend request.
    @Test
    public void myQrCardIsSavedSharedAndScanned() throws Exception {
        String owner = signIn("13700000004", "secret4");
        // QrCodeType.PRIVATE makes the card a personal code for the uid in target_id.
        Intent show = new Intent(app(), QrCodeDisplayActivity.class).putExtra("target_id", uid(owner))
                .putExtra("qrcode_display", QrCodeType.PRIVATE);
        QrCodeDisplayActivity card = open(QrCodeDisplayActivity.class, show);
        assertEquals("13700000004", text(card, R.id.profile_tv_qr_info_main));
        Bitmap qr = shown(card.findViewById(R.id.profile_iv_qr_code));
        // Decoding the shown bitmap gives text that contains the owner's phone number.
        assertTrue(QrImageDecoder.decode(qr).contains("13700000004"));

        card.findViewById(R.id.profile_tv_qr_share_to_sealtalk).performClick();
        // Before the card is saved, the in-app share only shows the save_location toast.
        assertEquals(card.getString(R.string.save_location), ShadowToast.getTextOfLatestToast());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.findViewById(R.id.profile_tv_qr_save_phone).performClick();
        // With the storage permission granted, saving to the phone ends with the save_success
        // toast.
        waitFor(() -> card.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        card.findViewById(R.id.profile_tv_qr_share_to_sealtalk).performClick();
        // After saving, the in-app share starts ForwardActivity for a result, passing the saved
        // image path under qr; that file is not empty.
        Intent forward = shadowOf(card).getNextStartedActivityForResult().intent;
        shadowOf(app()).clearNextStartedActivities();
        assertEquals(ForwardActivity.class.getName(), forward.getComponent().getClassName());
        assertTrue(new File(forward.getStringExtra("qr")).length() > 0);
        card.findViewById(R.id.profile_tv_qr_share_to_wechat).performClick();
        card.getSupportFragmentManager().executePendingTransactions();
        // The external share shows a list dialog; item 0 sends the image, as EXTRA_STREAM, to the
        // share component checked by class name.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent share = nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertNotNull(share.getExtras().get(Intent.EXTRA_STREAM));

        String scanner = signIn("13700000005", "secret5");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).onPreviewFrame(qr);
        waitFor(scan::isFinishing);
        Intent found = nextStarted();
        assertEquals(SearchFriendActivity.class.getName(), found.getComponent().getClassName());
        // Scanning a personal code opens SearchFriendActivity marked scan_qr, with the owner's
        // account in user_info.
        assertEquals("scan_qr", found.getStringExtra("from_page"));
        assertEquals(uid(owner), ((com.quateza.baselibrary.bean.response.SearchFriendInResponseEntity)
                found.getSerializableExtra("user_info")).getUserInfo().getUserAccountId());
    }

    // a group's QR card lets the scanner join; other codes are refused.
    @Test
    public void groupQrJoinsAndOtherCodesAreRefused() throws Exception {
        String owner = signIn("13700000006", "secret6");
        // Creates a group through the HTTP API as the owner; the reply's newGroupId is the group's
        // id.
        String created = callAs(token(owner), "POST", "group/create",
                "{\"userAccountId\":\"" + uid(owner) + "\",\"groupName\":\"Hikers\",\"members\":[]}", "application/json");
        String groupId = new JSONObject(created).getString("newGroupId");
        // The owner is passed to makeMember before the card is shown.
        makeMember(uid(owner));
        Intent show = new Intent(app(), QrCodeDisplayActivity.class).putExtra("target_id", groupId)
                .putExtra("qrcode_display", QrCodeType.GROUP).putExtra("group_nick_name", "Hikers")
                .putExtra("group_members", "1");
        QrCodeDisplayActivity card = open(QrCodeDisplayActivity.class, show);
        // group_members "1" is shown as "1人".
        assertEquals("1人", text(card, R.id.profile_tv_qr_info_sub));
        String code = server.store().accounts.get(uid(owner)).get("inviteCode").toString();
        // The owner's invite code is filled in after a reply and ends the inviteCode text.
        waitFor(() -> text(card, R.id.profile_tv_inviteCode).endsWith(code));
        Bitmap qr = shown(card.findViewById(R.id.profile_iv_qr_code));

        String joiner = signIn("13700000007", "secret7");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        DecoratedBarcodeView camera = scan.findViewById(R.id.zxing_barcode_scanner);
        // A plain web link is not recognised: the scanner shows zxing_qr_can_not_recognized and
        // stays open.
        camera.onPreviewFrame(PayQrActivity.createQrBitmap("https://example.org/menu"));
        assertEquals(scan.getString(R.string.zxing_qr_can_not_recognized), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        camera.onPreviewFrame(qr);
        waitFor(scan::isFinishing);
        // After scanning the group card, the joiner's uid is in the server's member list for the
        // group.
        assertTrue(server.store().members.get(groupId).stream().anyMatch(m -> uid(joiner).equals(m.get("userAccountId"))));
    }

    // the inviter code takes exactly 8 characters, is bound on the server, then shows the records.
    @Test
    public void inviterCodeNeedsEightCharactersAndIsBound() throws Exception {
        String inviter = signIn("13700000008", "secret8");
        String code = server.store().accounts.get(uid(inviter)).get("inviteCode").toString();
        String login = signIn("13700000009", "secret9");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View me = ((FragmentPagerAdapter) ((ViewPager) home.get().findViewById(R.id.vp_home)).getAdapter()).getItem(3).getView();
        shadowOf(app()).clearNextStartedActivities();
        me.findViewById(R.id.siv_inviter_code).performClick();
        InviterCodeActivity screen = open(InviterCodeActivity.class, nextStarted());
        TextView save = screen.getTitleBar().getTvRight();
        EditText input = screen.findViewById(R.id.cet_update_staccount);
        // One character short of the code leaves the save action unclickable; the whole code makes
        // it clickable.
        input.setText(code.substring(0, 7));
        assertFalse(save.isClickable());
        input.setText(code);
        assertTrue(save.isClickable());
        save.performClick();
        waitFor(screen::isFinishing);
        assertEquals(code, server.store().accounts.get(uid(login)).get("inviterId"));
        // Pausing and resuming Home makes the Me tab show the bound code.
        home.pause().resume();
        assertEquals(code, ((SettingItemView) me.findViewById(R.id.siv_inviter_code)).getValue());

        // With the session switched to the inviter and invitationCode passed in, the screen opens
        // read-only: the save action is gone and the record list loads the one user who bound the
        // code.
        SessionManager.getInstance().saveUserInfo(inviter);
        InviterCodeActivity mine = Robolectric.buildActivity(InviterCodeActivity.class,
                new Intent(app(), InviterCodeActivity.class).putExtra("invitationCode", code)).setup().get();
        assertEquals(View.GONE, mine.findViewById(R.id.tv_right).getVisibility());
        RecyclerView records = mine.findViewById(R.id.recyclerView_invitation_man);
        waitFor(() -> records.getAdapter().getItemCount() == 1);
    }

    // plans are listed; Alipay shows the order's QR code; the order stays unpaid, so no membership.
    @Test
    public void vipOrderShowsItsQrCodeAndStaysUnpaid() throws Exception {
        String login = signIn("13700000010", "secret10");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView plans = vip.findViewById(R.id.recyclerView);
        // The test waits for more than three plans before choosing one.
        waitFor(() -> plans.getAdapter().getItemCount() > 3);
        vip.findViewById(R.id.tv_alupay).performClick();
        // Paying before a plan is chosen only shows the vip_type toast.
        assertEquals(vip.getString(R.string.vip_type), ShadowToast.getTextOfLatestToast());
        clickRow(plans, 1);
        vip.findViewById(R.id.tv_alupay).performClick();
        Intent pay = nextStarted();
        // This pay button sends pay_type 1 to the QR pay screen.
        assertEquals(1, pay.getIntExtra("pay_type", 0));
        PayQrActivity qr = open(PayQrActivity.class, pay);
        waitFor(() -> ((ImageView) qr.findViewById(R.id.img_pay_qr_img)).getDrawable() instanceof BitmapDrawable);
        // The QR image appears after the order reply; decoding it must give the order's
        // payCodeUrl, and picking row 1 made an order of type 2 with status "0".
        String link = QrImageDecoder.decode(shown(qr.findViewById(R.id.img_pay_qr_img)));
        Map<String, Object> order = server.store().orders.values().iterator().next();
        assertEquals(order.get("payCodeUrl"), link);
        assertEquals(2, ((Number) order.get("type")).intValue());
        assertEquals("0", order.get("status"));

        MyVipActivity status = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        // With only an unpaid order, the status screen shows not_vip and its pay action leads back
        // to VipActivity.
        waitFor(() -> status.getString(R.string.not_vip).equals(text(status, R.id.tv_vip_type)));
        status.findViewById(R.id.tv_pay).performClick();
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());

        makeMember(uid(login));
        MyVipActivity member = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        waitFor(() -> member.getString(R.string.become_vip).equals(text(member, R.id.tv_vip_type)));
        // Once the user is a member, the time text is longer than the bare vip_date1 label, so
        // something follows the label.
        assertTrue(text(member, R.id.tv_vip_time).length() > member.getString(R.string.vip_date1).length());
    }

    // WeChat pay creates an unpaid order and hands it to the WeChat SDK.
    @Test
    public void wechatPayCreatesAnUnpaidOrder() throws Exception {
        signIn("13700000011", "secret11");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView plans = vip.findViewById(R.id.recyclerView);
        waitFor(() -> plans.getAdapter().getItemCount() > 3);
        clickRow(plans, 0);
        vip.findViewById(R.id.tv_wx_pay).performClick();
        // The server order and the out_trade_no saved in the session preferences both appear only
        // after replies, so the wait covers both.
        waitFor(() -> !server.store().orders.isEmpty()
                && !app().getSharedPreferences("session", 0).getString("out_trade_no", "").isEmpty());
        Map<String, Object> order = server.store().orders.values().iterator().next();
        assertEquals(order.get("outTradeNo"), app().getSharedPreferences("session", 0).getString("out_trade_no", ""));
        assertEquals("0", order.get("status"));
    }

    // each privacy switch is saved on the server before it flips; the blacklist opens.
    @Test
    public void privacySwitchesAreSavedBeforeTheyFlip() throws Exception {
        String login = signIn("13700000012", "secret12");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        SettingItemView byPhone = privacy.findViewById(R.id.siv_search_phone);
        SettingItemView hidePhone = privacy.findViewById(R.id.siv_hide_phone);
        // Defaults: findable by phone is on and phone hiding is off.
        assertTrue(byPhone.isChecked());
        assertFalse(hidePhone.isChecked());
        touchSwitch(byPhone);
        // The touch alone does not flip the switch; it changes only after the server has taken the
        // new value.
        assertTrue("flips only on the reply", byPhone.isChecked());
        waitFor(() -> !byPhone.isChecked());
        Map<String, Object> settings = server.store().settings.get(uid(login));
        // The server keeps 0 for isAllowFindmeByTelphone and 1 for isHidePhone, and a reopened
        // screen reads both back.
        assertEquals(0, settings.get("isAllowFindmeByTelphone"));
        touchSwitch(hidePhone);
        waitFor(hidePhone::isChecked);
        assertEquals(1, stored(login).get("isHidePhone"));
        PrivacyActivity reopened = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertFalse(((SettingItemView) reopened.findViewById(R.id.siv_search_phone)).isChecked());
        assertTrue(((SettingItemView) reopened.findViewById(R.id.siv_hide_phone)).isChecked());
        reopened.findViewById(R.id.siv_blacklist).performClick();
        assertEquals(BlackListActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }

    // message and poke reminders are saved and kept; the do-not-disturb window takes times.
    @Test
    public void messageRemindersAreSavedAndDoNotDisturbTakesTimes() throws Exception {
        String login = signIn("13700000013", "secret13");
        connectIm(login);
        NewMessageRemindActivity remind = Robolectric.buildActivity(NewMessageRemindActivity.class).setup().get();
        SettingItemView messages = remind.findViewById(R.id.siv_remind);
        SettingItemView poke = remind.findViewById(R.id.siv_poke);
        touchSwitch(messages);
        waitFor(() -> !messages.isChecked());
        touchSwitch(poke);
        waitFor(() -> !poke.isChecked());
        Map<String, Object> settings = server.store().settings.get(uid(login));
        // Both notification settings are stored as 0 and stay off on a reopened screen.
        assertEquals(0, settings.get("isReciveEssageNotification"));
        assertEquals(0, settings.get("isRecivePokeNotification"));
        NewMessageRemindActivity reopened = Robolectric.buildActivity(NewMessageRemindActivity.class).setup().get();
        assertFalse(((SettingItemView) reopened.findViewById(R.id.siv_remind)).isChecked());
        assertFalse(((SettingItemView) reopened.findViewById(R.id.siv_poke)).isChecked());

        reopened.findViewById(R.id.siv_notice).performClick();
        MessageDonotDisturbSettingActivity window = open(MessageDonotDisturbSettingActivity.class, shadowOf(reopened).getNextStartedActivity());
        SettingItemView start = window.findViewById(R.id.siv_start_time);
        SettingItemView toggle = window.findViewById(R.id.siv_donot_distrab);
        // Turning do-not-disturb on through setChecked makes the start time row shown.
        for (int i = 0; i < toggle.getChildCount(); i++) {
            if (toggle.getChildAt(i) instanceof Switch) {
                ((Switch) toggle.getChildAt(i)).setChecked(true);
            }
        }
        assertTrue(start.isShown());
        start.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 22:05 and confirms, so the row's value starts with "22:05".
        picker.updateTime(22, 5);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertTrue(start.getValue().startsWith("22:05"));
    }

    // a built-in background is set after its preview; an album picture is uploaded and saved as the chat cover.
    @Test
    public void chatBackgroundFromBuiltInsOrTheAlbum() throws Exception {
        String login = signIn("13700000014", "secret14");
        SelectChatBgActivity select = Robolectric.buildActivity(SelectChatBgActivity.class).setup().get();
        // Row 1 of the background grid opens a preview with image_preview_type 4663, whose tv_set
        // action applies that background.
        clickRow(select.findViewById(R.id.rl_bg_content), 1);
        Intent preview = shadowOf(select).peekNextStartedActivityForResult().intent;
        assertEquals(4663, preview.getIntExtra("image_preview_type", 0));
        ImagePreviewActivity builtIn = open(ImagePreviewActivity.class, preview);
        builtIn.findViewById(R.id.tv_set).performClick();
        returnResult(select, builtIn);
        // The built-in choice is saved as a name ending in seal_default_chat_bg2, without an
        // upload.
        assertTrue(SessionManager.getInstance().getChatBg().endsWith("seal_default_chat_bg2"));
        assertEquals(select.getString(R.string.seal_select_chat_bg_set_success), ShadowToast.getTextOfLatestToast());
        ImageView builtInShown = chatBackground();
        // A chat opened after that shows a drawable as its background.
        waitFor(() -> builtInShown.getDrawable() != null);

        select.findViewById(R.id.siv_album).performClick();
        Intent selector = shadowOf(select).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image("bg.png").getAbsolutePath());
        // The album result is a one-element select_result list; it opens a preview with type 4679,
        // whose right title action uploads the picture.
        shadowOf(select).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent albumPreview = shadowOf(select).peekNextStartedActivityForResult().intent;
        assertEquals(4679, albumPreview.getIntExtra("image_preview_type", 0));
        ImagePreviewActivity album = open(ImagePreviewActivity.class, albumPreview);
        album.getTitleBar().getTvRight().performClick();
        waitFor(album::isFinishing);
        returnResult(select, album);
        // The uploaded cover is served under /files/, and the same url becomes the session's chat
        // background, which a new chat shows as a bitmap.
        String cover = stored(login).get("chatCover").toString();
        assertTrue(cover.contains("/files/"));
        assertEquals(cover, SessionManager.getInstance().getChatBg());
        ImageView albumShown = chatBackground();
        waitFor(() -> albumShown.getDrawable() instanceof BitmapDrawable);
    }

    // the language screen switches the app and push language, and screens show their texts in it.
    @Test
    public void languageSwitchesAppAndPushLanguage() throws Exception {
        connectIm(signIn("13700000015", "secret15"));
        // On a Chinese system with no language chosen yet, the start texts come out in Chinese.
        restart("zh-rCN");
        assertEquals("登录 私聊", startTexts());
        restart("en-rUS");
        ChangeLanguageActivity screen = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        // Choosing English sets push_language to EN_US in the IM preferences, the IM app locale to
        // LOCALE_US and the app configuration to Locale.US.
        screen.findViewById(R.id.ll_english).performClick();
        waitFor(() -> LangUtils.prefs(app()).getString("push_language", "").equals(RongIMClient.PushLanguage.EN_US.name()));
        assertEquals(LangUtils.RCLocale.LOCALE_US, RongConfigurationManager.getInstance().getAppLocale(app()));
        assertEquals(Locale.US, app().getResources().getConfiguration().getLocales().get(0));
        ChangeLanguageActivity reopened = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.iv_english_selected).getVisibility());
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.iv_chinese_selected).getVisibility());
        // Choosing Chinese switches the IM locale back, and a new screen shows its title in
        // Chinese.
        reopened.findViewById(R.id.ll_chinese).performClick();
        assertEquals(LangUtils.RCLocale.LOCALE_CHINA, RongConfigurationManager.getInstance().getAppLocale(app()));
        ChangeLanguageActivity chinese = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        assertEquals("语言", ((TextView) chinese.getTitleBar().getChildAt(1)).getText().toString());
        // After a restart on an English system, the saved Chinese choice still applies and its
        // mark is shown.
        restart("en-rUS");
        assertEquals("登录 私聊", startTexts());
        ChangeLanguageActivity restarted = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.iv_chinese_selected).getVisibility());
        restarted.findViewById(R.id.ll_english).performClick();
        ChangeLanguageActivity english = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        assertEquals("Language", ((TextView) english.getTitleBar().getChildAt(1)).getText().toString());
        restart("zh-rCN");
        // The other way round: an English choice survives a restart on a Chinese system.
        assertEquals("Log in Private", startTexts());
    }

    // account settings open their screens and sign out on the server and locally.
    @Test
    public void accountSettingsOpenTheirScreensAndSignOut() throws Exception {
        String login = signIn("13700000016", "secret16");
        connectIm(login);
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // Row ids and the screens they must start, matched by index.
        int[] ids = {R.id.siv_privacy, R.id.siv_new_message, R.id.siv_chat_bg, R.id.siv_clear_chat};
        Class<?>[] screens = {PrivacyActivity.class, NewMessageRemindActivity.class, SelectChatBgActivity.class,
                quateza.lww.com.xipin.activity.im.ClearChatMessageActivity.class};
        for (int i = 0; i < ids.length; i++) {
            settings.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // A chat background set before logout must still be there after it.
        SessionManager.getInstance().setChatBg("chat_bg_2");
        settings.findViewById(R.id.tv_logout).performClick();
        waitFor(settings::isFinishing);
        assertEquals("settings outlive the sign-out", "chat_bg_2", SessionManager.getInstance().getChatBg());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logout removes the server's tokens, empties the saved login JSON and leaves the IM
        // client with no current user.
        assertTrue(server.store().tokens.isEmpty());
        assertTrue(SessionManager.getInstance().getLoginJson().isEmpty());
        assertNull(RongIM.getInstance().getCurrentUserId());
    }

    // About us and AI: the version check answers, the about page opens, the recognition service signs in.
    @Test
    public void aboutUsChecksTheVersionAndAiSignsIn() throws Exception {
        signIn("13700000017", "secret17");
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Lowering the installed versionCode by one makes the server's newest release newer, so
        // about_new_version with the download link is shown.
        installed.versionCode--; // an older release than the newest the server holds
        AboutUsActivity old = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        waitFor(() -> old.getString(R.string.about_new_version, "http://www.chatapp.example/download/woostalk.apk").equals(text(old, R.id.tv_update)));
        // With the versionCode restored, the screen shows about_up_to_date.
        installed.versionCode++;
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        waitFor(() -> about.getString(R.string.about_up_to_date).equals(text(about, R.id.tv_update)));
        about.findViewById(R.id.siv_about_page).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The about page opens in WebViewActivity with its address under weburl.
        assertNotNull(page.getStringExtra("weburl"));

        AIRecognitionActivity ai = Robolectric.buildActivity(AIRecognitionActivity.class).setup().get();
        ai.findViewById(R.id.tv_ai_start).performClick();
        // Starting recognition ends with the ai_ready status text.
        waitFor(() -> ai.getString(R.string.ai_ready).equals(text(ai, R.id.tv_ai_status)));
    }
}
