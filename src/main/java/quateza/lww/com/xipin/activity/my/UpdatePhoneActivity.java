/*
 * Spare phone number editor on the shared field screen; it adds only a phone keypad and reads and
 * writes sparePhoneNumber, returning the saved number in the phone extra.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.text.InputType;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

/** Sets the standby phone number (sparePhoneNumber). */
public class UpdatePhoneActivity extends UpdateFieldActivity {
    @Override
    protected void initView() {
        super.initView();
        // input is assigned by super.initView(), so this call must come after it.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected int titleRes() {
        return R.string.seal_update_phone_title;
    }

    @Override
    protected String fieldKey() {
        return "sparePhoneNumber";
    }

    @Override
    protected String currentValue(LoginResponseEntity.UserInfoBean userInfo) {
        return userInfo.getSparePhoneNumber();
    }

    @Override
    protected void apply(LoginResponseEntity.UserInfoBean userInfo, Object value, Intent result) {
        userInfo.setSparePhoneNumber((String) value);
        result.putExtra("phone", (String) value);
    }
}
