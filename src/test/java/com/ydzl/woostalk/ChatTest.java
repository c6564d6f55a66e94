/*
 * Drives the chat screens end to end under Robolectric against the server inherited from
 * ServerTest. Each test creates users over HTTP, connects the IM client and injects messages
 * through RongIMClient.deliver. It then builds each activity from the intent the app itself
 * started. Checks read both sides: screen rows, flattened to text by rows and texts, and state in
 * server.store() and the IM history. The fields me and pal are set by friends(). Started intents
 * are consumed from one queue in order, so each nextStarted call must match the start it expects.
 */
package com.ydzl.woostalk;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;
import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.Receiver.SealNotificationReceiver;
import quateza.lww.com.xipin.activity.SearchFriendActivity;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.friend.ComplaintActivity;
import quateza.lww.com.xipin.activity.group.SelectGroupMemberActivity;
import quateza.lww.com.xipin.activity.im.ClearChatMessageActivity;
import quateza.lww.com.xipin.activity.im.ConversationActivity;
import quateza.lww.com.xipin.activity.im.PokeInviteChatActivity;
import quateza.lww.com.xipin.activity.im.PrivateChatSettingActivity;
import quateza.lww.com.xipin.activity.im.SealPicturePagerActivity;
import quateza.lww.com.xipin.activity.im.SearchHistoryMessageActivity;
import quateza.lww.com.xipin.activity.im.SubConversationListActivity;
import quateza.lww.com.xipin.activity.my.ForwardActivity;
import quateza.lww.com.xipin.activity.my.QrCodeDisplayActivity;
import quateza.lww.com.xipin.activity.my.SystemMagActivity;
import quateza.lww.com.xipin.activity.my.VipActivity;
import quateza.lww.com.xipin.im.message.PokeMessage;
import quateza.lww.com.xipin.service.MyService;
import quateza.lww.com.xipin.utils.ImManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends ServerTest {
    /**
     * User ids of the session user and of the friend; only friends() sets them, and side() and
     * most assertions need both.
     */
    private String me, pal;

    /**
     * Removes and returns the oldest intent in the shadow application's started-activity queue, or
     * null when it is empty.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String started() {
        Intent i = nextStarted();
        // An explicit intent yields its class name, an implicit one (such as a deep link) its data
        // string, and an empty queue null.
        return i == null ? null : i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName();
    }

    /** Signs in a friend and then me (the session), and connects my IM client on an empty store. */
    private void friends() throws Exception {
        String friend = signIn("13900000021", "secret21");
        String mine = signIn("13900000022", "secret22");
        befriend(mine, friend);
        pal = uid(friend);
        me = uid(mine);
        // Each connect waits until the callback reports that same id, so the "-" connection has
        // finished before my own one is made.
        connect("-");
        connect(me);
        // Drops intents started during sign-in and connecting, so a test's first nextStarted sees
        // only what the test itself triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void connect(String uid) throws Exception {
        // A one-element array lets the anonymous callback store the id where the waitFor lambda
        // can read it; onError leaves it null, so the wait keeps failing.
        String[] got = {null};
        RongIMClient.getInstance().connect("im:" + uid, new RongIMClient.ResultCallback<String>() {
            @Override public void onSuccess(String s) { got[0] = s; }
            @Override public void onError(RongIMClient.ErrorCode e) { }
        });
        waitFor(() -> uid.equals(got[0]));
    }

    /** Registers and logs in another user without taking over the session. */
    private String login(String phone, String password) throws Exception {
        // Phone and password are spliced into the JSON unescaped, so they must not contain quotes
        // or backslashes.
        registerUser(phone, password);
        return call("POST", "userAccount/login", "{\"username\":\"" + phone + "\",\"password\":\"" + password + "\"}", "application/json");
    }

    private String group(String ownerLogin, String name, String member) throws Exception {
        // The owner is not in the members array; the group chats later show "(2人)", counting the
        // owner and this one member.
        String r = callAs(token(ownerLogin), "POST", "group/create", "{\"userAccountId\":\"" + uid(ownerLogin) + "\",\"groupName\":\""
                + name + "\",\"groupCover\":\"\",\"members\":[\"" + member + "\"]}", "application/json");
        return new JSONObject(r).getString("newGroupId");
    }

    private static void receive(String sender, ConversationType type, String target, MessageContent content) {
        // The message is filed under target, so for a private chat the target is the sender's own
        // id, as the callers pass pal twice.
        Message m = Message.obtain(target, type, content);
        m.setSenderUserId(sender);
        RongIMClient.getInstance().deliver(RongIMClient.getInstance().getCurrentUserId(), m);
    }

    private static List<String> history(ConversationType type, String target) {
        List<String> out = new ArrayList<>();
        // Assertions compare these summaries in list order and expect oldest first, e.g. "ping"
        // before "pong".
        for (Message m : RongIMClient.getInstance().getHistoryMessages(type, target)) out.add(m.getContent().summary());
        return out;
    }

    /** The texts of each row the list's adapter would show. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Builds a fresh row view for each position, with a null convertView; the adapter check
        // inside the condition makes a list without an adapter give an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) out.add(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    private static String texts(View v) {
        // Every TextView, including EditText and Button, adds its text plus "|"; other leaves add
        // nothing. A row holding "B", "are you in?" and "2" flattens to "B|are you in?|2|", so
        // "|2|" matches a whole text, not a substring.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Opens a conversation the way the kit does (RongIM.startConversation) and builds the screen it names. */
    private ConversationActivity chat(ConversationType type, String target, String title) {
        RongIM.getInstance().startConversation(RuntimeEnvironment.getApplication(), type, target, title);
        Intent open = nextStarted();
        // Resolving through the package manager checks that the manifest routes the kit's intent
        // to ConversationActivity; the activity is then built from that same intent, so its data
        // and extras reach it.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
    }

    private static void chooseInLatestDialog(int which) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // which is the item's index, e.g. 1 is the second entry of the long-press menu; idling
        // runs the work the click posted.
        shadowOf(d).clickOnItem(which);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void textsReachTheFriendWhoSignsInAfter() throws Exception {
        // Both users are created through login, which leaves the session alone; the sender then
        // signs in on screen, so the chat runs under that session.
        String b = login("13900000032", "secret32"), a = login("13900000031", "secret31");
        befriend(a, b);
        makeMember(uid(a));
        logInOnScreen("13900000031", "secret31");
        ConversationActivity chat = chat(ConversationType.PRIVATE, uid(b), "B");
        // The send bar shows only for members, which is why makeMember precedes it; for others the
        // pay bar shows instead.
        waitFor(() -> chat.findViewById(R.id.rl_send_msg_view).getVisibility() == View.VISIBLE);
        for (String text : new String[]{"hello there", "are you in?"}) {
            ((EditText) chat.findViewById(R.id.rc_edit_text)).setText(text);
            chat.findViewById(R.id.rc_send).performClick();
        }
        HomeActivity home = logInOnScreen("13900000032", "secret32");
        ListView privates = home.findViewById(R.id.conversationlist).findViewById(R.id.rc_conversation_list);
        // Row 0 must show the later text and an unread count of 2, one for each send; the "|2|"
        // form comes from the separators in texts.
        waitFor(() -> !rows(privates).isEmpty() && rows(privates).get(0).contains("are you in?|") && rows(privates).get(0).contains("|2|"));
        privates.performItemClick(null, 0, 0);
        ConversationActivity got = Robolectric.buildActivity(ConversationActivity.class, nextStarted()).setup().get();
        ListView list = got.findViewById(R.id.rc_list);
        // The message list is oldest first, so "hello there" is row 0.
        waitFor(() -> rows(list).size() == 2 && rows(list).get(0).contains("hello there") && rows(list).get(1).contains("are you in?"));
    }

    @Test
    public void systemMessagesFoldIntoOneRowWhoseSubListClearsAll() throws Exception {
        friends();
        // Two system conversations from different senders; the main list must still show a single
        // row for both.
        receive("admin", ConversationType.SYSTEM, "admin", new TextMessage("welcome"));
        receive("news", ConversationType.SYSTEM, "news", new TextMessage("update"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView privates = home.findViewById(R.id.conversationlist).findViewById(R.id.rc_conversation_list);
        waitFor(() -> rows(privates).size() == 1);
        privates.performItemClick(null, 0, 0);
        Intent sub = nextStarted();
        SubConversationListActivity list = Robolectric.buildActivity(SubConversationListActivity.class, sub).setup().get();
        // Wrapping the label in "|" makes it match one whole title text.
        assertTrue(texts(list.getTitleBar()).contains("|" + list.getString(R.string.seal_conversation_sub_system) + "|"));
        ListView rows = list.findViewById(R.id.rc_conversation_list);
        waitFor(() -> rows(rows).size() == 2);
        // The right title button clears every system conversation and closes the sub list; the
        // main list updates asynchronously, hence the wait.
        list.findViewById(R.id.tv_right).performClick();
        assertTrue(list.isFinishing());
        assertTrue(RongIMClient.getInstance().getConversationList(ConversationType.SYSTEM).isEmpty());
        waitFor(() -> rows(privates).isEmpty());
    }

    @Test
    public void memberChatsWithAFriend() throws Exception {
        friends();
        makeMember(me);
        receive(pal, ConversationType.PRIVATE, pal, new TextMessage("ping"));
        ConversationActivity chat = chat(ConversationType.PRIVATE, pal, "Pal");
        waitFor(() -> chat.findViewById(R.id.rl_send_msg_view).getVisibility() == View.VISIBLE);
        // A member gets the send bar and no pay bar.
        assertEquals(View.GONE, chat.findViewById(R.id.tv_to_pay).getVisibility());
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("pong");
        chat.findViewById(R.id.rc_send).performClick();
        ListView list = chat.findViewById(R.id.rc_list);
        // Row 0 is the incoming "ping", row 1 the sent "pong".
        waitFor(() -> rows(list).size() == 2 && rows(list).get(1).contains("pong"));
        assertEquals(List.of("ping", "pong"), history(ConversationType.PRIVATE, pal));
        String plugins = texts(chat.findViewById(R.id.rc_plugins));
        assertTrue(plugins, plugins.contains(chat.getString(R.string.im_plugin_poke_title)) && plugins.contains("test"));
        // Row 0 is pal's message, so its portrait opens pal's profile.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rc_portrait).performClick();
        Intent profile = nextStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(pal, profile.getStringExtra("target_id"));
        // The title bar's right area opens the private chat settings for the same target.
        chat.getTitleBar().getRightArea().performClick();
        Intent settings = nextStarted();
        assertEquals(PrivateChatSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(pal, settings.getStringExtra("target_id"));
    }

    @Test
    public void nonMemberSeesThePayBarThatLeadsToVip() throws Exception {
        friends();
        ConversationActivity chat = chat(ConversationType.PRIVATE, pal, "Pal");
        // Without makeMember, the pay bar appears and the send bar stays hidden; tapping it opens
        // VipActivity and finishes the chat.
        waitFor(() -> chat.findViewById(R.id.tv_to_pay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.findViewById(R.id.rl_send_msg_view).getVisibility());
        chat.findViewById(R.id.tv_to_pay).performClick();
        assertEquals(VipActivity.class.getName(), started());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void chatWithoutATargetOrASignInClosesInsteadOfLoading() throws Exception {
        friends();
        // An intent without a target finishes during create, before anything loads.
        assertTrue(Robolectric.buildActivity(ConversationActivity.class, new Intent()).create().get().isFinishing());
        app.util.SessionManager.getInstance().setSession("");
        // With an empty session, the chat started by the kit finishes on create; the intent it
        // starts next is the one carrying the kick-out reason.
        RongIM.getInstance().startConversation(RuntimeEnvironment.getApplication(), ConversationType.PRIVATE, pal, "Pal");
        assertTrue(Robolectric.buildActivity(ConversationActivity.class, nextStarted()).create().get().isFinishing());
        assertEquals("token_past_due", nextStarted().getStringExtra("kick_out_reason"));
    }

    @Test
    public void chatRoutesImagesAndMentions() throws Exception {
        friends();
        makeMember(me);
        // The same file URI serves as thumbnail and full image; tapping its content opens the
        // picture pager with the message as a parcelable extra.
        receive(pal, ConversationType.PRIVATE, pal, ImageMessage.obtain(Uri.parse("file:///x.jpg"), Uri.parse("file:///x.jpg"), true));
        ConversationActivity chat = chat(ConversationType.PRIVATE, pal, "Pal");
        ListView list = chat.findViewById(R.id.rc_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rc_content).performClick();
        Intent viewer = nextStarted();
        assertEquals(SealPicturePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertNotNull(viewer.getParcelableExtra("message"));

        String gid = group(login("13900000023", "secret23"), "Club", me);
        makeMember(me);
        ConversationActivity club = chat(ConversationType.GROUP, gid, "Club");
        // startsWith requires the group name and member count to be the title bar's second text.
        waitFor(() -> texts(club.getTitleBar()).startsWith("<|Club(2人)|"));
        ((EditText) club.findViewById(R.id.rc_edit_text)).append("@");
        Intent pick = nextStarted();
        assertEquals(SelectGroupMemberActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(gid, pick.getStringExtra("group_id"));
    }

    @Test
    public void systemMagShowsItsText() {
        SystemMagActivity a = Robolectric.buildActivity(SystemMagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemMagActivity.class).putExtra("content", "Server upkeep tonight")).setup().get();
        assertEquals("Server upkeep tonight", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog fragment on screen. */
    private static void confirmDialog(androidx.fragment.app.FragmentActivity a) {
        idle();
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                View root = f.getView() != null ? f.getView() : ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
                root.findViewById(R.id.dialog_btn_positive).performClick();
            }
        }
        idle();
    }

    private static void touch(View v) {
        // Only ACTION_DOWN is dispatched, at 0,0; it reaches touch listeners, but with no up event
        // a click listener would not fire.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Depth-first, returns the item itself or its first CompoundButton descendant, or null if
     * there is none.
     */
    private static View switchOf(View item) {
        if (item instanceof android.widget.CompoundButton) return item;
        for (int i = 0; item instanceof ViewGroup && i < ((ViewGroup) item).getChildCount(); i++) {
            View s = switchOf(((ViewGroup) item).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    private Object side(String key) {
        synchronized (server.store()) {
            // The store is read while holding its monitor, the same lock this helper takes.
            // Settings are keyed "me>pal", and String.valueOf turns any value into text, so a flag
            // reads "1" and a missing key "null".
            return String.valueOf(server.store().sides.get(me + ">" + pal).get(key));
        }
    }

    /** A screenshot the media store reports as just taken. */
    public static class Media extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN});
            c.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_1.png", System.currentTimeMillis()});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void privateChatSettingsFollowTheServerAndTurnOnScreenshotNotices() throws Exception {
        friends();
        makeMember(me);
        // Sending a message first gives a conversation to pin and a history to clear.
        ImManager.getInstance().sendCustomPrivateMessage(pal, "old news");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PrivateChatSettingActivity s = Robolectric.buildActivity(PrivateChatSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PrivateChatSettingActivity.class).putExtra("target_id", pal).putExtra("conversation_type", ConversationType.PRIVATE)).setup().get();
        TextView name = s.findViewById(R.id.profile_tv_user_name);
        // The friend's name loads from the server and is the friend's phone number.
        waitFor(() -> name.getText().toString().equals("13900000021"));
        touch(switchOf(s.findViewById(R.id.siv_user_notification)));
        // Each switch must change both the server's flag and the switch's own checked state.
        waitFor(() -> side("isNotDisturb").equals("1") && ((android.widget.CompoundButton) switchOf(s.findViewById(R.id.siv_user_notification))).isChecked());
        touch(switchOf(s.findViewById(R.id.siv_conversation_top)));
        // Pinning must reach the IM client too: the only private conversation reports isTop.
        waitFor(() -> side("isToTop").equals("1") && RongIMClient.getInstance().getConversationList(ConversationType.PRIVATE).get(0).isTop());
        touch(switchOf(s.findViewById(R.id.profile_siv_group_screen_shot_notification)));
        waitFor(() -> side("isOpenScreenshotsNotice").equals("1"));
        s.findViewById(R.id.siv_clean_chat_message).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the clear dialog empties the local history of this chat.
        assertTrue(history(ConversationType.PRIVATE, pal).isEmpty());
        s.findViewById(R.id.siv_complaint).performClick();
        assertEquals(pal, nextStarted().getStringExtra("friendId"));
        s.findViewById(R.id.siv_search_messages).performClick();
        assertEquals(SearchHistoryMessageActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Registers Media under the media store's authority; the change notice below then makes
        // the open chat query it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ConversationActivity chat = chat(ConversationType.PRIVATE, pal, "Pal");
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        // History was emptied above, so the screenshot notice is its only message.
        assertEquals(List.of("13900000022 took a screenshot of the chat"), history(ConversationType.PRIVATE, pal));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void complaintUploadsItsPhotosAndIsFiled() throws Exception {
        friends();
        ComplaintActivity c = Robolectric.buildActivity(ComplaintActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ComplaintActivity.class).putExtra("friendId", pal)).setup().get();
        c.findViewById(R.id.tv_right).performClick();
        // Validation checks content first and photos second; each press with something missing
        // shows a toast and submits nothing.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_content)).setText("spam");
        c.findViewById(R.id.tv_right).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40x40 JPEG, so the upload has a file to send.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        androidx.recyclerview.widget.RecyclerView photos = c.findViewById(R.id.recycler_photo);
        for (int picks = 1; picks <= 2; picks++) { // the grid shows every pick, then the add tile
            c.openImageSelector();
            // Answers the selector intent that openImageSelector just started with the photo's
            // path under "select_result".
            shadowOf(c).receiveResult(nextStarted(), android.app.Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
            // After pick n the grid holds n photos plus the add tile, e.g. 3 items after the
            // second pick; the value is copied to a local so the lambda can capture it.
            int tiles = picks + 1;
            waitFor(() -> photos.getAdapter().getItemCount() == tiles);
        }
        c.findViewById(R.id.tv_right).performClick();
        waitFor(() -> c.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> filed = server.store().complaints.get(0);
        assertEquals(pal, filed.get("toUserAccountId"));
        assertEquals("spam", filed.get("complainContent"));
        // The uploaded photo's URL must lie under the server base URL's files/ path and end with a
        // key the server stored.
        String url = String.valueOf(((Map<?, ?>) ((List<?>) filed.get("complainFiles")).get(0)).get("fileUrl"));
        assertTrue(url, url.startsWith(c.getString(R.string.server_base_url) + "files/"));
        assertTrue(url, server.store().files.keySet().stream().anyMatch(url::endsWith));
    }

    @Test
    public void clearChatMessagesRemovesTheChosenConversations() throws Exception {
        friends();
        ImManager.getInstance().sendCustomPrivateMessage(pal, "one");
        ImManager.getInstance().sendCustomGroupMessage("g1", "two");
        ClearChatMessageActivity a = Robolectric.buildActivity(ClearChatMessageActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.rv_chat_message);
        // Waits for laid-out children too, since getChildAt(1) needs the second row to exist as a
        // view.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        a.findViewById(R.id.tv_remove).performClick();
        idle();
        // Removing with nothing selected opens no confirm dialog.
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
        list.getChildAt(1).performClick();
        a.findViewById(R.id.tv_remove).performClick();
        confirmDialog(a);
        // Only the chosen second row is removed, so one of the two conversations is left in both
        // the IM client and the list.
        assertEquals(1, RongIMClient.getInstance().getConversationList(ConversationType.PRIVATE, ConversationType.GROUP).size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pokeIsThrottledAndInGroupsLeftToOwnersAndManagers() throws Exception {
        friends();
        makeMember(me);
        ConversationActivity chat = chat(ConversationType.PRIVATE, pal, "Pal");
        waitFor(() -> chat.findViewById(R.id.rl_send_msg_view).getVisibility() == View.VISIBLE);
        View poke = pokeButton(chat);
        poke.performClick();
        idle();
        // The dialog is found among the chat's fragments; a missing one fails at the next line.
        quateza.lww.com.xipin.dialog.PokeDialog dialog = null;
        for (androidx.fragment.app.Fragment f : chat.getSupportFragmentManager().getFragments())
            if (f instanceof quateza.lww.com.xipin.dialog.PokeDialog) dialog = (quateza.lww.com.xipin.dialog.PokeDialog) f;
        ((EditText) dialog.getView().findViewById(R.id.et_poke_content)).setText("wake up");
        dialog.getView().findViewById(R.id.btn_poke_send).performClick();
        // A sent poke must reach the server's records and the local history as a PokeMessage.
        waitFor(() -> server.store().pokes.size() == 1 && history(ConversationType.PRIVATE, pal).size() == 1);
        assertTrue(RongIMClient.getInstance().getHistoryMessages(ConversationType.PRIVATE, pal).get(0).getContent() instanceof PokeMessage);
        ShadowToast.reset();
        poke.performClick();
        // A second poke right away is refused with a toast holding a number, and the server count
        // stays at 1.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches(".*\\d+.*"));
        assertEquals(1, server.store().pokes.size());

        String gid = group(login("13900000023", "secret23"), "Club", me);
        ConversationActivity club = chat(ConversationType.GROUP, gid, "Club");
        waitFor(() -> texts(club.getTitleBar()).startsWith("<|Club(2人)|"));
        pokeButton(club).performClick();
        assertEquals(club.getString(R.string.poke_only_group_owner_and_manager_can_send), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Every plugin child is treated as a TextView and matched by the poke title.
     */
    private static View pokeButton(ConversationActivity chat) {
        ViewGroup plugins = chat.findViewById(R.id.rc_plugins);
        for (int i = 0; i < plugins.getChildCount(); i++)
            if (((TextView) plugins.getChildAt(i)).getText().toString().equals(chat.getString(R.string.im_plugin_poke_title))) return plugins.getChildAt(i);
        throw new AssertionError("no poke plugin");
    }

    @Test
    public void incomingPokeRingsAndOpensTheChat() throws Exception {
        friends();
        // Every data source gets a 600 ms duration and no preparation delay, so the ring can play
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600, 0));
        receive(pal, ConversationType.PRIVATE, pal, PokeMessage.obtain("wake up"));
        idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so create and onStartCommand (flags
        // 0, start id 1) are driven by hand.
        Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
        Intent invite = nextStarted();
        assertEquals(PokeInviteChatActivity.class.getName(), invite.getComponent().getClassName());
        PokeInviteChatActivity ring = Robolectric.buildActivity(PokeInviteChatActivity.class, invite).setup().get();
        assertEquals("wake up", ((TextView) ring.findViewById(R.id.poke_tv_poke_message)).getText().toString());
        waitFor(() -> ((TextView) ring.findViewById(R.id.poke_tv_invite_name)).getText().toString().equals("13900000021"));
        ring.findViewById(R.id.poke_ll_poke_start_chat_container).performClick();
        assertTrue(ring.isFinishing());
        Intent open = nextStarted();
        // Starting the chat opens the kit's conversation deep link with pal's id and the friend's
        // phone as title.
        assertEquals("rong://com.ydzl.woostalk/conversation/private?targetId=" + pal + "&title=13900000021", open.getDataString());

        // A second screen is built from the same invite to check that ignoring also closes it.
        PokeInviteChatActivity ignored = Robolectric.buildActivity(PokeInviteChatActivity.class, invite).setup().get();
        ignored.findViewById(R.id.poke_ll_poke_ignore_container).performClick();
        assertTrue(ignored.isFinishing());
    }

    @Test
    public void systemNotificationClickOpensTheSystemListOnlyWhenSignedIn() throws Exception {
        friends();
        Message notice = Message.obtain("admin", ConversationType.SYSTEM, new TextMessage("welcome"));
        Intent click = PushMessageReceiver.intentFor(RuntimeEnvironment.getApplication(), notice).setAction(PushMessageReceiver.ACTION_CLICKED);
        new SealNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), click);
        Intent list = nextStarted();
        assertEquals(SubConversationListActivity.class.getName(), list.getComponent().getClassName());
        // The notification lands on the system sub list, named by the "type" query parameter.
        assertEquals("system", list.getData().getQueryParameter("type"));
        app.util.SessionManager.getInstance().setSession("");
        new SealNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), click);
        // Signed out, the same click starts nothing and shows a toast.
        assertEquals(null, nextStarted());
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forwardSendsTheChosenMessageToAFriend() throws Exception {
        // The third user signs in before friends(), so the session ends as mine; the befriend
        // below links my login to the third user.
        String third = signIn("13900000024", "secret24");
        friends();
        befriend(app.util.SessionManager.getInstance().getLoginJson(), third);
        makeMember(me);
        receive(pal, ConversationType.PRIVATE, pal, new TextMessage("pass it on"));
        ConversationActivity chat = chat(ConversationType.PRIVATE, pal, "Pal");
        ListView rows = chat.findViewById(R.id.rc_list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rc_content).performLongClick();
        // Item 1 of the message's long-press menu opens ForwardActivity.
        chooseInLatestDialog(1);
        Intent pick = nextStarted();
        assertEquals(ForwardActivity.class.getName(), pick.getComponent().getClassName());
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class, pick).setup().get();
        ListView friends = forward.findViewById(R.id.lv_forward_friends);
        // Both friends, pal and the third user, are listed.
        waitFor(() -> friends.getAdapter().getCount() == 2);
        forward.findViewById(R.id.tv_right).performClick();
        assertEquals(forward.getString(R.string.forward_nothing_selected), ShadowToast.getTextOfLatestToast());
        // The adapter's order is not relied on, so the third user's position is found by display
        // name.
        int at = friends.getAdapter().getItem(0).equals("13900000024") ? 0 : 1;
        friends.setItemChecked(at, true);
        forward.findViewById(R.id.tv_right).performClick();
        confirmDialog(forward);
        assertTrue(forward.isFinishing());
        // The forwarded text arrives as the first message of the new chat with the third user.
        assertEquals(List.of("pass it on"), history(ConversationType.PRIVATE, uid(third)));
    }

    @Test
    public void searchHistoryFindsMessagesAndJumpsToOne() throws Exception {
        friends();
        ImManager.getInstance().sendCustomPrivateMessage(pal, "apple pie");
        ImManager.getInstance().sendCustomPrivateMessage(pal, "banana");
        ImManager.getInstance().sendCustomPrivateMessage(pal, "apple tart");
        SearchHistoryMessageActivity a = Robolectric.buildActivity(SearchHistoryMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchHistoryMessageActivity.class).putExtra("target_id", pal).putExtra("conversation_type", ConversationType.PRIVATE)
                .putExtra("chat_name", "Pal")).setup().get();
        ((EditText) a.getTitleBar().getChildAt(2)).setText("APPLE");
        ListView found = a.findViewById(R.id.lv_search_result);
        waitFor(() -> rows(found).size() == 2);
        // Results are newest first, so the last message sent is row 0.
        assertTrue(rows(found).get(0).contains("apple tart"));
        found.performItemClick(null, 0, 0);
        Intent open = nextStarted();
        // Opening a result passes the sent time of that message, index 2 in the oldest-first
        // history.
        assertEquals(RongIMClient.getInstance().getHistoryMessages(ConversationType.PRIVATE, pal).get(2).getSentTime(),
                open.getLongExtra("indexMessageTime", 0));
        assertTrue(a.isFinishing());
    }

    /**
     * Encodes the text as a 400x400 QR bit matrix and renders it to a bitmap.
     */
    private static Bitmap qr(String text) throws Exception {
        return new com.quateza.baselibrary.utils.qrcode.barcodescanner.BarcodeEncoder().createBitmap(
                new com.google.zxing.MultiFormatWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400));
    }

    /** Opens the chat's image viewer on a message with this picture and long-presses it. */
    private SealPicturePagerActivity viewer(Bitmap qr) throws Exception {
        // A nanoTime suffix keeps files from repeated calls apart.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Message m = Message.obtain(pal, ConversationType.PRIVATE, ImageMessage.obtain(Uri.fromFile(f), Uri.fromFile(f), true));
        SealPicturePagerActivity v = Robolectric.buildActivity(SealPicturePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SealPicturePagerActivity.class).putExtra("message", m)).setup().get();
        ((ViewGroup) v.findViewById(android.R.id.content)).getChildAt(0).performLongClick();
        return v;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureViewerSavesImagesAndFollowsTheirQrCodes() throws Exception {
        // User 25 exists but is not my friend, while user 26 will own a group whose only other
        // member is pal.
        login("13900000025", "secret25");
        String owner = login("13900000026", "secret26");
        friends();
        String gid = group(owner, "Readers", pal);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SealPicturePagerActivity friend = viewer(QrCodeDisplayActivity.createQrBitmap("13900000021"));
        // Option 0 saves the picture, shown by a toast.
        chooseInLatestDialog(0);
        assertEquals(friend.getString(R.string.rc_save_picture_at), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) friend.findViewById(android.R.id.content)).getChildAt(0).performLongClick();
        // Option 1 follows the QR code; a friend's phone opens that friend's profile.
        chooseInLatestDialog(1);
        waitFor(friend::isFinishing);
        Intent profile = nextStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(pal, profile.getStringExtra("target_id"));

        SealPicturePagerActivity stranger = viewer(QrCodeDisplayActivity.createQrBitmap("13900000025"));
        chooseInLatestDialog(1);
        waitFor(stranger::isFinishing);
        // A known user who is not a friend leads to friend search.
        assertEquals(SearchFriendActivity.class.getName(), nextStarted().getComponent().getClassName());

        viewer(QrCodeDisplayActivity.createQrBitmap("13900000099"));
        chooseInLatestDialog(1);
        // A phone with no account only shows a toast, so the wait is on its text.
        waitFor(() -> friend.getString(R.string.seal_account_not_exist).equals(ShadowToast.getTextOfLatestToast()));

        SealPicturePagerActivity invite = viewer(qr(quateza.lww.com.xipin.utils.ShareAndQrUtils.buildGroupInviteUrl(gid, pal)));
        chooseInLatestDialog(1);
        waitFor(invite::isFinishing);
        // An invite QR built from the group id and pal adds me to the group on the server and
        // posts a join notice naming my phone.
        assertTrue(server.store().members.get(gid).stream().anyMatch(x -> me.equals(x.get("userAccountId"))));
        assertEquals(List.of("13900000022扫码加入了群组"), history(ConversationType.GROUP, gid));
    }
}
