/*
 * Robolectric tests that drive the group screens against the test server from ServerTest, reading
 * and writing its store directly to set up state and check results. Each test first signs users in
 * with users(), which fills logins so a user number (0 for Ann, 1 for Bob, and so on) maps to a
 * login, uid and token; uid, token, group and member all depend on that call having run. Groups
 * are made through the server as user 0, then screens are opened with Robolectric, clicked, and
 * chained by hand: a started intent is opened as the next activity and its result is fed back with
 * returnResult. Switching the device user is done by saving another login into SessionManager
 * before opening a screen.
 */
package com.ydzl.woostalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.group.*;
import quateza.lww.com.xipin.activity.im.ConversationActivity;
import quateza.lww.com.xipin.activity.im.SearchHistoryMessageActivity;
import quateza.lww.com.xipin.activity.my.QrCodeDisplayActivity;
import quateza.lww.com.xipin.ui.view.SettingItemView;
import quateza.lww.com.xipin.utils.ImManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupTest extends ServerTest {
    /**
     * Index i holds the login of user i; users() fills it, and it is never cleared within a test.
     */
    private final List<String> logins = new ArrayList<>();

    // ---- setup through the server, as other users would have done it ----

    /** Signs in count users named Ann, Bob, Cat...; the first stays signed in on the device. */
    private void users(int count) throws Exception {
        // Only seven names exist, so count must be between 1 and 7 or names[i] throws.
        String[] names = {"Ann", "Bob", "Cat", "Dan", "Eve", "Fay", "Guy"};
        // Runs from the last user down and inserts at the front, so logins ends in user order; for
        // count 3 the phones signed in are ...02, ...01, ...00 and logins becomes [user 0, user 1,
        // user 2].
        for (int i = count - 1; i >= 0; i--) {
            String login = signIn("1360000000" + i, "secret" + i);
            // Nicknames are written straight into the store keyed by uid; the search tests ("Bo",
            // "Ca") and the audit row ("Bob") rely on them.
            server.store().infos.get(uid(login)).put("nickName", names[i]);
            logins.add(0, login);
        }
        // Makes user 0 the device user, whatever order the sign-ins ran in.
        app.util.SessionManager.getInstance().saveUserInfo(logins.get(0));
    }

    /**
     * Maps a user number to its login, then to the inherited uid lookup for that login.
     */
    private String uid(int user) throws Exception {
        return uid(logins.get(user));
    }

    private String token(int user) throws Exception {
        return token(logins.get(user));
    }

    /** User 0 makes a group holding the given users. */
    private String group(String name, int... members) throws Exception {
        StringBuilder ids = new StringBuilder();
        // Builds the members JSON array body: a comma before every id but the first, each id
        // quoted. Members 1, 2 give "uid1","uid2"; no members give an empty array, as the "Gate"
        // test uses.
        for (int m : members) ids.append(ids.length() == 0 ? "" : ",").append('"').append(uid(m)).append('"');
        // Always posts as user 0 with a fixed cover URL, so user 0 is the owner of every group
        // made here.
        String reply = callAs(token(0), "POST", "group/create", "{\"groupName\":\"" + name + "\",\"groupCover\":\"http://c/1.png\","
                + "\"userAccountId\":\"" + uid(0) + "\",\"members\":[" + ids + "]}", "application/json");
        // The id under reply.group is the key of the groups, members and leaves maps in the store.
        return new JSONObject(reply).getJSONObject("group").getString("id");
    }

    private Map<String, Object> member(String gid, int user) throws Exception {
        String id = uid(user);
        // An unknown group id yields an empty list, so the method returns null rather than
        // throwing.
        for (Map<String, Object> x : server.store().members.getOrDefault(gid, List.of())) {
            if (id.equals(x.get("userAccountId"))) return x;
        }
        return null;
    }

    private boolean isMember(String gid, int user) throws Exception {
        Map<String, Object> x = member(gid, user);
        // Only a record with status 1 counts; a missing record or any other status means not a
        // member.
        return x != null && ((Number) x.get("status")).intValue() == 1;
    }

    private static int num(Map<String, Object> m, String key) {
        // Throws if the key is missing (NullPointerException) or holds a non-number value.
        return ((Number) m.get(key)).intValue();
    }

    // ---- screen helpers ----

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so views and their first
        // loads are in place on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private GroupDetailActivity detail(String gid) throws Exception {
        // Empties the queue of started activities so a later started(d) sees only what this detail
        // screen launches.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        GroupDetailActivity d = open(GroupDetailActivity.class, intent(GroupDetailActivity.class).putExtra("target_id", gid)
                .putExtra("group_nick_name", "x").putExtra("conversation_type", Conversation.ConversationType.GROUP));
        // The title gains "(count)" only after the member list has loaded, e.g. "...(2)", so tests
        // can read member-dependent views after this.
        waitFor(() -> title(d).contains("("));
        return d;
    }

    private static String title(quateza.lww.com.xipin.base.BaseActivity a) {
        // Reads the title text from the second child of the title bar.
        return ((TextView) a.getTitleBar().getChildAt(1)).getText().toString();
    }

    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent startedForResult(Activity from) {
        // Takes the next for-result launch off the queue; the wrapper's intent is what the next
        // screen is opened with.
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    private static void returnResult(Activity caller, Intent request, Activity callee) {
        // The callee must have finished, else its result would not be final.
        assertTrue(callee.isFinishing());
        // Delivers the callee's result code and data to the caller's onActivityResult; the request
        // intent lets Robolectric match the request code.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The view of the dialog fragment shown last. */
    private static View dialog(FragmentActivity a) {
        // Without running pending transactions, a dialog shown just now would not yet be in the
        // fragment list.
        a.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        // Searches newest first so the dialog on top wins when several are added.
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i) instanceof DialogFragment && all.get(i).isAdded()) return all.get(i).getView();
        throw new AssertionError("no dialog");
    }

    private static void confirm(FragmentActivity a) {
        dialog(a).findViewById(R.id.dialog_btn_positive).performClick();
    }

    private static void touch(SettingItemView item) {
        for (int i = 0; i < item.getChildCount(); i++) {
            // Only Switch children get the ACTION_DOWN; the tests then wait on isChecked and the
            // server flag, so the switch's change has to come from that single event.
            if (item.getChildAt(i) instanceof Switch) {
                item.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            }
        }
    }

    /** A finger's touch: unlike performClick, a view made unclickable ignores it. */
    private static void tap(View view) {
        // A down then an up at (1,1), 10 ms apart, forms a click only if the view accepts touch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // View posts its click on ACTION_UP, so the main looper is idled to run it before
        // returning.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the portrait row, picks a fresh picture of the gallery (MediaStore) through the picker dialog. */
    private static void pickPhoto(FragmentActivity a, int portraitId) throws Exception {
        // Clicking the portrait shows the picker dialog; choosing the album launches a pick for
        // result, which is taken off the queue next.
        a.findViewById(portraitId).performClick();
        dialog(a).findViewById(R.id.dialog_tv_photo_album).performClick();
        Intent pick = startedForResult(a);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG gives the screen real image bytes to decode and upload.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // An empty MediaStore row only supplies a content URI; the registered supplier below makes
        // reading that URI return the PNG bytes.
        Uri picture = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        // Answers the pick as a successful choice of that picture, the way the gallery would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A RecyclerView binds holders only during layout, so it is measured and laid out at 1000
        // by 5000 pixels first; a position beyond what fits returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    /** The grid cell of the member detail (members first, then add, then delete for the owner). */
    private static void clickCell(GroupDetailActivity d, int position) {
        GridView grid = d.findViewById(R.id.profile_gv_group_member);
        // getView with no view to reuse builds a fresh cell; clicking its avatar runs the listener
        // the adapter sets. With three members, cells 0 to 2 are members, 3 is add and 4 is
        // delete.
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(R.id.profile_iv_grid_member_avatar).performClick();
    }

    private static String toast() {
        // The latest toast of the whole test, so a toast from an earlier step is still returned
        // until a new one appears.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets replies still under way reach their screens before the next test. */
    @After
    public void settle() throws Exception {
        // Waits 300 ms for background replies, then idles the main looper so their posted
        // callbacks run now rather than during the next test.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // ---- creating a group, my groups ----

    @Test
    public void createsAGroupOfPickedFriendsAndListsIt() throws Exception {
        users(3);
        // The pick screen lists friends, so both other users must be friends of user 0.
        befriend(logins.get(0), logins.get(1));
        befriend(logins.get(0), logins.get(2));
        SelectCreateGroupActivity pick = open(SelectCreateGroupActivity.class, intent(SelectCreateGroupActivity.class));
        RecyclerView friends = pick.findViewById(R.id.rv_friedn_create_group);
        waitFor(() -> friends.getAdapter().getItemCount() == 2);
        row(friends, 0).itemView.performClick();
        row(friends, 1).itemView.performClick();
        // The title bar's right text confirms the selection and starts the create screen.
        pick.getTitleBar().getTvRight().performClick();
        CreateGroupActivity create = open(CreateGroupActivity.class, started(pick));
        EditText name = create.findViewById(R.id.main_et_create_group_name);
        name.setText("Team");
        create.findViewById(R.id.main_btn_confirm_create).performClick();
        // With a name but no portrait, creation is refused with the portrait prompt.
        assertEquals(create.getString(R.string.set_group_header), toast());

        ImageView portrait = create.findViewById(R.id.main_iv_create_group_portrait);
        Drawable placeholder = portrait.getDrawable();
        assertEquals(R.drawable.main_bg_add_group_portrait, shadowOf(placeholder).getCreatedFromResId());
        // Picking replaces the placeholder drawable and starts the upload.
        pickPhoto(create, R.id.main_iv_create_group_portrait);
        assertTrue(portrait.getDrawable() != null && portrait.getDrawable() != placeholder);
        // " T " has three characters, yet the word-limit toast below shows it is refused, so the
        // length is judged on the trimmed name.
        name.setText(" T ");
        // Clicks until the toast stops being the portrait prompt, since the portrait upload
        // completes in the background.
        waitFor(() -> {
            create.findViewById(R.id.main_btn_confirm_create).performClick();
            return !create.getString(R.string.set_group_header).equals(toast());
        });
        assertEquals(create.getString(R.string.profile_group_name_word_limit_format, 2, 10), toast());
        // Neither refusal reached the server.
        assertTrue(server.store().groups.isEmpty());

        name.setText("Team");
        create.findViewById(R.id.main_btn_confirm_create).performClick();
        waitFor(create::isFinishing);
        // Exactly one group exists, so the first key is the new group.
        String gid = server.store().groups.keySet().iterator().next();
        assertTrue(isMember(gid, 1) && isMember(gid, 2));
        // The cover is the uploaded picture's path rather than a placeholder.
        assertTrue(server.store().groups.get(gid).get("groupCover").toString().contains("g_portrait_icon/"));
        // After creating, the screen opens the group conversation, whose URI carries the new group
        // id.
        assertTrue(started(create).getData().toString().contains("targetId=" + gid));

        GroupListActivity list = open(GroupListActivity.class, intent(GroupListActivity.class));
        RecyclerView groups = list.findViewById(R.id.recyclerView_group_list);
        // The count text begins with the number of groups, here 1.
        waitFor(() -> ((TextView) list.findViewById(R.id.tv_contacts_num)).getText().toString().startsWith("1"));
        assertEquals("Team", rowText(groups, 0, R.id.tv_group_name));
        ((EditText) list.findViewById(R.id.tv_base_search)).setText("zzz");
        assertEquals(1, groups.getAdapter().getItemCount()); // the footer only
        ((EditText) list.findViewById(R.id.tv_base_search)).setText("Te");
        row(groups, 0).itemView.performClick();
        assertTrue(started(list).getData().toString().contains("targetId=" + gid));
    }

    @Test
    public void groupListInMultipleModeReturnsTheChosenGroups() throws Exception {
        users(2);
        group("Alpha", 1);
        String beta = group("Beta", 1);
        GroupListActivity list = open(GroupListActivity.class, intent(GroupListActivity.class).putExtra("multiple", true));
        RecyclerView groups = list.findViewById(R.id.recyclerView_group_list);
        // Two groups plus the footer row.
        waitFor(() -> groups.getAdapter().getItemCount() == 3);
        ((EditText) list.findViewById(R.id.tv_base_search)).setText("Be");
        row(groups, 0).itemView.performClick();
        // In multiple mode the right title text ends the screen with the chosen groups as its
        // result.
        list.getTitleBar().getTvRight().performClick();
        assertTrue(list.isFinishing());
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(list).getResultIntent().getSerializableExtra("group_list");
        assertEquals(1, chosen.size());
        assertEquals(beta, ((app.lib.base.util.contact.ContactItem) chosen.get(0)).getId());
    }

    // ---- copying the group, the owner's switches ----

    @Test
    public void ownerCopiesTheGroupFromTheManagerHub() throws Exception {
        users(3);
        String gid = group("Origin", 1, 2);
        GroupDetailActivity d = detail(gid);
        d.findViewById(R.id.profile_siv_group_manager).performClick();
        GroupManagerActivity hub = open(GroupManagerActivity.class, startedForResult(d));
        hub.findViewById(R.id.siv_copy_group).performClick();
        GroupCopyActivity copy = open(GroupCopyActivity.class, started(hub));
        // The copy screen counts the owner too: three members for owner plus two.
        assertEquals(copy.getString(R.string.profile_group_has_members_format, 3),
                ((TextView) copy.findViewById(R.id.tv_group_member_num)).getText().toString());
        copy.findViewById(R.id.btn_copy).performClick();
        // Confirming opens a create screen prefilled with the members of the origin group.
        confirm(copy);
        CreateGroupActivity create = open(CreateGroupActivity.class, started(copy));
        pickPhoto(create, R.id.main_iv_create_group_portrait);
        ((EditText) create.findViewById(R.id.main_et_create_group_name)).setText("C");
        waitFor(() -> { // refused for the name only once the portrait is uploaded
            create.findViewById(R.id.main_btn_confirm_create).performClick();
            return !create.getString(R.string.set_group_header).equals(toast());
        });
        ((EditText) create.findViewById(R.id.main_et_create_group_name)).setText("Copy");
        create.findViewById(R.id.main_btn_confirm_create).performClick();
        waitFor(create::isFinishing);
        assertEquals(2, server.store().groups.size());
        // The copy is the only key besides the origin group.
        String copyId = server.store().groups.keySet().stream().filter(k -> !k.equals(gid)).findFirst().get();
        assertEquals("Copy", server.store().groups.get(copyId).get("groupName"));
        assertTrue(isMember(copyId, 1) && isMember(copyId, 2));
    }

    @Test
    public void ownerSwitchesMuteProtectionAndVerification() throws Exception {
        users(2);
        String gid = group("Hub", 1);
        GroupDetailActivity d = detail(gid);
        d.findViewById(R.id.profile_siv_group_manager).performClick();
        Intent request = startedForResult(d);
        GroupManagerActivity hub = open(GroupManagerActivity.class, request);
        Map<String, Object> g = server.store().groups.get(gid);
        // Three switches of the manager hub, each toggled below and checked against its group
        // flag.
        SettingItemView mute = hub.findViewById(R.id.siv_mute_all), protect = hub.findViewById(R.id.siv_group_member_protect),
                auth = hub.findViewById(R.id.siv_add_certification);
        touch(mute);
        waitFor(mute::isChecked);
        // The mute switch writes isBanTalk on the group; the other two write their own flags.
        assertEquals(1, num(g, "isBanTalk"));
        touch(protect);
        waitFor(protect::isChecked);
        assertEquals(1, num(g, "isGroupMemberProtect"));
        touch(auth);
        waitFor(auth::isChecked);
        assertEquals(1, num(g, "isGroupAuthentication"));
        touch(mute);
        waitFor(() -> !mute.isChecked());
        assertEquals(0, num(g, "isBanTalk"));
        // Back ends the hub and hands its switch states to the detail screen; mute is off again,
        // so "bantalk" is "0".
        hub.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("0", shadowOf(hub).getResultIntent().getStringExtra("bantalk"));
        returnResult(d, request, hub);
        // member protection now keeps a member from opening another member's profile
        app.util.SessionManager.getInstance().saveUserInfo(logins.get(1));
        // Bob views the same group; member protection is still on.
        GroupDetailActivity bob = detail(gid);
        // Cell 0 is the first member's cell.
        clickCell(bob, 0);
        assertEquals(bob.getString(R.string.group_member_protect), toast());
        // The profile screen is not opened.
        assertNull(started(bob));
    }

    // ---- group details ----

    @Test
    public void ownerRenamesAndRecoversTheGroup() throws Exception {
        users(2);
        String gid = group("Old", 1);
        GroupDetailActivity d = detail(gid);
        // The title shows the member count, owner included.
        assertEquals(d.getString(R.string.profile_group_info) + "(2)", title(d));
        // The owner's quit button dismisses the group instead.
        assertEquals(d.getString(R.string.profile_dismiss_group), ((TextView) d.findViewById(R.id.profile_btn_group_quit)).getText().toString());
        d.findViewById(R.id.profile_siv_group_name_container).performClick();
        View input = dialog(d);
        ((EditText) input.findViewById(R.id.dialog_et_input)).setText("N");
        input.findViewById(R.id.dialog_btn_input_confirm).performClick();
        // "N" is one character, below the 2 to 10 limit, so the rename is refused and the dialog
        // stays usable.
        assertEquals(d.getString(R.string.profile_group_name_word_limit_format, 2, 10), toast());
        ((EditText) input.findViewById(R.id.dialog_et_input)).setText("New name");
        input.findViewById(R.id.dialog_btn_input_confirm).performClick();
        SettingItemView nameItem = d.findViewById(R.id.profile_siv_group_name_container);
        waitFor(() -> "New name".equals(nameItem.getValue()));
        assertEquals("New name", server.store().groups.get(gid).get("groupName"));

        pickPhoto(d, R.id.profile_uiv_group_portrait_container);
        // The upload ends asynchronously, hence the wait on the stored cover.
        waitFor(() -> server.store().groups.get(gid).get("groupCover").toString().contains("g_portrait_icon/"));
    }

    @Test
    public void memberSwitchesNotificationsTopAndContacts() throws Exception {
        users(2);
        // User 0 connects to the IM client first.
        connectIm(0);
        String gid = group("Quiet", 1);
        GroupDetailActivity d = detail(gid);
        SettingItemView dnd = d.findViewById(R.id.profile_siv_message_notice), top = d.findViewById(R.id.profile_siv_group_on_top),
                save = d.findViewById(R.id.profile_siv_group_save_to_contact), shot = d.findViewById(R.id.profile_siv_group_screen_shot_notification);
        touch(dnd);
        waitFor(dnd::isChecked);
        touch(top);
        waitFor(top::isChecked);
        touch(save);
        waitFor(save::isChecked);
        // The three member switches are stored on the member record, not on the group.
        Map<String, Object> me = member(gid, 0);
        assertEquals(1, num(me, "isNotDisturb"));
        assertEquals(1, num(me, "isToTop"));
        assertEquals(1, num(me, "isSaveContact"));
        // The screenshot notice switch is turned on only after the storage read permission is
        // granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        touch(shot);
        waitFor(shot::isChecked);
        // Unlike the other three, this flag is stored on the group.
        assertEquals(1, num(server.store().groups.get(gid), "isOpenScreenshotsNotice"));

        // the settings come back on the next visit
        GroupDetailActivity again = detail(gid);
        assertTrue(((SettingItemView) again.findViewById(R.id.profile_siv_message_notice)).isChecked());
        assertTrue(((SettingItemView) again.findViewById(R.id.profile_siv_group_on_top)).isChecked());
        // a silenced group brings no notification
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // A text from Bob in the silenced group.
        Message m = Message.obtain(gid, Conversation.ConversationType.GROUP, new TextMessage("hi"));
        m.setSenderUserId(uid(1));
        RongIMClient.getInstance().deliver(uid(0), m);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Do-not-disturb means no broadcast was sent for the delivered message.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void ownersGroupMessageReachesEachMember() throws Exception {
        users(3);
        String gid = group("Hikers", 1, 2);
        // User 0 is made a member, then signs in on the login screen so the chat runs as a full
        // session.
        makeMember(uid(0));
        logInOnScreen("13600000000", "secret0");
        RongIM.getInstance().startConversation(RuntimeEnvironment.getApplication(), Conversation.ConversationType.GROUP, gid, "Hikers");
        ConversationActivity chat = open(ConversationActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The send bar shows only once the conversation screen is ready to send.
        waitFor(() -> chat.findViewById(R.id.rl_send_msg_view).getVisibility() == View.VISIBLE);
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("trail at nine");
        chat.findViewById(R.id.rc_send).performClick();
        // Each member signs in on screen in turn and must see one group conversation whose last
        // text is the owner's message.
        for (int member = 1; member <= 2; member++) {
            HomeActivity home = logInOnScreen("1360000000" + member, "secret" + member);
            home.findViewById(R.id.tv_tab_group).performClick();
            ListView groups = home.findViewById(R.id.conversationlist1).findViewById(R.id.rc_conversation_list);
            waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1 && ((TextView) groups.getAdapter()
                    .getView(0, null, groups).findViewById(R.id.rc_conversation_content)).getText().toString().equals("trail at nine"));
        }
    }

    private void connectIm(int user) throws Exception {
        // An array so the anonymous callback can set the flag.
        boolean[] done = {false};
        // The connect token is "im:" followed by the user's uid.
        RongIMClient.getInstance().connect("im:" + uid(user), new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                done[0] = true;
            }

            // An error leaves done false, so the wait condition never becomes true.
            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        waitFor(() -> done[0]);
    }

    @Test
    public void detailOpensTheQrCardAndTheHistorySearch() throws Exception {
        users(2);
        connectIm(0);
        String gid = group("Card", 1);
        GroupDetailActivity d = detail(gid);
        d.findViewById(R.id.profile_siv_group_qrcode).performClick();
        // The QR row launches the QR card screen.
        Intent qr = started(d);
        assertEquals(QrCodeDisplayActivity.class.getName(), qr.getComponent().getClassName());
        QrCodeDisplayActivity card = open(QrCodeDisplayActivity.class, qr);
        assertEquals(card.getString(R.string.profile_group_qrcode), title(card));
        // The card shows the group's name once its data loads.
        waitFor(() -> ((TextView) card.findViewById(R.id.profile_tv_qr_info_main)).getText().toString().equals("Card"));
        d.findViewById(R.id.profile_siv_group_search_history_message).performClick();
        Intent search = started(d);
        assertEquals(SearchHistoryMessageActivity.class.getName(), search.getComponent().getClassName());
        // The history search gets the group id as target_id.
        assertEquals(gid, search.getStringExtra("target_id"));
        open(SearchHistoryMessageActivity.class, search);
    }

    // ---- members: add, remove, quit, dismiss, clear the history ----

    @Test
    public void ownerAddsAndRemovesMembers() throws Exception {
        users(3);
        befriend(logins.get(0), logins.get(1));
        befriend(logins.get(0), logins.get(2));
        String gid = group("Grow", 1);
        GroupDetailActivity d = detail(gid);
        // With two members, cells 0 and 1 are members and cell 2 is add.
        clickCell(d, 2); // add
        Intent add = startedForResult(d);
        SelectCreateGroupActivity pick = open(SelectCreateGroupActivity.class, add);
        RecyclerView friends = pick.findViewById(R.id.rv_friedn_create_group);
        waitFor(() -> friends.getAdapter().getItemCount() == 1); // Bob is in already
        row(friends, 0).itemView.performClick();
        pick.getTitleBar().getTvRight().performClick();
        // The picker's result carries the chosen friend to the detail screen, which adds Cat.
        returnResult(d, add, pick);
        waitFor(() -> title(d).endsWith("(3)"));
        assertTrue(isMember(gid, 2));

        // Now three members, so cell 3 is add and cell 4 is delete.
        clickCell(d, 4); // delete
        Intent del = startedForResult(d);
        SelectCreateGroupActivity drop = open(SelectCreateGroupActivity.class, del);
        RecyclerView members = drop.findViewById(R.id.rv_friedn_create_group);
        // The owner is not offered for removal, leaving Bob and Cat.
        assertEquals(2, members.getAdapter().getItemCount());
        // Row 0 is Bob, as the membership check below shows.
        row(members, 0).itemView.performClick();
        drop.getTitleBar().getTvRight().performClick();
        returnResult(d, del, drop);
        waitFor(() -> title(d).endsWith("(2)"));
        assertFalse(isMember(gid, 1));
        // A removal by the owner is logged with leave type "1"; a member quitting logs "2".
        assertEquals("1", server.store().leaves.get(gid).get(0).get("leaveGroupType"));
    }

    @Test
    public void memberAsksAllToBeFriendsAndHasNoOwnerControls() throws Exception {
        users(3);
        String gid = group("Pals", 1, 2);
        app.util.SessionManager.getInstance().saveUserInfo(logins.get(1));
        GroupDetailActivity d = detail(gid);
        // A plain member does not see the manager row.
        assertEquals(View.GONE, d.findViewById(R.id.profile_siv_group_manager).getVisibility());
        assertEquals(d.getString(R.string.profile_quit_group), ((TextView) d.findViewById(R.id.profile_btn_group_quit)).getText().toString());
        d.findViewById(R.id.profile_siv_group_clean_timming).performClick();
        // Only the owner may set the auto-clear time.
        assertEquals(d.getString(R.string.seal_set_clean_time_not_owner_tip), toast());
        // tap is used because a view made unclickable ignores a touch but not performClick; no
        // dialog fragment may appear from either row.
        tap(d.findViewById(R.id.profile_siv_group_name_container));
        tap(d.findViewById(R.id.profile_uiv_group_portrait_container));
        d.getSupportFragmentManager().executePendingTransactions();
        assertTrue(d.getSupportFragmentManager().getFragments().isEmpty());

        d.findViewById(R.id.profile_siv_group_add_all).performClick();
        confirm(d);
        String bob = uid(1);
        // Bob's confirm sends one friend request to each other member, two in all.
        waitFor(() -> server.store().friends.values().stream().filter(r -> bob.equals(r.get("fromUserAccountId"))).count() == 2);
    }

    @Test
    public void memberQuitsAndOwnerDismisses() throws Exception {
        users(3);
        String gid = group("Bye", 1, 2);
        // Bob connects and sends a message so a group conversation exists before he quits.
        connectIm(1);
        ImManager.getInstance().sendCustomGroupMessage(gid, "hello");
        app.util.SessionManager.getInstance().saveUserInfo(logins.get(1));
        GroupDetailActivity d = detail(gid);
        d.findViewById(R.id.profile_btn_group_quit).performClick();
        confirm(d);
        waitFor(d::isFinishing);
        // Quitting finishes the screen with delete_success set.
        assertTrue(shadowOf(d).getResultIntent().getBooleanExtra("delete_success", false));
        assertFalse(isMember(gid, 1));
        assertEquals("2", server.store().leaves.get(gid).get(0).get("leaveGroupType"));
        // The group conversation is removed from the IM client after quitting.
        assertTrue(RongIMClient.getInstance().getConversationList(Conversation.ConversationType.GROUP).isEmpty());

        app.util.SessionManager.getInstance().saveUserInfo(logins.get(0));
        GroupDetailActivity owner = detail(gid);
        // For the owner the same button dismisses the group, which removes it from the store.
        owner.findViewById(R.id.profile_btn_group_quit).performClick();
        confirm(owner);
        waitFor(owner::isFinishing);
        assertFalse(server.store().groups.containsKey(gid));
    }

    @Test
    public void ownerClearsTheHistoryAndSeesTheAutoClearChoices() throws Exception {
        users(2);
        String gid = group("Clean", 1);
        connectIm(0);
        ImManager.getInstance().sendCustomGroupMessage(gid, "one");
        ImManager.getInstance().sendCustomGroupMessage(gid, "two");
        GroupDetailActivity d = detail(gid);
        d.findViewById(R.id.profile_siv_group_clean_message).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Both messages sent above are gone.
        assertTrue(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, gid).isEmpty());
        d.findViewById(R.id.profile_siv_group_clean_timming).performClick();
        View choices = dialog(d);
        assertNotNull(choices.findViewById(R.id.dialog_tv_clear_seven_days));
        // Picks the seven-day auto-clear choice; the test stops after the click.
        choices.findViewById(R.id.dialog_tv_clear_seven_days).performClick();
    }

    // ---- notice, card in the group, member list ----

    @Test
    public void ownerWritesTheNoticeAndMembersReadIt() throws Exception {
        users(2);
        String gid = group("News", 1);
        connectIm(0);
        GroupDetailActivity d = detail(gid);
        d.findViewById(R.id.profile_siv_group_notice).performClick();
        Intent request = startedForResult(d);
        GroupNoticeActivity notice = open(GroupNoticeActivity.class, request);
        TextView done = notice.getTitleBar().getTvRight();
        // Done stays unclickable until the notice text is entered.
        assertFalse(done.isClickable());
        ((EditText) notice.findViewById(R.id.profile_et_group_notice)).setText("Meet at noon");
        done.performClick();
        waitFor(notice::isFinishing);
        assertEquals("Meet at noon", server.store().groups.get(gid).get("groupNotice"));
        List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, gid);
        // The new notice is also sent as the group's last text message, ending with the notice
        // text.
        assertTrue(((TextMessage) sent.get(sent.size() - 1).getContent()).getContent().endsWith("Meet at noon"));
        returnResult(d, request, notice);

        app.util.SessionManager.getInstance().saveUserInfo(logins.get(1));
        GroupDetailActivity bob = detail(gid);
        bob.findViewById(R.id.profile_siv_group_notice).performClick();
        // A member gets the notice in a dialog instead of the edit screen.
        assertNull(started(bob));
        assertEquals("Meet at noon", ((TextView) dialog(bob).findViewById(R.id.profile_tv_dialog_group_notice_content)).getText().toString());
    }

    @Test
    public void memberEditsTheirCardInTheGroup() throws Exception {
        users(2);
        String gid = group("Cards", 1);
        app.util.SessionManager.getInstance().saveUserInfo(logins.get(1));
        GroupDetailActivity d = detail(gid);
        d.findViewById(R.id.profile_siv_group_user_info).performClick();
        Intent request = startedForResult(d);
        GroupUserInfoActivity card = open(GroupUserInfoActivity.class, request);
        ((EditText) card.findViewById(R.id.et_nick_name)).setText("Bobby");
        ((EditText) card.findViewById(R.id.et_phone)).setText("13612345678");
        ((EditText) card.findViewById(R.id.edit_describe)).setText("drums");
        card.getTitleBar().getTvRight().performClick();
        waitFor(card::isFinishing);
        Map<String, Object> me = member(gid, 1);
        assertEquals("Bobby", me.get("groupMemberNickName"));
        assertEquals("13612345678", me.get("groupMemberTelphone"));
        assertEquals("drums", me.get("groupMemberComments"));
        returnResult(d, request, card);
        // The detail row shows the new nickname after the result comes back.
        assertEquals("Bobby", ((SettingItemView) d.findViewById(R.id.profile_siv_group_user_info)).getValue());
    }

    @Test
    public void memberListFiltersAndOpensAProfile() throws Exception {
        users(3);
        String gid = group("Crowd", 1, 2);
        GroupDetailActivity d = detail(gid);
        d.findViewById(R.id.profile_siv_all_group_member).performClick();
        GroupMemberListActivity all = open(GroupMemberListActivity.class, started(d));
        ListView list = all.findViewById(R.id.profile_lv_group_member_list);
        // Owner plus two members.
        waitFor(() -> list.getAdapter().getCount() == 3);
        ((EditText) all.findViewById(R.id.tv_base_search)).setText("Ca");
        // "Ca" matches only Cat.
        assertEquals(1, list.getAdapter().getCount());
        // Clicks the first row of the filtered list, i.e. Cat.
        list.performItemClick(null, 0, 0);
        Intent profile = started(all);
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(uid(2), profile.getStringExtra("target_id"));
    }

    // ---- managers, handing over, who left, join requests ----

    @Test
    public void ownerAppointsAtMostFiveManagersAndRemovesOne() throws Exception {
        users(7);
        // Six members besides the owner, one more than the manager limit.
        String gid = group("Big", 1, 2, 3, 4, 5, 6);
        GroupDetailActivity d = detail(gid);
        d.findViewById(R.id.profile_siv_group_manager).performClick();
        GroupManagerActivity hub = open(GroupManagerActivity.class, startedForResult(d));
        hub.findViewById(R.id.siv_set_group_manager).performClick();
        GroupManagementsActivity managers = open(GroupManagementsActivity.class, started(hub));
        ListView slots = managers.findViewById(R.id.lv_managements);
        TextView count = managers.findViewById(R.id.tv_managements);
        // No managers yet out of at most five.
        waitFor(() -> count.getText().toString().endsWith("(0/5)"));
        slots.getAdapter().getView(0, null, slots).performClick();
        Intent request = startedForResult(managers);
        // Five manager slots are free, so five may be chosen.
        assertEquals(5, request.getIntExtra("management_left_select_count", 0));
        GroupSetManagementsActivity set = open(GroupSetManagementsActivity.class, request);
        RecyclerView candidates = set.findViewById(R.id.lv_list);
        waitFor(() -> candidates.getAdapter().getItemCount() == 6);
        // Selects all six candidates, one more than allowed; the confirm below is refused with a
        // toast starting with the limit, 5.
        for (int i = 0; i < 6; i++) row(candidates, i).itemView.performClick();
        set.getTitleBar().getTvRight().performClick();
        assertEquals("5" + set.getString(2131689708) + set.getString(2131689769), toast());
        // Deselecting the sixth leaves five, which is accepted after confirmation.
        row(candidates, 5).itemView.performClick();
        set.getTitleBar().getTvRight().performClick();
        confirm(set);
        waitFor(set::isFinishing);
        assertEquals(5, server.store().members.get(gid).stream().filter(x -> num(x, "isGroupManager") == 1).count());
        returnResult(managers, request, set);
        waitFor(() -> count.getText().toString().endsWith("(5/5)"));

        // With managers set, the first slot removes that manager after confirmation.
        slots.getAdapter().getView(0, null, slots).performClick();
        confirm(managers);
        waitFor(() -> count.getText().toString().endsWith("(4/5)"));
        assertEquals(4, server.store().members.get(gid).stream().filter(x -> num(x, "isGroupManager") == 1).count());
    }

    @Test
    public void ownerHandsTheGroupOver() throws Exception {
        users(3);
        String gid = group("Crown", 1, 2);
        GroupDetailActivity d = detail(gid);
        d.findViewById(R.id.profile_siv_group_manager).performClick();
        GroupManagerActivity hub = open(GroupManagerActivity.class, startedForResult(d));
        hub.findViewById(R.id.siv_transfer).performClick();
        Intent request = startedForResult(hub);
        GroupSetNewGroupOwnerActivity pick = open(GroupSetNewGroupOwnerActivity.class, request);
        RecyclerView list = pick.findViewById(R.id.lv_list);
        // The owner is left out, so only Bob and Cat can take over.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).itemView.performClick();
        confirm(pick);
        waitFor(pick::isFinishing);
        // Bob becomes owner and Ann loses the role.
        assertEquals(1, num(member(gid, 1), "isGroupMaster"));
        assertEquals(0, num(member(gid, 0), "isGroupMaster"));
        returnResult(hub, request, pick);
        // The hub closes once the handover result arrives.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void managerHubListsWhoLeft() throws Exception {
        users(3);
        String gid = group("Gone", 1, 2);
        // The hub is opened directly with the extras the detail screen would send.
        GroupManagerActivity hub = open(GroupManagerActivity.class, intent(GroupManagerActivity.class).putExtra("group_id", gid)
                .putExtra("groupmember_project", "0").putExtra("bantalk", "0").putExtra("auth", "0"));
        hub.findViewById(R.id.siv_group_exited).performClick();
        Intent exited = started(hub);
        GroupExitedListActivity none = open(GroupExitedListActivity.class, exited);
        // No one has left yet, so the empty notice shows.
        waitFor(() -> none.findViewById(R.id.tv_is_null).getVisibility() == View.VISIBLE);

        // Bob quits through the server, not the screen.
        callAs(token(1), "DELETE", "group/member/quitGroup", "{\"groupId\":\"" + gid + "\",\"optUserAccountId\":\"" + uid(1) + "\"}", "application/json");
        // The same intent is opened again so the new screen loads the list afresh.
        GroupExitedListActivity list = open(GroupExitedListActivity.class, exited);
        RecyclerView rows = list.findViewById(R.id.recycle_exited);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.tv_is_null).getVisibility());
    }

    @Test
    public void ownerApprovesAJoinRequest() throws Exception {
        users(2);
        // The group has only the owner.
        String gid = group("Gate");
        // Authentication is switched on in the store, so a join becomes a request.
        server.store().groups.get(gid).put("isGroupAuthentication", 1);
        // Bob asks to join; he stays out until approved.
        callAs(token(1), "GET", "group/getGroupAuthenticate?groupId=" + gid + "&memberId=" + uid(1), "", "application/json");
        assertFalse(isMember(gid, 1));
        GroupMemberAuditActivity audit = open(GroupMemberAuditActivity.class, intent(GroupMemberAuditActivity.class).putExtra("group_id", gid));
        RecyclerView list = audit.findViewById(R.id.recyclerView_member_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Bob", rowText(list, 0, R.id.tv_user_name_audit));
        // The state button approves the request, which drops it from the list and adds Bob.
        row(list, 0).itemView.findViewById(R.id.tv_state).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(isMember(gid, 1));
    }

    // ---- @ mentions ----

    @Test
    public void mentionPickerPutsTheMemberIntoTheInput() throws Exception {
        users(3);
        String gid = group("Talk", 1, 2);
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setText("hi @");
        // The cursor sits right after "@", where the mention will be written.
        input.setSelection(4);
        // The picked member's name goes into the EditText attached to the mention manager.
        RongMentionManager.getInstance().attach(input);
        SelectGroupMemberActivity pick = open(SelectGroupMemberActivity.class, intent(SelectGroupMemberActivity.class).putExtra("group_id", gid));
        RecyclerView list = pick.findViewById(R.id.rv_group_member);
        // Owner plus two members.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) pick.findViewById(R.id.tv_base_search)).setText("Bo");
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).itemView.performClick();
        assertTrue(pick.isFinishing());
        // The name is put after the "@" followed by a space.
        assertEquals("hi @Bob ", input.getText().toString());
        // Detaches the input so later tests do not write into it.
        RongMentionManager.getInstance().attach(null);
    }
}
