/*
 * Profile tab with a time row that opens an image selector, plus a date picker that is prepared
 * alongside it. onViewInit finds the time row and its text view and makes the row visible.
 * initData builds the picker, which also writes today's date into the text. afterDataInit then
 * routes clicks on both views to onClick. A click on the time row starts the image selector with
 * request code 100, and the selection comes back through onActivityResult.
 */
package quateza.lww.com.xipin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ydzl.woostalk.R;

import java.util.ArrayList;

import quateza.com.datepicker.DatePicker;
import quateza.com.datepicker.DateUtils;
import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;

public class MyFragment extends BaseFragment {
    /**
     * Used both for the selector launch in onClick and for the check in onActivityResult, so the
     * two must stay equal.
     */
    private static final int REQUEST_IMAGE = 100;
    private View timeView;
    private TextView timeText;
    private DatePicker datePicker;

    public MyFragment() {
    }

    protected void onViewInit(View view, Bundle savedInstanceState) {
        // The row is hidden in the shared layout; this tab shows it.
        timeView = view.findViewById(R.id.time);
        timeText = view.findViewById(R.id.tv_selected_time);
        timeView.setVisibility(View.VISIBLE);
    }

    private void initDatePicker() {
        // The picker range runs from this fixed start date up to the current time, both in
        // milliseconds.
        long beginTimestamp = DateUtils.parseDate("2009-05-01", false);
        long endTimestamp = System.currentTimeMillis();
        timeText.setText(DateUtils.formatDate(endTimestamp,false));

        // 通过时间戳初始化日期，毫秒级别
        datePicker = new DatePicker(getContext(), new DatePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Shows the formatted date followed by two spaces, "--" and the raw millisecond
                // timestamp.
                timeText.setText(DateUtils.formatDate(timestamp,false) + "  --" + timestamp);
            }
        }, beginTimestamp, endTimestamp);
        datePicker.setScrollLoop(false); // 不允许循环滚动
        datePicker.setCanShowAnim(false); // 不允许显示动画
        // Together with the line below, this limits the picker to whole dates, with no precise
        // time and no hour column.
        datePicker.setCanShowPreciseTime(false);
        datePicker.setCanShowHour(false);
    }

    @Override
    protected void afterDataInit() {
        super.afterDataInit();
        // Both views send clicks here, but onClick reacts only to the time row's id, so a tap on
        // the text view reaches just super.onClick.
        timeText.setOnClickListener(this);
        timeView.setOnClickListener(this);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
    }


    protected void initData() {
        MessageClient presenter = new MessageClient(this);


        initDatePicker();
    }

    protected int getLayoutId() {
        return com.ydzl.woostalk.R.layout.fragment_my;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a reply to the selector started in onClick that also carries data; a
        // cancelled pick with no data is ignored.
        if (requestCode == REQUEST_IMAGE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            boolean isCameraImage = data.getBooleanExtra("is_camera_image", false);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.time) {
            com.donkingliang.imageselector.utils.ImageSelector.ImageSelectorBuilder builder = com.donkingliang.imageselector.utils.ImageSelector.builder();
            builder.useCamera(true);
            builder.setSingle(true);
            builder.canPreview(true);
            builder.start(getActivity(), REQUEST_IMAGE); // 打开相册

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // datePicker is created in initData, so this release needs initData to have run before the
        // fragment is destroyed.
        datePicker.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
