/*
 * Inflates dialog_input, applies the stored hint and wires cancel to dismiss; confirm hands the
 * EditText itself to the listener so it can read or check the text.
 */
package quateza.lww.com.xipin.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.ydzl.woostalk.R;

/**
 * A one-line text input with cancel and confirm. The listener gets the field on confirm; returning
 * true closes the dialog.
 */
public class InputDialog extends DialogFragment {

    public interface InputDialogListener {
        boolean onConfirm(EditText editText);
    }

    /**
     * Read once in onCreateView, so it must be set before the view is created; later calls don't
     * change a field already shown.
     */
    private String hint;
    private InputDialogListener listener;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInputDialogListener(InputDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        final EditText input = view.findViewById(R.id.dialog_et_input);
        input.setHint(hint);
        view.findViewById(R.id.dialog_btn_input_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_btn_input_confirm).setOnClickListener(v -> {
            // With no listener, confirm just closes; a listener returning false keeps the dialog
            // open with its text.
            if (listener == null || listener.onConfirm(input)) {
                dismiss();
            }
        });
        return view;
    }
}
