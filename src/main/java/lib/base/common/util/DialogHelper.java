package lib.base.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * Shows content views as dialogs, and carries the listener that forwards a previewed image.
 */
public class DialogHelper {
    private static final DialogHelper INSTANCE = new DialogHelper();
    private ForwardListener forwardListener;

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void setForwardListener(ForwardListener forwardListener) {
        this.forwardListener = forwardListener;
    }

    public ForwardListener getForwardListener() {
        return forwardListener;
    }

    /**
     * Shows {@code content} in a dialog and returns it. {@code margin} is the horizontal inset in
     * pixels; {@code position} 1 puts the dialog at the bottom of the screen, anything else centres
     * it.
     */
    public AlertDialog createDialog(Activity activity, int margin, int position, View content, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            if (position == 1) window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(margin, 0, margin, 0);
        }
        return dialog;
    }

    public interface ForwardListener {
        void forwardImage(String path);
    }
}
