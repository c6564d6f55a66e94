/*
 * Shows a date and a 24-hour time picker stacked in one dialog, limited to the begin and end
 * timestamps given to the constructor. OK builds the picked moment from both pickers and passes it
 * to the listener. The two time flags decide which time fields count and whether the time row is
 * visible. setScrollLoop reaches the wheel controls inside both pickers. release closes the dialog
 * and detaches the listener.
 */
package quateza.com.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Date picker dialog bounded by two timestamps. Confirming reports the picked moment in
 * milliseconds; the time row is shown only when hours or the precise time may be picked.
 */
public class DatePicker {

    /**
     * Called once per OK press with the picked moment in epoch milliseconds, in the default time
     * zone.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(long timestamp);
    }

    private OnTimeSelectListener listener;
    private AlertDialog dialog;
    private final android.widget.DatePicker datePicker;
    private final TimePicker timePicker;
    /**
     * Both flags start on, so by default the time row is visible and the hour and minute are both
     * reported.
     */
    private boolean canShowPreciseTime = true;
    private boolean canShowHour = true;

    public DatePicker(Context context, OnTimeSelectListener listener, long beginTimestamp, long endTimestamp) {
        this.listener = listener;
        datePicker = new android.widget.DatePicker(context);
        // The picker's day range comes straight from the two timestamps, so begin must not be
        // after end.
        datePicker.setMinDate(beginTimestamp);
        datePicker.setMaxDate(endTimestamp);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // The listener is checked because release sets it to null while the dialog may
                    // still be on screen.
                    if (this.listener != null) {
                        this.listener.onTimeSelected(selectedTimestamp());
                    }
                })
                .create();
    }

    private long selectedTimestamp() {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field first, so seconds and milliseconds are always 0 and only the
        // fields set below count.
        c.clear();
        boolean withTime = canShowHour || canShowPreciseTime;
        // The minute needs the precise flag, while the hour needs either flag: with the hour on,
        // the precise time off and 14:35 on the wheels, the result is 14:00; with both off it is
        // midnight.
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                withTime ? timePicker.getHour() : 0, canShowPreciseTime ? timePicker.getMinute() : 0);
        return c.getTimeInMillis();
    }

    private void updateTimeRow() {
        // The row is hidden only when both flags are off, which is exactly when selectedTimestamp
        // ignores it.
        timePicker.setVisibility(canShowHour || canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /** Whether the wheels wrap around at their ends. */
    public void setScrollLoop(boolean canLoop) {
        setWrap(datePicker, canLoop);
        setWrap(timePicker, canLoop);
    }

    /**
     * Walks the view tree and changes only NumberPicker descendants, so a picker drawn without
     * wheels is left unchanged.
     */
    private static void setWrap(View view, boolean wrap) {
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setWrapSelectorWheel(wrap);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setWrap(group.getChildAt(i), wrap);
            }
        }
    }

    public void setCanShowAnim(boolean canShowAnim) {
        // Does nothing after release or before the dialog has a window.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_Dialog : 0);
        }
    }

    /** Hours and minutes. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        updateTimeRow();
    }

    /** Hours only (minutes reported as 0) unless the precise time is on too. */
    public void setCanShowHour(boolean canShowHour) {
        this.canShowHour = canShowHour;
        updateTimeRow();
    }

    /** Closes the dialog and drops the listener; the picker is unusable afterwards. */
    public void release() {
        // Dismisses before dropping the reference, so a showing dialog does not stay on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        listener = null;
    }
}
