// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.rong.imkit.R;

/**
 * A confirm dialog. With setLayoutRes the message is shown in that layout's R.id.rc_popup_message
 * (rc_dialog_popup_prompt_warning shows it as a warning).
 */
public class PromptPopupDialog {
    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }

    private final Context context;
    private final String message;
    private int layoutRes;
    private OnPromptButtonClickedListener listener;

    private PromptPopupDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public static PromptPopupDialog newInstance(Context context, String message) {
        return new PromptPopupDialog(context, message);
    }

    public PromptPopupDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public PromptPopupDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setPositiveButton(R.string.rc_dialog_ok, (d, w) -> {
                    if (listener != null) listener.onPositiveButtonClicked();
                })
                .setNegativeButton(R.string.rc_dialog_cancel, null);
        View v = layoutRes == 0 ? null : LayoutInflater.from(context).inflate(layoutRes, null);
        TextView text = v == null ? null : v.findViewById(R.id.rc_popup_message);
        if (text != null) {
            text.setText(message);
            b.setView(v);
        } else {
            b.setMessage(message);
        }
        b.show();
    }
}
