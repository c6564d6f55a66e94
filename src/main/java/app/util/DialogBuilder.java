/*
 * Shows a dialog with a spinner above the message and returns it for the caller to dismiss.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds and shows the loading dialog: a spinner over a message, at the width set last.
 */
public class DialogBuilder {
    private int width;

    /**
     * Each call gives a new builder, so set the width on the same instance used for create().
     */
    public static DialogBuilder getInstance() {
        return new DialogBuilder();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Dialog create(Context context, String message) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // The padding is an eighth of the width: a width of 400 gives 50 px on each side, and an
        // unset width gives none.
        int padding = width / 8;
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.show();
        // The window size is applied after show(), as a width-by-width square. A width of 0 keeps
        // the default size.
        if (width > 0) {
            dialog.getWindow().setLayout(width, width);
        }
        return dialog;
    }
}
