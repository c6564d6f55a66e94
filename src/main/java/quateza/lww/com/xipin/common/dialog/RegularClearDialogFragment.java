/*
 * Inflates dialog_regular_clear and puts one shared click handler on its four entries. The handler
 * maps the clicked view's id to one listener callback and then dismisses the dialog whether or not
 * a listener is set.
 */
package quateza.lww.com.xipin.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.ydzl.woostalk.R;

/**
 * Offers the regular-clear intervals; a choice goes to the listener and closes the dialog.
 */
public class RegularClearDialogFragment extends DialogFragment {

    public interface RegularClearListener {
        void onCloseClick();

        void onSevenDaysClick();

        void onThreeDaysClick();

        void onThirtySixHoursClick();
    }

    /**
     * Held only in this instance, not in the arguments, so a recreated fragment starts without it
     * and a tap then only closes the dialog.
     */
    private RegularClearListener listener;

    public void setRegularClearListener(RegularClearListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_regular_clear, container, false);
        View.OnClickListener click = v -> {
            int id = v.getId();
            if (listener != null) {
                if (id == R.id.dialog_tv_clear_close) {
                    listener.onCloseClick();
                } else if (id == R.id.dialog_tv_clear_seven_days) {
                    listener.onSevenDaysClick();
                } else if (id == R.id.dialog_tv_clear_three_days) {
                    listener.onThreeDaysClick();
                } else {
                    listener.onThirtySixHoursClick();
                }
            }
            dismiss();
        };
        view.findViewById(R.id.dialog_tv_clear_close).setOnClickListener(click);
        view.findViewById(R.id.dialog_tv_clear_thirty_six_hours).setOnClickListener(click);
        view.findViewById(R.id.dialog_tv_clear_three_days).setOnClickListener(click);
        view.findViewById(R.id.dialog_tv_clear_seven_days).setOnClickListener(click);
        return view;
    }
}
