/*
 * Static screen that shows the activity_vip_power layout with the vip_power title from string
 * resources.
 */
package quateza.lww.com.xipin.activity.my;

import android.os.Bundle;

import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseActivity;

public class VipPowerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_vip_power, 1);
        getTitleBar().setTitle(getResources().getString(R.string.vip_power));
    }
}
