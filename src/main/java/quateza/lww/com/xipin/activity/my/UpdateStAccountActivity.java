/*
 * Account id editor on the shared field screen, sent under woostalkId and returned in the
 * woostalk_id extra.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

/** Sets the account id (woostalkId); the server allows this once. */
public class UpdateStAccountActivity extends UpdateFieldActivity {
    @Override
    protected int titleRes() {
        return R.string.seal_update_staccount_title;
    }

    @Override
    protected String fieldKey() {
        return "woostalkId";
    }

    @Override
    protected String currentValue(LoginResponseEntity.UserInfoBean userInfo) {
        return userInfo.getWoostalkId();
    }

    @Override
    protected void apply(LoginResponseEntity.UserInfoBean userInfo, Object value, Intent result) {
        userInfo.setWoostalkId((String) value);
        // Also sets the updated flag to "1" in the stored copy, so the saved login JSON records
        // that the id has been changed.
        userInfo.setIsUdpatedWoostlak("1");
        result.putExtra("woostalk_id", (String) value);
    }
}
