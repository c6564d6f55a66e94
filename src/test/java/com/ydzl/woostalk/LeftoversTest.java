/*
 * Checks screens outside the main flows: a demo screen styled by drawable builders, the Me
 * fragment's date row and its image-selector launch, the friend picker filled from the test
 * server, and the screen that closes on a swipe. Small helpers host a fragment in a bare activity,
 * read a title bar's title, read the solid colour of a view's background in its current state, and
 * build a horizontal touch gesture. Views are driven by direct clicks, state setters and
 * dispatched motion events, with no real input.
 */
package com.ydzl.woostalk;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.utils.ImageSelector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.util.SessionManager;
import quateza.com.datepicker.DateUtils;
import quateza.lww.com.xipin.activity.friend.AddOrDelFriednAvtivityActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.base.GestureBackActivity;
import quateza.lww.com.xipin.fragment.MyFragment;
import quateza.lww.com.xipin.test.SelecTestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeftoversTest extends ServerTest {
    /**
     * Adds the fragment to a new AppCompatActivity's content view with commitNow, so its view
     * exists as soon as this returns.
     */
    private static Fragment host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Child 1 of the title bar is read as the title TextView; the cast fails if that child is
     * anything else.
     */
    private static String title(BaseActivity activity) {
        return ((TextView) activity.getTitleBar().getChildAt(1)).getText().toString();
    }

    /**
     * getCurrent picks the drawable for the view's present state (pressed, selected or disabled),
     * and the cast requires that drawable to be a GradientDrawable whose colour list gives the
     * fill.
     */
    private static int fill(View view) {
        Drawable current = view.getBackground().getCurrent();
        return ((GradientDrawable) current).getColor().getDefaultColor();
    }

    @Test
    public void drawableBuildersStyleTheDemoScreen() {
        SelecTestActivity screen = Robolectric.buildActivity(SelecTestActivity.class).setup().get();
        int light = screen.getColor(android.R.color.holo_blue_light), dark = screen.getColor(android.R.color.holo_blue_dark);
        Button second = screen.findViewById(R.id.btn2), third = screen.findViewById(R.id.btn3), fourth = screen.findViewById(R.id.btn4);
        // btn2 is holo blue light at rest and holo blue dark while pressed.
        assertEquals(light, fill(second));
        second.setPressed(true);
        assertEquals(dark, fill(second));
        assertEquals(light, fill(third));
        // Each click on btn3 flips it between dark and light, so two clicks bring back the light
        // fill.
        third.performClick();
        assertEquals(dark, fill(third));
        third.performClick();
        assertEquals(light, fill(third));
        assertFalse(fourth.isEnabled());
        // The disabled btn4 shows the grey fill 0xFF888888.
        assertEquals(0xFF888888, fill(fourth));
        Button first = screen.findViewById(R.id.btn1);
        Drawable normal = first.getBackground().getCurrent();
        first.setPressed(true);
        // For btn1 the test checks only that pressing swaps the current drawable, not which colour
        // it has.
        assertTrue(first.getBackground().getCurrent() != normal);

        TextView thirdText = screen.findViewById(R.id.tv3), fourthText = screen.findViewById(R.id.tv4);
        assertEquals(0xFF000000, thirdText.getCurrentTextColor());
        // Clicking tv3 turns its text from black to yellow, while tv4 keeps grey text.
        thirdText.performClick();
        assertEquals(0xFFFFFF00, thirdText.getCurrentTextColor());
        assertEquals(0xFF888888, fourthText.getCurrentTextColor());
        EditText firstEdit = screen.findViewById(R.id.et1), thirdEdit = screen.findViewById(R.id.et3);
        // Giving et3 focus turns its text red; et1, without focus, keeps black text.
        thirdEdit.requestFocus();
        assertEquals(0xFFFF0000, thirdEdit.getCurrentTextColor());
        assertEquals(0xFF000000, firstEdit.getCurrentTextColor());
    }

    @Test
    public void myTabShowsTodayAndOpensTheImageSelector() {
        MyFragment my = (MyFragment) host(new MyFragment());
        View row = my.getView().findViewById(R.id.time);
        TextView label = my.getView().findViewById(R.id.tv_selected_time);
        assertTrue(row.isShown());
        // The time label starts with today's date as DateUtils.formatDate renders the current
        // time.
        assertEquals(DateUtils.formatDate(System.currentTimeMillis(), false), label.getText().toString());
        ShadowActivity host = shadowOf(my.requireActivity());
        label.performClick();
        // Clicking the label itself starts nothing; only the row around it reacts.
        assertNull(host.getNextStartedActivityForResult());
        row.performClick();
        ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        // The row starts the image selector for a result with request code 100, single choice and
        // the camera allowed.
        assertEquals(100, started.requestCode);
        assertTrue(started.intent.getBooleanExtra(ImageSelector.IS_SINGLE, false));
        assertTrue(started.intent.getBooleanExtra(ImageSelector.USE_CAMERA, false));
        // Takes the fragment out of its host activity at the end of the test.
        my.getParentFragmentManager().beginTransaction().remove(my).commitNow();
    }

    @Test
    public void friendPickerLoadsMyFriendsFromTheServer() throws Exception {
        String me = signIn("13700000001", "secret1");
        befriend(me, signIn("13700000002", "secret2"));
        befriend(me, signIn("13700000003", "secret3"));
        // The last signIn was a friend's, so saving my login reply makes the picker load my friend
        // list.
        SessionManager.getInstance().saveUserInfo(me);
        AddOrDelFriednAvtivityActivity picker = Robolectric.buildActivity(AddOrDelFriednAvtivityActivity.class).setup().get();
        assertEquals(picker.getString(R.string.seal_select_friend), title(picker));
        assertEquals(picker.getString(R.string.seal_select_confirm), picker.getTitleBar().getTvRight().getText().toString());
        RecyclerView list = picker.findViewById(R.id.rv_friend_list);
        // Two friends were added, so the test waits until the adapter holds both rows.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Without a measure and layout pass the RecyclerView has no child rows; laying it out in
        // 480 by 800 creates them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString().startsWith("137000000"));
        assertTrue(row.findViewById(R.id.catalog).isShown());
        // Both names start with a digit and so share the "#" letter group; only the first row of a
        // group shows the catalog header.
        assertEquals("#", ((TextView) row.findViewById(R.id.catalog)).getText().toString());
        assertFalse(list.getChildAt(1).findViewById(R.id.catalog).isShown());
        CheckBox box = row.findViewById(R.id.cb_select);
        assertTrue(box.isShown());
        assertFalse(box.isChecked());
    }

    @Test
    public void rightFlingClosesTheGestureBackScreen() {
        GestureBackActivity screen = Robolectric.buildActivity(GestureBackActivity.class).setup().get();
        fling(screen, 300, 20);
        assertFalse(screen.isFinishing());
        // A leftward fling from x 300 to 20 leaves the screen open; a rightward one from 20 to 300
        // finishes it.
        fling(screen, 20, 300);
        assertTrue(screen.isFinishing());
    }

    /**
     * Sends DOWN, a MOVE at the midpoint and UP at y 100 over 20 ms, e.g. 20 then 160 then 300, so
     * the screen sees one quick horizontal swipe.
     */
    private static void fling(Activity screen, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
