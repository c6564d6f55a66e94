/*
 * Builds a two-item AlertDialog and reports the tapped item to pickListener as a 1-based position.
 */
package quateza.lww.com.xipin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ydzl.woostalk.R;

/** Chooser for where to share an image: position 1 = a WeChat chat, 2 = the WeChat timeline. */
public class PhotoPickDialog extends DialogFragment {

    public interface PickListener {
        void onPick(int position);
    }

    private PickListener pickListener;

    public void setPickListener(PickListener listener) {
        this.pickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {getString(R.string.share_to_wechat_friend), getString(R.string.share_to_wechat_moments)};
        return new AlertDialog.Builder(requireActivity())
                .setItems(items, (dialog, which) -> {
                    if (pickListener != null) {
                        // which is 0-based in the AlertDialog callback, so the first item reports
                        // 1 and the second 2.
                        pickListener.onPick(which + 1);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public static class Builder {
        /**
         * Returns a fresh dialog with no listener; setPickListener must be called on it before a
         * choice can be reported.
         */
        public PhotoPickDialog build() {
            return new PhotoPickDialog();
        }
    }
}
