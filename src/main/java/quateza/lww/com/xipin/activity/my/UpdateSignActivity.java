/*
 * Signature editor on the shared field screen, keyed as comments and returned in the sign extra.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

/** Changes the signature (comments). */
public class UpdateSignActivity extends UpdateFieldActivity {
    @Override
    protected int titleRes() {
        return R.string.seal_update_sign_title;
    }

    @Override
    protected String fieldKey() {
        return "comments";
    }

    @Override
    protected String currentValue(LoginResponseEntity.UserInfoBean userInfo) {
        // A null comments value prefills an empty field; any other value is shown through its
        // toString().
        return userInfo.getComments() == null ? "" : userInfo.getComments().toString();
    }

    @Override
    protected void apply(LoginResponseEntity.UserInfoBean userInfo, Object value, Intent result) {
        userInfo.setComments((String) value);
        result.putExtra("sign", (String) value);
    }
}
