/*
 * Nickname editor on the shared field screen: prefills the current nickName and sends the trimmed
 * text under that key.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

/** Changes the nickname; returns it as "user_name". */
public class UpdateNameActivity extends UpdateFieldActivity {
    @Override
    protected int titleRes() {
        return R.string.seal_update_name_title;
    }

    @Override
    protected String fieldKey() {
        return "nickName";
    }

    @Override
    protected String currentValue(LoginResponseEntity.UserInfoBean userInfo) {
        return userInfo.getNickName();
    }

    @Override
    protected void apply(LoginResponseEntity.UserInfoBean userInfo, Object value, Intent result) {
        // The cast holds because the base class only calls save() with the trimmed input String.
        userInfo.setNickName((String) value);
        result.putExtra("user_name", (String) value);
    }
}
