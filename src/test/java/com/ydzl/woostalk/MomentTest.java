/*
 * Runs the Moments screens end to end under Robolectric against the server provided by ServerTest.
 * Each test sets up its own users, friendships and moments over HTTP with callAs. It then builds
 * real activities and fragments, taps their views, and checks both what is on screen and what the
 * server's store maps (moments, files, infos, opts) now hold. Flows that span several screens are
 * joined by hand: the next started intent is taken from a shadow, the target activity is built
 * from it, and its result intent is passed back with receiveResult. Loads finish asynchronously,
 * so each check of loaded state goes through waitFor instead of asserting straight away.
 */
package com.ydzl.woostalk;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import app.util.SessionManager;
import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.activity.CameraActivity;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.VideoActivirty;
import quateza.lww.com.xipin.activity.friend.CircleFriendsAccessActivity;
import quateza.lww.com.xipin.activity.friend.DynamicDetailActivity;
import quateza.lww.com.xipin.activity.friend.LocationActivity;
import quateza.lww.com.xipin.activity.friend.MyDynamicActivity;
import quateza.lww.com.xipin.activity.friend.PulblishdynamicActivity;
import quateza.lww.com.xipin.activity.friend.SearchAddressActivity;
import quateza.lww.com.xipin.activity.group.SelectCreateGroupActivity;
import quateza.lww.com.xipin.activity.my.ForwardActivity;
import quateza.lww.com.xipin.activity.my.ImagePreviewActivity;
import quateza.lww.com.xipin.activity.my.MydynamicHistoryActivity;
import quateza.lww.com.xipin.activity.my.UpdateAdressActivityActivity;
import quateza.lww.com.xipin.activity.my.UpdateAreActivity;
import quateza.lww.com.xipin.activity.my.UpdateCityActivityActivity;
import quateza.lww.com.xipin.fragment.circle.CircleFriendsFragment;
import quateza.lww.com.xipin.utils.FileUploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * signIn, token, uid, befriend, logInOnScreen, callAs, waitFor and server all come from
 * ServerTest, and every test here uses them.
 */
public class MomentTest extends ServerTest {
    /** A moment made over HTTP by {@code login}'s user (setup for the screens under test). */
    private String post(String login, String text, String files) throws Exception {
        // The body is built by string concatenation, so text and files must not contain quotes.
        // files is placed unchanged inside the momentFiles brackets, so an empty string gives an
        // empty array. The result is the momentId field of the JSON response, which is also the
        // key used by moment().
        return new JSONObject(callAs(token(login), "POST", "moment/create",
                "{\"optUserAccountId\":\"" + uid(login) + "\",\"momentAbout\":\"" + text + "\",\"momentFiles\":[" + files + "]}",
                "application/json")).getString("momentId");
    }

    /**
     * Returns null once the moment has been deleted on the server, and the deletion tests wait on
     * exactly that.
     */
    private Map<String, Object> moment(String momentId) {
        return server.store().moments.get(momentId);
    }

    /**
     * The store keeps nested lists of maps under keys such as likes, discuss and momentFiles, so
     * the cast has no check. A missing key returns null and the caller's size() call then throws.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    private static Intent next() {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // launch in order, or null if nothing else was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays the list out tall enough to hold every row, then returns the row at {@code position}. */
    private static View row(RecyclerView list, int position) {
        // The 20000 px height is there so that every adapter position is laid out and bound. If a
        // row sat off screen, findViewHolderForAdapterPosition would return null and the itemView
        // access below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // The measure and layout run on every call, so a row fetched after new data arrives
        // reflects that data.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static File png(String name) throws Exception {
        // Files go into the app cache directory, and calling again with the same name overwrites
        // the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // A new BufferedImage starts with every pixel at zero, so this writes a plain 40×30 image.
        // That is enough for the upload and decode paths, which do not check content.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private static Intent picked(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getPath());
        // This has the same shape as the image picker's result: a string list of paths under
        // select_result.
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    /** The Moments tab of a freshly started home screen. */
    private CircleFriendsFragment feed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Index 2 of the home pager is the Moments tab, and feedOf reads the same index.
        home.selectTab(2);
        // Any launches made during home start-up are dropped here, so the first next() in a test
        // sees only activities opened by its own taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return feedOf(home);
    }

    private static CircleFriendsFragment feedOf(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.vp_home);
        // This relies on getItem returning the fragment instance the pager has attached, because
        // callers go on to read that fragment's view.
        return (CircleFriendsFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
    }

    private static RecyclerView moments(CircleFriendsFragment f) {
        // In the feed, adapter position 0 is a header row and moments start at position 1. One
        // moment therefore gives an item count of 2.
        return f.getView().findViewById(R.id.recyclerView);
    }

