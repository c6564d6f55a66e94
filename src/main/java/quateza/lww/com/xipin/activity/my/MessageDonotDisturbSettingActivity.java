/*
 * Sets up a do-not-disturb period: a switch shows or hides the start and end time rows, and
 * tapping either row opens a 24-hour time picker. The picked hour and minute are formatted by
 * TimeFormatter and shown on that row. In this code the chosen times are held only in the row
 * views.
 */
package quateza.lww.com.xipin.activity.my;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.quateza.baselibrary.view.SealTitleBar;
import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.ui.view.SettingItemView;
import quateza.lww.com.xipin.utils.TimeFormatter;

public class MessageDonotDisturbSettingActivity extends BaseActivity {

    private SettingItemView notDisturbSwitch;
    private SettingItemView startTimeItem;
    private SettingItemView endTimeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_message_donot_disturb_setting, 1);
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        SealTitleBar titleBar = getTitleBar();
        titleBar.setTitle(R.string.seal_new_message_donot_disturb);
        notDisturbSwitch = findViewById(R.id.siv_donot_distrab);
        notDisturbSwitch.setSwitchCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on clears both rows, so every time it is enabled it starts
                // with empty times. Turning it off only hides the rows and keeps their values.
                if (isChecked) {
                    startTimeItem.setVisibility(View.VISIBLE);
                    endTimeItem.setVisibility(View.VISIBLE);
                    startTimeItem.setValue("");
                    endTimeItem.setValue("");
                } else {
                    startTimeItem.setVisibility(View.GONE);
                    endTimeItem.setVisibility(View.GONE);
                }
            }
        });

        startTimeItem = findViewById(R.id.siv_start_time);
        startTimeItem.setOnClickListener(this);
        endTimeItem = findViewById(R.id.siv_end_time);
        endTimeItem.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.siv_start_time:
                showStartTimePicker();
                break;
            case R.id.siv_end_time:
                showEndTimePicker();
                break;
        }
    }

    private void showEndTimePicker() {
        // The picker opens at 00:00 each time rather than at the row's current value, and the
        // final true selects 24-hour mode.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, 3, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // The end time is not compared with the start time, so any hour and minute are
                // accepted.
                String endTime = TimeFormatter.formatTime(hourOfDay, minute);
                endTimeItem.setValue(endTime);
            }
        }, 0, 0, true);
        timePickerDialog.show();
    }

    /**
     * Works like the end picker but writes to the start row.
     */
    private void showStartTimePicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, 3, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String startTime = TimeFormatter.formatTime(hourOfDay, minute);
                startTimeItem.setValue(startTime);
                String str = endTimeItem.getValue();
            }
        }, 0, 0, true);
        timePickerDialog.show();
    }
}
