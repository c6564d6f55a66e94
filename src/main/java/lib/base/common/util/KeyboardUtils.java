/*
 * Static helpers that show or hide the soft keyboard for an EditText through InputMethodManager,
 * and read the status bar height in pixels.
 */
package lib.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and status bar helpers.
 */
public class KeyboardUtils {

    public static void showKeyboard(Context context, EditText editText) {
        // getSystemService can return null, so the calls are skipped rather than allowed to crash.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's own "status_bar_height" dimen by name; when no such resource
        // exists the id is 0 and the method returns 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