    private static void clickMenu(int item) {
        // The popup's content children are taken in order. In the like and comment tests, item 0
        // is like/unlike and item 1 opens the comment input.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(item).performClick();
    }

    /**
     * Works on the most recent AlertDialog's list. In these tests item 0 forwards or deletes and
     * item 1 copies.
     */
    private static void clickOption(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void confirm(FragmentActivity activity, int button) {
        // The confirm dialog is looked up under the tag logout_dialog, even though it is used for
        // deletions here. Callers idle the main looper first so that the fragment transaction has
        // committed and findFragmentByTag does not return null.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("logout_dialog");
        dialog.getView().findViewById(button).performClick();
    }

    @Test
    public void feedPagesFriendsMomentsAndOpensThem() throws Exception {
        // Bob signs in first and Ann last. Tests that then act in the app without switching user
        // treat the last sign-in as the session user.
        String bob = signIn("13700000002", "secret2"), ann = signIn("13700000001", "secret1");
        befriend(ann, bob);
        // Eleven moments is one more than the first page holds, as the counts below show. The
        // header plus a first page gives 11 rows, and loading more adds the last moment to make
        // 12.
        for (int i = 1; i <= 11; i++) post(bob, "bob " + i, "");
        CircleFriendsFragment feed = feed();
        RecyclerView list = moments(feed);
        // The newest moment comes first, so row 1 shows bob 11, the last one posted.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("bob 11", ((TextView) row(list, 1).findViewById(R.id.tv_dynamic_text)).getText().toString());
        // onLoadMore is called directly with a null argument. The fragment's paging works without
        // a refresh layout here.
        feed.onLoadMore(null);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        row(list, 1).findViewById(R.id.tv_dynamic_text).performClick();
        Intent detail = next();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The stored moment is found by its text, and its id must match the dynami extra that the
        // detail screen is opened with.
        assertEquals(server.store().moments.values().stream().filter(m -> "bob 11".equals(m.get("momentAbout"))).findFirst().get().get("id"),
                detail.getStringExtra("dynami"));
        // Tapping the avatar opens the author's profile, and target_id carries the author's
        // account id.
        row(list, 1).findViewById(R.id.img_dynamic_head).performClick();
        Intent profile = next();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(uid(bob), profile.getStringExtra("target_id"));
    }

    @Test
    public void openAMomentPhotoAndForwardIt() throws Exception {
        String ann = signIn("13700000001", "secret1");
        // The bytes are stored under the same key that the moment's file entry names, so the photo
        // URL the app loads resolves to this image.
        server.store().files.put("1/sea.png", java.nio.file.Files.readAllBytes(png("sea").toPath()));
        // fileType 1 marks an image. The video test uses 2.
        post(ann, "sea", "{\"fileUrl\":\"" + FileUploader.fileUrl("1/sea.png") + "\",\"fileKey\":\"1/sea.png\",\"fileType\":\"1\"}");
        RecyclerView list = moments(feed());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 1's nested image grid is laid out the same way, and tapping its first cell opens the
        // preview dialog.
        row((RecyclerView) row(list, 1).findViewById(R.id.recycleview_img), 0).performClick();
        android.app.Dialog preview = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The preview dialog's content root holds a RecyclerView as its first child, with one page
        // per photo.
        RecyclerView pager = (RecyclerView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // The long-press waits until the image has a drawable, because the forward path needs the
        // loaded picture written to a file.
        waitFor(() -> ((android.widget.ImageView) row(pager, 0)).getDrawable() != null);
        row(pager, 0).performLongClick();
        // Option 0 forwards the photo. The intent carries the path of an existing file under qr,
        // and one message in forward_message_list.
        clickOption(0);
        Intent forward = next();
        assertEquals(ForwardActivity.class.getName(), forward.getComponent().getClassName());
        assertTrue(new File(forward.getStringExtra("qr")).isFile());
        assertEquals(1, forward.getParcelableArrayListExtra("forward_message_list").size());
    }

    @Test
    public void likeAndUnlikeFromTheFeed() throws Exception {
        String bob = signIn("13700000002", "secret2"), ann = signIn("13700000001", "secret1");
        befriend(ann, bob);
        String momentId = post(bob, "sunny", "");
        RecyclerView list = moments(feed());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Tapping img_more opens the popup again each time, and clickMenu reads the latest popup.
        row(list, 1).findViewById(R.id.img_more).performClick();
        clickMenu(0);
        waitFor(() -> list(moment(momentId), "likes").size() == 1);
        waitFor(() -> row(list, 1).findViewById(R.id.tv_zan).getVisibility() == View.VISIBLE);
        row(list, 1).findViewById(R.id.img_more).performClick();
        // Once the moment is liked, the first item's label changes to 取赞. The second click on item
        // 0 therefore removes the like.
        assertEquals("取赞", ((TextView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(0)).getText().toString());
        clickMenu(0);
        waitFor(() -> list(moment(momentId), "likes").isEmpty());
        // tv_zan shows only while likes is not empty, so it goes from VISIBLE back to GONE.
        waitFor(() -> row(list, 1).findViewById(R.id.tv_zan).getVisibility() == View.GONE);
    }

    @Test
    public void aLikeShowsTheOwnerTheBannerThatOpensTheHistory() throws Exception {
        String bob = signIn("13700000002", "secret2"), ann = signIn("13700000001", "secret1");
        befriend(ann, bob);
        String momentId = post(ann, "sunny", "");
        // This is a second HomeActivity, built by logInOnScreen, rather than the one from feed().
        RecyclerView list = moments(feedOf(logInOnScreen("13700000002", "secret2")));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.img_more).performClick();
        clickMenu(0);
        waitFor(() -> list(moment(momentId), "likes").size() == 1);
        TextView banner = feedOf(logInOnScreen("13700000001", "secret1")).getView().findViewById(R.id.tv_new_message);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The count in the banner text comes from the single like Bob left.
        assertEquals("您有1条新的互动消息", banner.getText().toString());
        banner.performClick();
        assertEquals(MydynamicHistoryActivity.class.getName(), next().getComponent().getClassName());
        // Opening the history through the banner clears Ann's unread flag in SessionManager.
        assertFalse(SessionManager.getInstance().hasUnread(uid(ann)));
    }

    @Test
    public void commentReplyCopyAndDeleteComment() throws Exception {
        String bob = signIn("13700000002", "secret2"), ann = signIn("13700000001", "secret1");
        befriend(ann, bob);
        String momentId = post(bob, "sunny", "");
        CircleFriendsFragment feed = feed();
        RecyclerView list = moments(feed);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.img_more).performClick();
        clickMenu(1);
        View root = feed.getView();
        // Sending with an empty input only shows the inout_comment toast and creates no comment.
        root.findViewById(R.id.tv_send_comment).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.inout_comment), ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.edit_input_comment)).setText("nice day");
        root.findViewById(R.id.tv_send_comment).performClick();
        // The stored comment must carry Ann, the session user, as fromUserAccountId.
        waitFor(() -> list(moment(momentId), "discuss").size() == 1);
        assertEquals(uid(ann), list(moment(momentId), "discuss").get(0).get("fromUserAccountId"));

        // saveUserInfo switches the session to Bob, so screens built after this act as Bob.
        SessionManager.getInstance().saveUserInfo(bob); // Bob answers in the moment's detail
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("dynami", momentId)).setup().get();
        RecyclerView detailList = detail.findViewById(R.id.rc_dynamic_detail);
        // The detail list has a single row, the moment itself, and its comments live in a nested
        // RecyclerView.
        waitFor(() -> detailList.getAdapter().getItemCount() == 1);
        RecyclerView comments = row(detailList, 0).findViewById(R.id.recycle_common);
        TextView comment = row(comments, 0).findViewById(R.id.tv_comment_name);
        Spanned text = (Spanned) comment.getText();
        // The clickable span is taken from the last character of the comment line. Clicking it
        // sets the reply target to the commenter, so the next send becomes a reply.
        text.getSpans(text.length() - 1, text.length(), ClickableSpan.class)[0].onClick(comment);
        ((EditText) detail.findViewById(R.id.edit_input_comment)).setText("thanks");
        detail.findViewById(R.id.tv_send_comment).performClick();
        waitFor(() -> list(moment(momentId), "discuss").size() == 2);
        Map<String, Object> reply = list(moment(momentId), "discuss").get(1);
        // A reply is stored with type 2 and addressed to Ann through toUserAccountId.
        assertEquals("2", reply.get("type"));
        assertEquals(uid(ann), reply.get("toUserAccountId"));
        waitFor(() -> ((RecyclerView) row(detailList, 0).findViewById(R.id.recycle_common)).getAdapter().getItemCount() == 2);
        // After the send, the nested list holds Ann's comment at position 0 and Bob's reply at 1.
        row((RecyclerView) row(detailList, 0).findViewById(R.id.recycle_common), 1).performLongClick(); // Bob deletes his reply
        clickOption(0);
        waitFor(() -> list(moment(momentId), "discuss").size() == 1);
        waitFor(() -> ((RecyclerView) row(detailList, 0).findViewById(R.id.recycle_common)).getAdapter().getItemCount() == 1);

        SessionManager.getInstance().saveUserInfo(ann); // back in Ann's feed: copy her comment, then delete it
        // feed() builds a fresh HomeActivity, so the rows come from the server again as Ann sees
        // them.
        CircleFriendsFragment feed2 = feed();
        RecyclerView list2 = moments(feed2);
        waitFor(() -> list2.getAdapter().getItemCount() == 2);
        row((RecyclerView) row(list2, 1).findViewById(R.id.recycle_common), 0).performLongClick();
        // Option 1 copies the comment text to the system clipboard.
        clickOption(1);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("nice day", clip.getText().toString());
        row((RecyclerView) row(list2, 1).findViewById(R.id.recycle_common), 0).performLongClick();
        clickOption(0);
        waitFor(() -> list(moment(momentId), "discuss").isEmpty());
        // Once no comments remain, the whole nested comment list is hidden, not just emptied.
        waitFor(() -> row(list2, 1).findViewById(R.id.recycle_common).getVisibility() == View.GONE);
    }

    @Test
    public void deleteOwnMomentFromTheFeed() throws Exception {
        String ann = signIn("13700000001", "secret1");
        String momentId = post(ann, "mine", "");
        CircleFriendsFragment feed = feed();
        RecyclerView list = moments(feed);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        // The confirm dialog is a DialogFragment, so the looper must run before confirm can find
        // it by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm(feed.getActivity(), R.id.dialog_btn_positive);
        waitFor(() -> moment(momentId) == null);
        // The feed drops back to a single row, the header.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void myMomentsByDateAndDeleteFromDetail() throws Exception {
        String ann = signIn("13700000001", "secret1");
        post(ann, "first", "");
        String second = post(ann, "second", "");
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class, new Intent().putExtra("userId", uid(ann))).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycleview_dtnaimc);
        // Both moments share one date header because they were posted together.
        waitFor(() -> list.getAdapter().getItemCount() == 4); // header view, one date header, two moments
        assertEquals("13700000001", ((TextView) row(list, 0).findViewById(R.id.tv_user_name)).getText().toString());
        // Position 2 is the first moment under the date header, and that is the newest one,
        // second.
        row(list, 2).performClick();
        // The detail is started for a result, so the started intent is read from the activity's
        // shadow and not from the application's.
        Intent open = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(second, open.getStringExtra("dynami"));
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        RecyclerView detailList = detail.findViewById(R.id.rc_dynamic_detail);
        waitFor(() -> detailList.getAdapter().getItemCount() == 1);
        row(detailList, 0).findViewById(R.id.tv_delete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm(detail, R.id.dialog_btn_positive);
        waitFor(detail::isFinishing);
        assertTrue(moment(second) == null);
        // The detail's result intent is passed back by hand, because Robolectric does not route
        // results between separately built activities.
        shadowOf(mine).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // 4 minus the deleted moment leaves 3: the header view, the date header and first.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void detailOfADeletedMomentCloses() throws Exception {
        String ann = signIn("13700000001", "secret1");
        String momentId = post(ann, "gone", "");
        server.store().moments.remove(momentId);
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, new Intent().putExtra("dynami", momentId)).setup().get();
        // Instead of showing an empty screen, the detail finishes and shows the daynamic_del
        // toast.
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.daynamic_del), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeTheFeedCover() throws Exception {
        String ann = signIn("13700000001", "secret1");
        CircleFriendsFragment feed = feed();
        // The cover view is looked up from the window root and not from the fragment's own view.
        feed.getView().getRootView().findViewById(R.id.img_circle_bg).performClick();
        // Option 0 starts the image picker for a result. Its reply is faked with picked().
        clickOption(0);
        Intent pick = shadowOf(feed.getActivity()).getNextStartedActivityForResult().intent;
        shadowOf(feed.getActivity()).receiveResult(pick, Activity.RESULT_OK, picked(png("cover")));
        Map<String, Object> info = server.store().infos.get(uid(ann));
        // momentCover starts as the empty string and changes once the upload and profile update
        // finish.
        waitFor(() -> !"".equals(info.get("momentCover")));
        String url = (String) info.get("momentCover");
        assertTrue(url.startsWith(FileUploader.fileUrl("")) && url.endsWith("cover.png"));
        // The URL minus the fileUrl("") prefix is the storage key, and that key must hold the
        // uploaded bytes.
        assertTrue(server.store().files.containsKey(url.substring(FileUploader.fileUrl("").length())));
        // The new cover must also be written into the locally saved login JSON.
        waitFor(() -> SessionManager.getInstance().getLoginJson().contains(url));
    }

    @Test
    public void publishPhotosWithPlaceAndChosenViewers() throws Exception {
        Locale.setDefault(Locale.GERMANY); // file sizes are written with a decimal comma
        String bob = signIn("13700000002", "secret2"), carl = signIn("13700000003", "secret3"), ann = signIn("13700000001", "secret1");
        befriend(ann, bob);
        befriend(ann, carl);
        // send_dynamic 2 opens the multi-image picker as soon as the screen starts.
        PulblishdynamicActivity publish = Robolectric.buildActivity(PulblishdynamicActivity.class, new Intent().putExtra("send_dynamic", 2)).setup().get();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        // No photos are chosen yet, so the picker is allowed the full nine.
        assertEquals(9, pick.getIntExtra("max_select_count", 0));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, picked(png("a"), png("b")));
        RecyclerView grid = publish.findViewById(R.id.recycler_photo);
        // The two photos plus the add tile make three grid items.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        publish.findViewById(R.id.tv_address).performClick();
        Intent place = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(LocationActivity.class.getName(), place.getComponent().getClassName());
        // The # in the returned name is dropped both in the label and in the stored location, as
        // the next assertions check.
        shadowOf(publish).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("address_name", "北京市#"));
        assertEquals("Loc: 北京市", ((TextView) publish.findViewById(R.id.tv_address)).getText().toString());

        publish.findViewById(R.id.tv_who_see).performClick();
        Intent who = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The viewer choice is another screen started for a result, built here from the intent
        // that publish started.
        CircleFriendsAccessActivity access = Robolectric.buildActivity(CircleFriendsAccessActivity.class, who).setup().get();
        access.findViewById(R.id.rl_some_one).performClick();
        Intent friends = shadowOf(access).getNextStartedActivityForResult().intent;
        // The friend picker is opened in the shareQrCode selection mode.
        assertEquals("shareQrCode", friends.getStringExtra("select_friend_type"));
        SelectCreateGroupActivity picker = Robolectric.buildActivity(SelectCreateGroupActivity.class, friends).setup().get();
        RecyclerView rows = picker.findViewById(R.id.rv_friedn_create_group);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Both friends are listed, Bob and Carl, in no fixed order, so Bob's row is found by the
        // name on it.
        int bobRow = ((TextView) row(rows, 0).findViewById(R.id.tv_user_name)).getText().toString().equals("13700000002") ? 0 : 1;
        row(rows, bobRow).performClick();
        picker.getTitleBar().getTvRight().performClick();
        shadowOf(access).receiveResult(friends, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        access.findViewById(R.id.rl_some_one).performClick(); // picking again leaves the chosen out
        // The reopened picker receives the already chosen ids in friend_list, and here that is Bob
        // only.
        assertEquals(List.of(uid(bob)), shadowOf(access).getNextStartedActivityForResult().intent.getStringArrayListExtra("friend_list"));
        access.findViewById(R.id.tv_right).performClick();
        // The access screen's result goes back to publish, which sets the who-can-see label to the
        // chosen names, each followed by a comma.
        shadowOf(publish).receiveResult(who, Activity.RESULT_OK, shadowOf(access).getResultIntent());
        assertEquals("谁可以看：13700000002,", ((TextView) publish.findViewById(R.id.tv_who_see)).getText().toString());

        ((EditText) publish.findViewById(R.id.et_content)).setText("two photos");
        publish.findViewById(R.id.tv_right).performClick();
        waitFor(publish::isFinishing);
        // Only one moment exists in this test, so taking the first stored value is enough.
        Map<String, Object> made = server.store().moments.values().iterator().next();
        assertEquals("two photos", made.get("momentAbout"));
        assertEquals("北京市", made.get("location"));
        // momentAuthority 2 goes with the explicit viewer list in lookUsers.
        assertEquals(2, made.get("momentAuthority"));
        assertEquals(List.of(uid(bob)), made.get("lookUsers"));
        // The same feed query is sent as Bob and as Carl, and only Bob, the chosen viewer, is sent
        // the moment.
        String feed = "moment/getAllMoment?createSeq=&userAccountId=";
        assertTrue(callAs(token(bob), "GET", feed + uid(bob), "", "application/json").contains("two photos"));
        assertFalse(callAs(token(carl), "GET", feed + uid(carl), "", "application/json").contains("two photos"));
        // Each file entry's URL must be fileUrl of its key, and the bytes under that key must have
        // been uploaded.
        List<Map<String, Object>> files = list(made, "momentFiles");
        assertEquals(2, files.size());
        for (Map<String, Object> f : files) {
            assertEquals(FileUploader.fileUrl((String) f.get("fileKey")), f.get("fileUrl"));
            assertTrue(server.store().files.containsKey(f.get("fileKey")));
        }
        // Publishing marks the session's list as dirty.
        assertTrue(SessionManager.getInstance().isListDirty());
    }

    @Test
    public void whoCanSeeATagOrEveryone() throws Exception {
        String bob = signIn("13700000002", "secret2"), ann = signIn("13700000001", "secret1");
        befriend(ann, bob);
        // The family tag, holding Bob, is created over HTTP so that the access screen has a tag to
        // list.
        callAs(token(ann), "POST", "label/add", "{\"optUserAccountId\":\"" + uid(ann)
                + "\",\"labelName\":\"family\",\"userAccountIds\":[\"" + uid(bob) + "\"]}", "application/json");
        PulblishdynamicActivity publish = Robolectric.buildActivity(PulblishdynamicActivity.class, new Intent().putExtra("send_dynamic", 3)).setup().get();
        publish.findViewById(R.id.tv_who_see).performClick();
        Intent who = shadowOf(publish).getNextStartedActivityForResult().intent;
        CircleFriendsAccessActivity access = Robolectric.buildActivity(CircleFriendsAccessActivity.class, who).setup().get();
        access.findViewById(R.id.rl_some_one).performClick();
        // The tag list sits inside row 0 of rc_select_friend, which rl_some_one opens up.
        RecyclerView tags = row(access.findViewById(R.id.rc_select_friend), 0).findViewById(R.id.recycle_view_tag);
        waitFor(() -> tags.getAdapter().getItemCount() == 1);
        // Choosing the tag makes the publish label read 标签好友 instead of names.
        row(tags, 0).performClick();
        access.findViewById(R.id.tv_right).performClick();
        shadowOf(publish).receiveResult(who, Activity.RESULT_OK, shadowOf(access).getResultIntent());
        assertEquals("谁可以看： 标签好友", ((TextView) publish.findViewById(R.id.tv_who_see)).getText().toString());
        publish.findViewById(R.id.tv_who_see).performClick(); // choosing public again drops the tag
        Intent again = shadowOf(publish).getNextStartedActivityForResult().intent;
        CircleFriendsAccessActivity access2 = Robolectric.buildActivity(CircleFriendsAccessActivity.class, again).setup().get();
        // The fresh access screen loads tags asynchronously, so it waits before switching choice.
        waitFor(() -> ((RecyclerView) row(access2.findViewById(R.id.rc_select_friend), 0).findViewById(R.id.recycle_view_tag)).getAdapter().getItemCount() == 1);
        // rl_select_all sets the public choice, and the label reads 公开.
        access2.findViewById(R.id.rl_select_all).performClick();
        access2.findViewById(R.id.tv_right).performClick();
        shadowOf(publish).receiveResult(again, Activity.RESULT_OK, shadowOf(access2).getResultIntent());
        assertEquals("谁可以看： 公开", ((TextView) publish.findViewById(R.id.tv_who_see)).getText().toString());
        ((EditText) publish.findViewById(R.id.et_content)).setText("for all");
        publish.findViewById(R.id.tv_right).performClick();
        waitFor(publish::isFinishing);
        // Public visibility is stored as momentAuthority 0.
        assertEquals(0, server.store().moments.values().iterator().next().get("momentAuthority"));
    }

    @Test
    public void publishTextOnlyAndRefuseAnEmptyMoment() throws Exception {
        signIn("13700000001", "secret1");
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().selectTab(2);
        RecyclerView list = moments((CircleFriendsFragment) ((FragmentPagerAdapter) ((ViewPager) home.get().findViewById(R.id.vp_home)).getAdapter()).getItem(2));
        // Pausing the home screen stands in for it going into the background while publish is
        // shown.
        home.pause();
        PulblishdynamicActivity publish = Robolectric.buildActivity(PulblishdynamicActivity.class, new Intent().putExtra("send_dynamic", 3)).setup().get();
        // With empty content, publish shows a toast and stays open without calling the server.
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        ((EditText) publish.findViewById(R.id.et_content)).setText("just words");
        publish.findViewById(R.id.tv_right).performClick();
        waitFor(publish::isFinishing);
        assertEquals("just words", server.store().moments.values().iterator().next().get("momentAbout"));
        home.resume(); // back in the feed, the new moment shows
        // On resume the feed reloads, giving the header plus the new moment.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("just words", ((TextView) row(list, 1).findViewById(R.id.tv_dynamic_text)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the add tile's art as a device does
    public void ninePhotosLeaveNoRoomForATenth() throws Exception {
        signIn("13700000001", "secret1");
        PulblishdynamicActivity publish = Robolectric.buildActivity(PulblishdynamicActivity.class, new Intent().putExtra("send_dynamic", 2)).setup().get();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        File[] four = {png("p1"), png("p2"), png("p3"), png("p4")};
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, picked(four));
        RecyclerView grid = publish.findViewById(R.id.recycler_photo);
        // Four photos plus the add tile give five items.
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        View add = row(grid, 4); // a tap on the add tile asks the picker for the five left
        assertTrue(((BitmapDrawable) ((ImageView) add.findViewById(R.id.iv_image)).getDrawable()).getBitmap() != null);
        // The tap is sent as down and up events at the centre of the tile, through the grid's
        // dispatchTouchEvent, with a 50 ms gap between them.
        float x = add.getLeft() + add.getWidth() / 2f, y = add.getTop() + add.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent more = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The picker limit is the nine-slot cap minus the four photos already chosen.
        assertEquals(5, more.getIntExtra("max_select_count", 0));
        shadowOf(publish).receiveResult(more, Activity.RESULT_OK, picked(png("p5"), png("p6"), png("p7"), png("p8"), png("p9")));
        waitFor(() -> grid.getAdapter().getItemCount() == 9); // nine photos and no add tile
    }

    @Test
    public void aFailedUploadKeepsTheDraft() throws Exception {
        signIn("13700000001", "secret1");
        // send_dynamic 1 makes the screen open CameraActivity first.
        PulblishdynamicActivity publish = Robolectric.buildActivity(PulblishdynamicActivity.class, new Intent().putExtra("send_dynamic", 1)).setup().get();
        Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        File lost = new File(RuntimeEnvironment.getApplication().getCacheDir(), "removed.jpg");
        // The camera result switches the screen to photo mode (send_dynamic 2) with a media_path
        // for a file that does not exist.
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("send_dynamic", 2).putExtra("media_path", lost.getPath()));
        publish.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "第1张图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        // The failed upload must leave publish open and the server without a moment.
        assertTrue(server.store().moments.isEmpty());
    }

    @Test
    public void playAMomentVideo() throws Exception {
        String ann = signIn("13700000001", "secret1");
        SessionManager.getInstance().saveLoginToken(token(ann), uid(ann)); // as LoginFragment does
        // fileType 2 with an mp4 extension makes the row show a video view instead of an image
        // grid.
        post(ann, "clip", "{\"fileUrl\":\"" + FileUploader.fileUrl("1/clip.mp4") + "\",\"fileKey\":\"1/clip.mp4\",\"fileType\":\"2\",\"fileExtension\":\"mp4\"}");
        RecyclerView list = moments(feed());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.video).performClick();
        Intent play = next();
        assertEquals(FileUploader.fileUrl("1/clip.mp4"), play.getStringExtra("media_path"));
        VideoActivirty video = Robolectric.buildActivity(VideoActivirty.class, play).setup().get();
        android.widget.VideoView view = video.findViewById(R.id.wx_player);
        // mUri and mHeaders are private VideoView fields, so they are read by reflection.
        assertEquals(FileUploader.fileUrl("1/clip.mp4"), ReflectionHelpers.getField(view, "mUri").toString());
        Map<String, String> headers = ReflectionHelpers.getField(view, "mHeaders");
        assertEquals(token(ann), headers.get("token"));
    }

    @Test
    public void historyListsInteractionsAndClearsThem() throws Exception {
        String bob = signIn("13700000002", "secret2"), ann = signIn("13700000001", "secret1");
        befriend(ann, bob);
        String momentId = post(ann, "mine", "");
        String bobToken = token(bob);
        // optCode 1 on this endpoint adds a like.
        callAs(bobToken, "PUT", "moment/like/likeOrDisLike", "{\"optUserAccountId\":\"" + uid(bob) + "\",\"momentId\":\"" + momentId + "\",\"optCode\":\"1\"}", "application/json");
        // optCode 1 here creates a comment, not a reply.
        callAs(bobToken, "POST", "moment/discuss/reply/create/discussOrReply", "{\"fromUserAccountId\":\"" + uid(bob) + "\",\"momentId\":\""
                + momentId + "\",\"content\":\"great\",\"optCode\":\"1\"}", "application/json");
        MydynamicHistoryActivity history = Robolectric.buildActivity(MydynamicHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycleview_dtnaimc);
        // Two interactions give two rows, the like and the comment.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        assertEquals(momentId, next().getStringExtra("dynami"));
        // tv_right asks to clear everything, and the clear only runs after the confirm dialog's
        // positive button.
        history.findViewById(R.id.tv_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm(history, R.id.dialog_btn_positive);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // A missing opts entry counts as empty, so getOrDefault covers both shapes.
        assertTrue(server.store().opts.getOrDefault(uid(ann), List.of()).isEmpty());
    }

    @Test
    public void previewAnImageToSetItOrSendIt() throws Exception {
        String ann = signIn("13700000001", "secret1");
        File photo = png("bg");
        // With this type, tv_right uploads the image, stores it as chatCover, and returns its URL
        // under chat_bg before finishing.
        ImagePreviewActivity album = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent().putExtra("url", photo.getPath()).putExtra("image_preview_type", 4679)).setup().get();
        album.findViewById(R.id.tv_right).performClick();
        waitFor(album::isFinishing);
        String chatBg = shadowOf(album).getResultIntent().getStringExtra("chat_bg");
        assertTrue(chatBg.startsWith(FileUploader.fileUrl("")) && chatBg.endsWith("bg.png"));
        assertEquals(chatBg, server.store().infos.get(uid(ann)).get("chatCover"));

        ImagePreviewActivity send = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent().putExtra("url", photo.getPath()).putExtra("image_preview_type", 4642)).setup().get();
        // With this type, the original-size toggle is shown.
        assertEquals(View.VISIBLE, send.findViewById(R.id.rl_orgin).getVisibility());
        send.findViewById(R.id.ll_select_orgin).performClick();
        send.findViewById(R.id.tv_send).performClick();
        assertEquals("file://" + photo.getPath(), shadowOf(send).getResultIntent().getStringExtra("url"));
        assertTrue(shadowOf(send).getResultIntent().getBooleanExtra("orgin", false));

        ImagePreviewActivity builtIn = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent().putExtra("url", photo.getPath()).putExtra("image_preview_type", 4663)).setup().get();
        builtIn.findViewById(R.id.tv_set).performClick();
        // With this type, tv_set just returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(builtIn).getResultCode());
    }

    @Test
    public void locationOffersNoneCityOrASearchedPlace() throws Exception {
        signIn("13700000001", "secret1");
        // An address_name ending in # marks the current-city row as selected.
        LocationActivity city = Robolectric.buildActivity(LocationActivity.class, new Intent().putExtra("address_name", "北京市#")).setup().get();
        assertEquals(View.VISIBLE, city.findViewById(R.id.img_select_current_city).getVisibility());
        city.findViewById(R.id.rl_not_show_location).performClick();
        // Choosing not to show a place returns an empty address_name instead of none.
        assertEquals("", shadowOf(city).getResultIntent().getStringExtra("address_name"));

        LocationActivity search = Robolectric.buildActivity(LocationActivity.class, new Intent()).setup().get();
        // btn_right opens SearchAddressActivity for a result.
        search.findViewById(R.id.btn_right).performClick();
        Intent find = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(SearchAddressActivity.class.getName(), find.getComponent().getClassName());
        shadowOf(search).receiveResult(find, Activity.RESULT_OK, new Intent().putExtra("address_name", "天安门"));
        // The search result is passed straight on, and the location screen finishes.
        assertTrue(search.isFinishing());
        assertEquals("天安门", shadowOf(search).getResultIntent().getStringExtra("address_name"));
    }

    @Test
    public void provinceCityDistrictChainReturnsTheRegion() throws Exception {
        signIn("13700000001", "secret1");
        UpdateAdressActivityActivity province = Robolectric.buildActivity(UpdateAdressActivityActivity.class).setup().get();
        RecyclerView provinces = province.findViewById(R.id.rc_address_list);
        // Five provinces, two cities and three areas make up the fixed lists the server returns in
        // this test.
        waitFor(() -> provinces.getAdapter().getItemCount() == 5);
        row(provinces, 2).performClick(); // 浙江省
        Intent toCity = shadowOf(province).getNextStartedActivityForResult().intent;
        UpdateCityActivityActivity city = Robolectric.buildActivity(UpdateCityActivityActivity.class, toCity).setup().get();
        RecyclerView cities = city.findViewById(R.id.rc_city_list);
        waitFor(() -> cities.getAdapter().getItemCount() == 2);
        row(cities, 0).performClick(); // 杭州市
        Intent toArea = shadowOf(city).getNextStartedActivityForResult().intent;
        UpdateAreActivity area = Robolectric.buildActivity(UpdateAreActivity.class, toArea).setup().get();
        RecyclerView areas = area.findViewById(R.id.rc_area_list);
        waitFor(() -> areas.getAdapter().getItemCount() == 3);
        row(areas, 2).performClick(); // 西湖区
        // Results flow outward: the area result goes to city, and city's result goes to province.
        shadowOf(city).receiveResult(toArea, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        shadowOf(province).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertTrue(province.isFinishing());
        // The three names are joined with hyphens in province, city, area order.
        assertEquals("浙江省-杭州市-西湖区", shadowOf(province).getResultIntent().getStringExtra("address_name"));
        // The chosen region is also written into the saved login JSON.
        assertTrue(SessionManager.getInstance().getLoginJson().contains("浙江省-杭州市-西湖区"));
    }
}
