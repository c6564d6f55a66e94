/*
 * Robolectric tests that drive the app's contact screens end to end against the server from the
 * base test class. Each test registers users, opens activities, taps and types into their views,
 * and then checks both what the screens show and what the server's store holds. user() signs a
 * person in and sets profile fields, ask() sends a friend request, and status() reads the
 * resulting relationship back from the store. next() takes the intent an activity just started so
 * that open() can follow the navigation. Tests create "me" last among the users, because each
 * user() call signs that person in and later screens act for the latest session.
 */
package com.ydzl.woostalk;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.SessionManager;
import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.activity.AddFriendActivity;
import quateza.lww.com.xipin.activity.NewFriendListActivity;
import quateza.lww.com.xipin.activity.SearchActivity;
import quateza.lww.com.xipin.activity.SearchFriendActivity;
import quateza.lww.com.xipin.activity.SelectSingleFriendActivity;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.friend.FriednTagActivity;
import quateza.lww.com.xipin.activity.friend.InterestedManActivity;
import quateza.lww.com.xipin.activity.friend.MyDynamicActivity;
import quateza.lww.com.xipin.activity.group.CreateGroupActivity;
import quateza.lww.com.xipin.activity.group.SelectCreateGroupActivity;
import quateza.lww.com.xipin.activity.im.ConversationActivity;
import quateza.lww.com.xipin.activity.im.SubConversationListActivity;
import quateza.lww.com.xipin.activity.my.PrivacyActivity;
import quateza.lww.com.xipin.activity.my.VipActivity;
import quateza.lww.com.xipin.ui.view.SwipeListLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends ServerTest {
    /**
     * Content type passed to every callAs request that carries a JSON body.
     */
    private static final String JSON = "application/json";

    /** The phone book the contact screens read: two people, not in name order. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Returning true tells the framework the provider loaded, so queries can reach it.
         */
        public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order and returns a new cursor on every call,
         * always Carol before Bobby. Any name ordering a screen shows must therefore come from the
         * app. The numbers keep their spaces and dashes, so a screen can only match them to
         * accounts after normalising them.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"Carol", "139 0000 0009"});
            c.addRow(new Object[]{"Bobby", "137-0000-0002"});
            return c;
        }
        /**
         * The provider is read-only: writes change nothing, insert yields no uri, and delete or
         * update report zero rows.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Registers and logs in (the session is now this user's) with a nickname and other profile fields. */
    private JSONObject user(String phone, String fields) throws Exception {
        // All accounts share one password, which logInOnScreen later reuses to sign in through the
        // UI. The reply must carry loginToken and userInfo.userAccountId, because the other
        // helpers read both.
        JSONObject login = new JSONObject(signIn(phone, "secret1"));
        // fields is raw JSON member text, wrapped in braces here. For example
        // "\"nickName\":\"Bob\"" becomes {"nickName":"Bob"}, so callers must quote and escape the
        // values themselves. The returned login comes from before this update, and callers use
        // only its token and id.
        callAs(login.getString("loginToken"), "PUT", "userInfo/updateMyUserInfo", "{" + fields + "}", JSON);
        return login;
    }

    /**
     * The account id sits under userInfo in the sign-in reply. Every request body and every store
     * lookup in these tests keys on it.
     */
    private static String id(JSONObject login) throws Exception {
        return login.getJSONObject("userInfo").getString("userAccountId");
    }

    /**
     * Sent with the requester's token, and both ids go into the body. The request stays pending
     * until the receiver acts on it, which the tests check as status 0.
     */
    private void ask(JSONObject from, JSONObject to) throws Exception {
        callAs(from.getString("loginToken"), "POST", "friend/addFriend",
                "{\"fromUserAccountId\":\"" + id(from) + "\",\"toUserAccountId\":\"" + id(to) + "\"}", JSON);
    }

    /** Status of the request/friendship between a and b on the server, or null when there is none. */
    private Object status(JSONObject a, JSONObject b) throws Exception {
        // Scans every friendship record and matches when both of its ids are among {a, b}.
        // Argument order therefore does not matter: a record from Bob to Amy answers both
        // status(amy, bob) and status(bob, amy). The first matching record wins. From the
        // assertions below, the status is 0 for a pending request, 1 once accepted and -1 once
        // ignored.
        for (Map<String, Object> rel : server.store().friends.values()) {
            if (List.of(id(a), id(b)).containsAll(List.of(rel.get("fromUserAccountId"), rel.get("toUserAccountId")))) {
                return rel.get("status");
            }
        }
        return null;
    }

    private static Intent next() {
        // Removes the intent from the application's started queue, so successive calls walk
        // through started activities in order. It returns null when nothing was started, and
        // open() then fails.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component, so this works only for explicit intents.
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // first data loads are already under way. The unchecked cast lets the assignment target
        // pick T, and a wrong type fails with a ClassCastException there.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The caller names the class, so the intent only supplies extras and need not carry a
        // component.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View parent, int id) {
        // Fails with a ClassCastException when the view is not a TextView, and with a
        // NullPointerException when the id is absent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching the decor view reaches views outside the content area too, such as the title
        // bar buttons that several tests press.
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Sets the text directly, with no key events. Text watchers are still notified, which is why a
     * search list can filter right after this call.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick runs the listener synchronously on the test thread. Any server reply it
        // triggers still has to be waited for.
        a.findViewById(id).performClick();
    }

    private static int count(RecyclerView list) {
        // -1 means no adapter is attached yet, which is different from an empty adapter (0). A
        // wait for a real count keeps polling until the screen has bound its data.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row at a position, after laying the list out on a phone-sized screen. */
    private static View row(RecyclerView list, int position) {
        // Only bound positions have holders. A position the 1920-pixel layout does not reach
        // returns null and fails here with a NullPointerException.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Robolectric does not lay out views on its own, so a RecyclerView would bind no rows
        // without this. The pass runs again on every call, so rows reflect any adapter change
        // since the last call.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The first row whose view {@code id} shows {@code name}. */
    private static View row(RecyclerView list, int id, String name) {
        // The count is read again on every pass, and each row() call lays the list out once more.
        // This keeps the search correct while the adapter is changing.
        for (int i = 0; i < count(list); i++) {
            if (text(row(list, i), id).equals(name)) {
                return row(list, i);
            }
        }
        // Failing with the missing name makes the test report say which row it expected.
        throw new AssertionError("no row " + name);
    }

    /** A finger drag across a view, in ten steps. */
    private static void drag(View v, float fromX, float fromY, float toX, float toY) {
        // Every event shares the down time t: moves are 16 ms apart and the up comes at t+200. In
        // the drag from (900,30) to (500,32), step 5 is at x = 900 + (-400)*5/10 = 700 and y = 30
        // + 2*5/10 = 31. The last move reaches the target before the finger lifts.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** A view inside the dialog fragment the activity shows, or null. */
    private static View dialog(FragmentActivity a, int id) {
        // Only fragments added directly to the activity's manager are searched, not child
        // fragments. A dialog whose view is not created yet is skipped, so callers poll until it
        // appears.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    /** Waits for the confirm dialog and presses its positive button. */
    private static void confirm(FragmentActivity a) throws InterruptedException {
        // The dialog may not exist right after the click that asks for it, so the test polls
        // before it presses the button.
        waitFor(() -> dialog(a, R.id.dialog_btn_positive) != null);
        dialog(a, R.id.dialog_btn_positive).performClick();
    }

    private static String label(View settingItem) {
        // Assumes a settings item is a ViewGroup whose first child is its TextView label. The
        // blacklist test uses this to read the label that toggles.
        return ((TextView) ((ViewGroup) settingItem).getChildAt(0)).getText().toString();
    }

    private static String str(int id) {
        // Expected texts come from the app's resources, so the assertions follow the current
        // strings.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void contactsTabSortsFriendsAndDeletesSelectedOnes() throws Exception {
        // Zed is registered before Bob, so server order differs from name order, and Bob in row 0
        // shows that the tab sorts by name. Amy is created last, so the session is hers.
        JSONObject zed = user("13700000002", "\"nickName\":\"Zed\""), bob = user("13700000003", "\"nickName\":\"Bob\"");
        JSONObject me = user("13700000001", "\"nickName\":\"Amy\"");
        befriend(me.toString(), zed.toString());
        befriend(me.toString(), bob.toString());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.rv_contacts);
        // The counter is found inside the laid-out list, so it belongs to the list's own rows and
        // only exists once the list is laid out.
        TextView count = laidOut(list).findViewById(R.id.tv_contacts_num);
        waitFor(() -> count.getText().toString().startsWith("2"));
        assertEquals("Bob", text(row(list, 0), R.id.tv_user_name));
        // The catalog view shows the initial that heads Bob's group of names.
        assertEquals("B", text(row(list, 0), R.id.catalog));
        assertEquals("Zed", text(row(list, 1), R.id.tv_user_name));
        row(list, 1).performClick();
        Intent profile = next();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id(zed), profile.getStringExtra("target_id"));

        // A long press opens an item dialog, and its first entry leads to the multi-select friend
        // picker used here for deletion.
        row(list, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        SelectCreateGroupActivity picker = open(next());
        RecyclerView friends = picker.findViewById(R.id.rv_friedn_create_group);
        waitFor(() -> count(friends) == 2);
        row(friends, 0).performClick();
        row(friends, 1).performClick();
        // The title button starts the delete, and the confirm dialog must be accepted before the
        // picker finishes.
        click(picker, R.id.tv_right);
        confirm(picker);
        waitFor(picker::isFinishing);
        assertEquals(null, status(me, bob));
        assertEquals(null, status(me, zed));

        // Pausing and resuming the home screen makes it reload its contacts. The adapter still
        // reports one item, next to a counter starting with 0, once both friends are gone.
        home.pause().resume();
        waitFor(() -> count(list) == 1);
        assertTrue(count.getText().toString().startsWith("0"));
    }

    @Test
    public void friendWithoutANameOrPictureIsListedWithABlankInitial() throws Exception {
        JSONObject blank = user("13700000002", "\"nickName\":\"\""), me = user("13700000001", "\"nickName\":\"Amy\"");
        befriend(me.toString(), blank.toString());
        RecyclerView list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.rv_contacts);
        // A count of 2 is one friend plus the extra item seen in the test above, so row 0 here is
        // the nameless friend.
        waitFor(() -> count(laidOut(list)) == 2);
        assertEquals("", text(row(list, 0), R.id.tv_name_last));
    }

    @Test
    public void acceptsIgnoresAndDeletesRequests() throws Exception {
        JSONObject bob = user("13700000002", "\"nickName\":\"Bob\""), cat = user("13700000003", "\"nickName\":\"Cat\"");
        JSONObject dan = user("13700000004", "\"nickName\":\"Dan\""), me = user("13700000001", "\"nickName\":\"Amy\"");
        // Three pending requests to Amy, each sent under the requester's own token.
        ask(bob, me);
        ask(cat, me);
        ask(dan, me);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get(), R.id.item_function_friend);
        NewFriendListActivity requests = open(next());
        RecyclerView list = requests.findViewById(R.id.recycle_view_new_friend);
        waitFor(() -> count(list) == 3);
        // The row is found by name because the tests do not fix the order of requests.
        SwipeListLayout swipe = row(list, R.id.tv_user_name, "Dan").findViewById(R.id.sll_main);
        // A leftward swipe of 400 px with a small vertical drift, so the layout reads it as
        // horizontal and opens to show the delete action.
        drag(swipe, 900, 30, 500, 32);
        assertEquals(SwipeListLayout.SwipeStatus.Open, swipe.getStatus());
        swipe.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> count(list) == 2);
        // Ignoring closes the request screen and sets the server status for Cat to -1.
        row(list, R.id.tv_user_name, "Cat").findViewById(R.id.tv_ignore).performClick();
        waitFor(requests::isFinishing);
        assertEquals(-1, status(cat, me));

        // A fresh screen reloads the requests. Dan's request no longer appears, yet his status
        // stays 0 at the end, so deleting only hides it on this screen.
        NewFriendListActivity again = open(NewFriendListActivity.class, new Intent());
        RecyclerView rows = again.findViewById(R.id.recycle_view_new_friend);
        waitFor(() -> count(rows) == 2);
        assertEquals(str(R.string.seal_new_friend_ignore), text(row(rows, R.id.tv_user_name, "Cat"), R.id.tv_state));
        // Selecting Bob's row first tells the screen which request the agree button accepts.
        row(rows, R.id.tv_user_name, "Bob").performClick();
        click(again, R.id.tv_agree);
        waitFor(again::isFinishing);
        assertEquals(1, status(bob, me));
        assertEquals(0, status(dan, me));

        home.pause().resume();
        RecyclerView contacts = home.get().findViewById(R.id.rv_contacts);
        // Two items are Bob, now a friend, plus the list's extra item.
        waitFor(() -> count(contacts) == 2);
        assertEquals("Bob", text(row(contacts, 0), R.id.tv_user_name));
    }

    @Test
    public void findsAUserByPhoneAndSendsARequest() throws Exception {
        JSONObject bob = user("13700000002", "\"nickName\":\"Bob\""), me = user("13700000001", "\"nickName\":\"Amy\"");
        NewFriendListActivity requests = open(NewFriendListActivity.class, new Intent());
        // The add button sits in the title bar, outside the content view, so the decor view is
        // searched.
        requests.getWindow().getDecorView().findViewById(R.id.tv_right).performClick();
        AddFriendActivity add = open(next());
        click(add, R.id.ll_add_friend_search);
        FragmentActivity search = open(next());
        type(search, R.id.search_phone, "13799999999");
        click(search, R.id.search_search);
        // An unregistered number produces only a toast, and the search screen stays open for
        // another try.
        waitFor(() -> str(R.string.seal_account_not_exist).equals(ShadowToast.getTextOfLatestToast()));

        type(search, R.id.search_phone, "13700000002");
        click(search, R.id.search_search);
        // The result view may not be inflated until a match arrives, so the test checks for null
        // before reading it.
        waitFor(() -> search.findViewById(R.id.search_name) != null && text(search, R.id.search_name).equals("Bob"));
        click(search, R.id.search_result);
        waitFor(() -> dialog(search, R.id.dialog_btn_input_confirm) != null);
        dialog(search, R.id.dialog_btn_input_confirm).performClick();
        waitFor(search::isFinishing);
        assertEquals(str(R.string.request_success), ShadowToast.getTextOfLatestToast());
        // Confirming the input dialog sends the request, closes the search and leaves a pending
        // record.
        assertEquals(0, status(me, bob));

        // With requests now in both directions, searching Bob again reports him as a friend.
        ask(bob, me);
        FragmentActivity again = open(SearchFriendActivity.class, new Intent());
        type(again, R.id.search_phone, "13700000002");
        click(again, R.id.search_search);
        waitFor(() -> str(R.string.is_friedn).equals(ShadowToast.getTextOfLatestToast()));

        // the request reached Bob: his system conversation, named after the service account, tells of it,
        // and a tap opens the new friends list
        HomeActivity home = logInOnScreen("13700000002", "secret1");
        ListView chats = home.findViewById(R.id.conversationlist).findViewById(R.id.rc_conversation_list);
        waitFor(() -> chats.getAdapter() != null && chats.getAdapter().getCount() == 1);
        assertEquals("Service: Amy wants to add you as a friend", text(chats.getAdapter().getView(0, null, chats), R.id.rc_conversation_content));
        chats.performItemClick(null, 0, 0);
        // The typed open() is used because the started intent may not name the screen class
        // itself.
        ListView notices = open(SubConversationListActivity.class, next()).findViewById(R.id.rc_conversation_list);
        waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 1);
        assertEquals("Service", text(notices.getAdapter().getView(0, null, notices), R.id.rc_conversation_title));
        notices.performItemClick(null, 0, 0);
        ListView list = open(ConversationActivity.class, next()).findViewById(R.id.rc_list);
        View notice = list.getAdapter().getView(0, null, list);
        assertEquals("Amy wants to add you as a friend", text(notice, R.id.rc_content));
        notice.findViewById(R.id.rc_content).performClick();
        assertEquals(NewFriendListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void phoneContactsWithAccountsAreAddedOrInvited() throws Exception {
        // The app's contact queries now return the two PhoneBook rows.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Granting the permission up front keeps the screen from requesting it, which would start
        // a different activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        JSONObject bob = user("13700000002", "\"nickName\":\"Bob\""), me = user("13700000001", "\"nickName\":\"Amy\"");
        AddFriendActivity add = open(AddFriendActivity.class, new Intent());
        click(add, R.id.ll_add_friend_contacts);
        Activity registered = open(next());
        RecyclerView list = registered.findViewById(R.id.phone_contact_preson);
        // Only Bobby's dashed number matches an account (Bob's, 13700000002), so one row is
        // listed, and it shows the account's nickname.
        waitFor(() -> count(list) == 1);
        assertEquals("Bob", text(row(list, 0), R.id.tv_name));
        row(list, 0).findViewById(R.id.tv_addd_friend).performClick();
        // The button text leaves the become-friend label once the request is sent.
        waitFor(() -> !text(row(list, 0), R.id.tv_addd_friend).equals(str(R.string.become_friend)));
        assertEquals(0, status(me, bob));

        UserDetailActivity profile = open(UserDetailActivity.class, new Intent().putExtra("target_id", id(bob)));
        waitFor(() -> profile.findViewById(R.id.tv_phone_contact).isShown());
        // The profile shows the phone-book name Bobby for Bob's account.
        assertTrue(text(profile, R.id.tv_phone_contact).endsWith("Bobby"));

        click(add, R.id.ll_add_friend_invite);
        Activity invite = open(next());
        RecyclerView phones = invite.findViewById(R.id.phone_contact_preson);
        // The invite list shows every phone contact, with or without an account, so both rows
        // appear without waiting.
        assertEquals(2, count(phones));
        row(phones, R.id.tv_user_name_phone_contact, "Bobby").performClick();
        invite.getWindow().getDecorView().findViewById(R.id.tv_right).performClick();
        Intent sms = next();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The recipient is Bobby's number without its dashes, followed by a separator.
        assertEquals("smsto:13700000002;", Uri.decode(sms.getDataString()));
        // The invitation text includes the inviting user's own phone number.
        assertTrue(sms.getStringExtra("sms_body").contains("13700000001"));
        assertTrue(invite.isFinishing());
    }

    @Test
    public void tagsAreCreatedEditedAndDeleted() throws Exception {
        JSONObject bob = user("13700000002", "\"nickName\":\"Bob\""), me = user("13700000001", "\"nickName\":\"Amy\"");
        befriend(me.toString(), bob.toString());
        FriednTagActivity tags = open(FriednTagActivity.class, new Intent());
        tags.getWindow().getDecorView().findViewById(R.id.tv_right).performClick();
        Intent create = next();
        Activity form = open(create);
        View save = form.getWindow().getDecorView().findViewById(R.id.tv_right);
        // The first save is refused by a toast while the name is empty, and the second while no
        // member is chosen.
        save.performClick();
        assertEquals("请输入标签名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_tag_name, "Work");
        save.performClick();
        assertEquals("请添加人员", ShadowToast.getTextOfLatestToast());

        RecyclerView members = form.findViewById(R.id.recycleview_tag_friend);
        // Row 0 of the member grid is the add button that opens the friend picker.
        row(members, 0).findViewById(R.id.img_frind_header).performClick();
        Intent pick = next();
        SelectCreateGroupActivity picker = open(pick);
        RecyclerView friends = picker.findViewById(R.id.rv_friedn_create_group);
        waitFor(() -> count(friends) == 1);
        row(friends, 0).performClick();
        click(picker, R.id.tv_right);
        // Activities built separately are not linked, so the picker's result is handed to the
        // form's onActivityResult by hand, with the original intent.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Three items are Bob plus the grid's two other entries.
        assertEquals(3, count(members));
        save.performClick();
        waitFor(form::isFinishing);
        // The tag list receives the form's result the same way the form received the picker's.
        shadowOf(tags).receiveResult(create, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        RecyclerView list = tags.findViewById(R.id.rv_tag_list);
        waitFor(() -> count(list) == 1);
        // The tag shows its name followed by its member count.
        assertEquals("Work(1)", text(row(list, 0), R.id.tv_tag_name));

        row(list, 0).performClick();
        Intent edit = next();
        Activity editor = open(edit);
        waitFor(() -> text(editor, R.id.edit_tag_name).equals("Work"));
        type(editor, R.id.edit_tag_name, "Team");
        editor.getWindow().getDecorView().findViewById(R.id.tv_right).performClick();
        waitFor(editor::isFinishing);
        // Exactly one label exists at this point, so the first value in the store is the one just
        // edited.
        Map<String, Object> saved = server.store().labels.values().iterator().next();
        assertEquals("Team", saved.get("labelName"));
        assertEquals(List.of(id(bob)), server.store().labelUsers.get(saved.get("id")));

        // Opening the same editor intent again gives a fresh screen for the delete button.
        Activity remover = open(edit);
        click(remover, R.id.tv_del_tag);
        waitFor(remover::isFinishing);
        assertTrue(server.store().labels.isEmpty());
    }

    @Test
    public void remarkPhoneDescriptionAndCardAreSaved() throws Exception {
        JSONObject bob = user("13700000002", "\"nickName\":\"Bob\""), me = user("13700000001", "\"nickName\":\"Amy\"");
        befriend(me.toString(), bob.toString());
        UserDetailActivity profile = open(UserDetailActivity.class, new Intent().putExtra("target_id", id(bob)));
        waitFor(() -> text(profile, R.id.profile_tv_detail_display_name).endsWith("Bob"));
        click(profile, R.id.profile_siv_detail_alias);
        Intent edit = next();
        Activity form = open(edit);
        // A count of 400 is the check that the saved info has loaded into the form.
        waitFor(() -> text(form, R.id.tv_more_num).equals("400")); // the saved info has filled the form
        type(form, R.id.et_display_name, "Bobby");
        type(form, R.id.et_phone, "13600000000");
        type(form, R.id.et_more, "met at work");
        click(form, R.id.fl_more);
        Intent pick = next();
        File card = File.createTempFile("card", ".jpg");
        Files.write(card.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<String> picked = new ArrayList<>(List.of(card.getPath()));
        // The picker's result is a list of file paths under select_result, given here as one
        // four-byte temporary file.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        View photo = form.findViewById(R.id.iv_photo);
        // Glide sets this tag once it has attached its target to the image view, which shows the
        // picked card was loaded into the form.
        waitFor(() -> photo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
        form.getWindow().getDecorView().findViewById(R.id.tv_right).performClick();
        waitFor(form::isFinishing);

        // Per-friend settings are keyed by the owner's id, ">", and the friend's id.
        Map<String, Object> side = server.store().sides.get(id(me) + ">" + id(bob));
        assertEquals("Bobby", side.get("userRemarks"));
        assertEquals("13600000000", side.get("sparePhone"));
        assertEquals("met at work", side.get("userDescribe"));
        String key = server.store().files.keySet().iterator().next();
        // The card field holds a download address: the server base url, "files/", and the key of
        // the only uploaded file.
        assertEquals(str(R.string.server_base_url) + "files/" + key, side.get("userCart"));
        try (java.io.InputStream in = new java.net.URL((String) side.get("userCart")).openStream()) {
            // Fetching that address returns the four bytes written above.
            assertEquals(4, in.readAllBytes().length);
        }
        // Passing the form's result back makes the open profile show the new remark.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> text(profile, R.id.user_remark).equals("Bobby"));
    }

    @Test
    public void interestedPeopleNeedAGenderAndAreAllRequested() throws Exception {
        // Both candidates have gender 2, while Amy starts with none.
        JSONObject cat = user("13700000003", "\"nickName\":\"Cat\",\"gender\":2"), dan = user("13700000004", "\"nickName\":\"Dan\",\"gender\":2");
        JSONObject me = user("13700000001", "\"nickName\":\"Amy\"");
        InterestedManActivity first = open(InterestedManActivity.class, new Intent());
        // Without a gender of her own, Amy gets a dialog that mentions gender.
        waitFor(() -> dialog(first, R.id.dialog_tv_content) != null);
        assertTrue(text(dialog(first, R.id.dialog_tv_content), R.id.dialog_tv_content).contains("gender"));

        // After Amy's gender is set on the server, a new screen lists both candidates.
        callAs(me.getString("loginToken"), "PUT", "userInfo/updateMyUserInfo", "{\"gender\":1}", JSON);
        InterestedManActivity people = open(InterestedManActivity.class, new Intent());
        RecyclerView list = people.findViewById(R.id.recycle_view_new_friend);
        waitFor(() -> count(list) == 2);
        // Applying to all sends one request per listed person and closes the screen.
        click(people, R.id.tv_apply_for_all);
        waitFor(people::isFinishing);
        assertEquals(0, status(me, cat));
        assertEquals(0, status(me, dan));
    }

    @Test
    public void picksFriendsToChatToOrToGroup() throws Exception {
        JSONObject bob = user("13700000002", "\"nickName\":\"Bob\""), cat = user("13700000003", "\"nickName\":\"Cat\"");
        JSONObject me = user("13700000001", "\"nickName\":\"Amy\"");
        befriend(me.toString(), bob.toString());
        befriend(me.toString(), cat.toString());
        HomeActivity home = open(HomeActivity.class, new Intent());
        // Intents started while the home screen opened are dropped, so next() returns only what
        // the menu item starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(home, R.id.tv_home_more); // the "+" menu's first item starts a chat
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with its first item, as a tap would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        SelectSingleFriendActivity single = open(next());
        RecyclerView list = single.findViewById(R.id.rv_friedn_create_group);
        waitFor(() -> count(list) == 2);
        row(list, R.id.tv_user_name, "Cat").performClick();
        single.getWindow().getDecorView().findViewById(R.id.tv_right).performClick();
        Intent chat = next();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat opens through a VIEW uri whose path names the conversation type and whose query
        // names the target.
        assertTrue(chat.getData().getPath().endsWith("/private"));
        assertEquals(id(cat), chat.getData().getQueryParameter("targetId"));
        assertTrue(single.isFinishing());

        SelectCreateGroupActivity group = open(SelectCreateGroupActivity.class, new Intent());
        RecyclerView friends = group.findViewById(R.id.rv_friedn_create_group);
        waitFor(() -> count(friends) == 2);
        row(friends, R.id.tv_user_name, "Bob").performClick();
        click(group, R.id.tv_right);
        Intent create = next();
        assertEquals(CreateGroupActivity.class.getName(), create.getComponent().getClassName());
        // Picking Bob in the default mode hands the selected ids to the group creation screen.
        assertEquals(List.of(id(bob)), create.getStringArrayListExtra("id_list"));

        // In this mode friend_list names people already chosen, so only Cat is offered. The picked
        // ids and names come back as the activity result.
        SelectCreateGroupActivity more = open(SelectCreateGroupActivity.class, new Intent().putExtra("select_friend_type", "add_frien")
                .putStringArrayListExtra("friend_list", new ArrayList<>(List.of(id(bob)))));
        RecyclerView others = more.findViewById(R.id.rv_friedn_create_group);
        waitFor(() -> count(others) == 1);
        row(others, 0).performClick();
        click(more, R.id.tv_right);
        Intent result = shadowOf(more).getResultIntent();
        assertEquals(List.of(id(cat)), result.getStringArrayListExtra("friend_id"));
        assertEquals("Cat", result.getStringExtra("membernames"));
    }

    @Test
    public void searchesFriendsAndGroups() throws Exception {
        JSONObject bob = user("13700000002", "\"nickName\":\"Bob\""), cat = user("13700000003", "\"nickName\":\"Cat\"");
        JSONObject me = user("13700000001", "\"nickName\":\"Amy\"");
        befriend(me.toString(), bob.toString());
        befriend(me.toString(), cat.toString());
        // The group is made straight through the server, with Bob as its one listed member.
        String reply = callAs(me.getString("loginToken"), "POST", "group/create", "{\"userAccountId\":\"" + id(me)
                + "\",\"groupName\":\"Hikers\",\"members\":[\"" + id(bob) + "\"]}", JSON);
        String groupId = new JSONObject(reply).getString("newGroupId");

        HomeActivity home = open(HomeActivity.class, new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(home, R.id.tv_home_search); // over the private chats: friends
        SearchActivity friends = open(next());
        RecyclerView list = friends.findViewById(R.id.recyclerView_search);
        waitFor(() -> count(list) == 2);
        // Filtering happens as the text is set, so the count is checked without waiting.
        type(friends, R.id.tv_base_search, "Ca");
        assertEquals(1, count(list));
        row(list, 0).performClick();
        Intent profile = next();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id(cat), profile.getStringExtra("target_id"));
        assertTrue(friends.isFinishing());

        click(home, R.id.tv_tab_group);
        // Running the posted work lets the tab switch take effect before the search button is
        // pressed, so the search covers groups.
        shadowOf(Looper.getMainLooper()).idle();
        click(home, R.id.tv_home_search); // over the group chats: groups
        SearchActivity groups = open(next());
        RecyclerView found = groups.findViewById(R.id.recyclerView_search);
        type(groups, R.id.tv_base_search, "Hik");
        waitFor(() -> {
            // Groups may load after the first filter has run, so the query is applied again on
            // every poll until one group matches.
            type(groups, R.id.tv_base_search, "Hik");
            return count(found) == 1;
        });
        assertEquals("Hikers", text(row(found, 0), R.id.tv_group_name));
        row(found, 0).performClick();
        Intent chat = next();
        assertTrue(chat.getData().getPath().endsWith("/group"));
        assertEquals(groupId, chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void strangerProfileSendsARequestAndOwnProfileHidesTheMenus() throws Exception {
        // Bob gets a gender, a district and an avatar, so his profile fills the area line and the
        // gender icon.
        JSONObject bob = user("13700000002", "\"nickName\":\"Bob\",\"gender\":2,\"district\":\"Hangzhou\",\"avaterUrl\":\"http://127.0.0.1/b.png\"");
        JSONObject me = user("13700000001", "\"nickName\":\"Amy\"");
        // The oneself flag opens Amy's own profile: her moments entry shows while the chat and add
        // buttons stay hidden.
        UserDetailActivity own = open(UserDetailActivity.class, new Intent().putExtra("oneself", true));
        waitFor(() -> text(own, R.id.profile_tv_detail_display_name).endsWith("Amy"));
        assertTrue(own.findViewById(R.id.rl_my_circle).isShown());
        assertFalse(own.findViewById(R.id.profile_ll_detail_chat_button_group).isShown());
        assertFalse(own.findViewById(R.id.profile_btn_detail_add_friend).isShown());
        click(own, R.id.rl_my_circle);
        Intent moments = next();
        assertEquals(MyDynamicActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals(id(me), moments.getStringExtra("userId"));

        UserDetailActivity profile = open(UserDetailActivity.class, new Intent().putExtra("target_id", id(bob)));
        waitFor(() -> profile.findViewById(R.id.profile_btn_detail_add_friend).isShown());
        assertEquals(str(R.string.area) + "Hangzhou", text(profile, R.id.profile_tv_detail_name));
        // Index 2 of the compound drawables is the one on the right of the name.
        assertNotNull("gender icon", ((TextView) profile.findViewById(R.id.profile_tv_detail_display_name)).getCompoundDrawables()[2]);
        assertFalse(profile.findViewById(R.id.profile_ll_detail_friend_menu_container).isShown());
        click(profile, R.id.profile_iv_detail_user_portrait);
        // Tapping the portrait opens a dialog, which is dismissed before the next click.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(profile, R.id.profile_btn_detail_add_friend);
        waitFor(() -> dialog(profile, R.id.dialog_btn_input_confirm) != null);
        dialog(profile, R.id.dialog_btn_input_confirm).performClick();
        // Confirming the request dialog closes the profile and leaves a pending record.
        waitFor(profile::isFinishing);
        assertEquals(0, status(me, bob));
    }

    @Test
    public void chatAndCallsNeedMembership() throws Exception {
        JSONObject bob = user("13700000002", "\"nickName\":\"Bob\""), me = user("13700000001", "\"nickName\":\"Amy\"");
        befriend(me.toString(), bob.toString());
        UserDetailActivity profile = open(UserDetailActivity.class, new Intent().putExtra("target_id", id(bob)));
        waitFor(() -> text(profile, R.id.profile_tv_detail_display_name).endsWith("Bob"));
        assertTrue(profile.findViewById(R.id.profile_ll_detail_chat_button_group).isShown());
        click(profile, R.id.profile_btn_detail_start_chat);
        waitFor(() -> dialog(profile, R.id.dialog_btn_positive) != null);
        // A non-member who starts a chat gets the pay prompt, and confirming it opens the VIP
        // screen.
        assertEquals(str(R.string.to_pay), text(dialog(profile, R.id.dialog_tv_content), R.id.dialog_tv_content));
        dialog(profile, R.id.dialog_btn_positive).performClick();
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(profile.isFinishing());

        makeMember(id(me));
        UserDetailActivity member = open(UserDetailActivity.class, new Intent().putExtra("target_id", id(bob)));
        waitFor(() -> text(member, R.id.profile_tv_detail_display_name).endsWith("Bob"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission requests
        click(member, R.id.profile_btn_detail_start_voice);
        // The call screen starts only after earlier steps, so the test waits for the first started
        // activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent call = next();
        assertEquals("io.rong.intent.action.voip.SINGLEAUDIO", call.getAction());
        // Checks that some activity in the app's manifest handles the call action.
        assertNotNull("a screen takes the call", member.getPackageManager().resolveActivity(call, 0));
        click(member, R.id.profile_btn_detail_start_chat);
        waitFor(member::isFinishing);
        Intent chat = next();
        assertEquals(id(bob), chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void blacklistAndDeleteFriend() throws Exception {
        JSONObject bob = user("13700000002", "\"nickName\":\"Bob\""), cat = user("13700000003", "\"nickName\":\"Cat\"");
        JSONObject me = user("13700000001", "\"nickName\":\"Amy\"");
        befriend(me.toString(), bob.toString());
        UserDetailActivity profile = open(UserDetailActivity.class, new Intent().putExtra("target_id", id(bob)));
        View blacklist = profile.findViewById(R.id.profile_siv_detail_blacklist);
        waitFor(() -> label(blacklist).equals(str(R.string.profile_detail_join_the_blacklist)));
        blacklist.performClick();
        // Adding to the blacklist needs a confirmation, while removing it at the next click does
        // not.
        confirm(profile);
        waitFor(() -> label(blacklist).equals(str(R.string.profile_detail_remove_from_blacklist)));
        // The store keeps each user's blocked ids under that user's id.
        assertTrue(server.store().blacklists.get(id(me)).contains(id(bob)));
        blacklist.performClick();
        waitFor(() -> label(blacklist).equals(str(R.string.profile_detail_join_the_blacklist)));
        assertFalse(server.store().blacklists.get(id(me)).contains(id(bob)));

        callAs(me.getString("loginToken"), "POST", "friend/blacklist/add",
                "{\"fromUserAccountId\":\"" + id(me) + "\",\"toUserAccountId\":\"" + id(cat) + "\"}", JSON);
        PrivacyActivity privacy = open(PrivacyActivity.class, new Intent());
        click(privacy, R.id.siv_blacklist);
        Activity blocked = open(next());
        RecyclerView list = blocked.findViewById(R.id.recycle_view_black_list);
        // Bob was removed from the blacklist above, so only Cat is listed.
        waitFor(() -> count(list) == 1);
        assertEquals("Cat", text(row(list, 0), R.id.tv_name_black_list));
        row(list, 0).findViewById(R.id.tv_remove).performClick();
        waitFor(() -> count(list) == 0);
        assertEquals(str(R.string.blacklist_removed), ShadowToast.getTextOfLatestToast());
        // The empty-state view appears once the last blocked person is removed.
        assertTrue(blocked.findViewById(R.id.tv_black_list_empty).isShown());

        // The profile opened at the start is still live, so it is reused to delete the friendship.
        click(profile, R.id.profile_siv_detail_delete_contact);
        confirm(profile);
        waitFor(profile::isFinishing);
        assertEquals(null, status(me, bob));
        // Deleting a friend sets the session's refresh flag.
        assertTrue(SessionManager.getInstance().isNeedRefresh());
    }
}
