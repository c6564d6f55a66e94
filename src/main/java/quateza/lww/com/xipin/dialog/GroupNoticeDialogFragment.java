/*
 * Shows a group's notice text and its last-update time in a dialog whose single button only
 * dismisses it. setNotice must be called before the view is created. An empty notice is replaced
 * by a placeholder string and hides the time line.
 */
package quateza.lww.com.xipin.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ydzl.woostalk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.fragment.app.DialogFragment;

public class GroupNoticeDialogFragment extends DialogFragment {
    private String notice;
    /**
     * Milliseconds since the epoch. Zero makes the dialog print the fixed placeholder timestamp
     * instead of a formatted date.
     */
    private long updateTime;

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_dialog_group_notice, container, false);
        TextView noticeView = (TextView) view.findViewById(R.id.profile_tv_dialog_group_notice_content);
        TextView updateTimeView = (TextView) view.findViewById(R.id.profile_tv_dialog_group_notice_time);
        Button confirmButton = (Button) view.findViewById(R.id.dialog_btn_positive);

        if (TextUtils.isEmpty(notice)) {
            notice = getString(R.string.profile_group_has_no_notice);
            // INVISIBLE rather than GONE keeps the time line's space, so the layout does not
            // shift.
            updateTimeView.setVisibility(View.INVISIBLE);
        }

        noticeView.setText(notice);

        String timeStr = "0000-00-00 00:00:00";
        if (updateTime != 0) {
            Date date = new Date(updateTime);
            // SimpleDateFormat uses the device's default time zone, so the same updateTime prints
            // different wall-clock times in different zones.
            SimpleDateFormat smDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeStr = smDate.format(date);
        }

        updateTimeView.setText(getString(R.string.profile_group_notice_update_time_format, timeStr));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own background show without the
        // default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
