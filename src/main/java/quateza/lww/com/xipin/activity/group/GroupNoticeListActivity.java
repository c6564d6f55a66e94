/*
 * Shows a static screen: it inflates its layout and sets the group notification title on the title
 * bar, with no data loading or listeners.
 */
package quateza.lww.com.xipin.activity.group;

import android.os.Bundle;

import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseActivity;

public class GroupNoticeListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_notice_list, 1);

    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_conversation_notification_group);

    }
}
