// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;

/** A list of options in a dialog; the listener gets the index chosen. */
public class OptionsPopupDialog {
    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }

    private final Context context;
    private final String[] options;
    private OnOptionsItemClickedListener listener;

    private OptionsPopupDialog(Context context, String[] options) {
        this.context = context;
        this.options = options;
    }

    public static OptionsPopupDialog newInstance(Context context, String[] options) {
        return new OptionsPopupDialog(context, options);
    }

    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context).setItems(options, (d, which) -> {
            if (listener != null) listener.onOptionsItemClicked(which);
        }).show();
    }
}
