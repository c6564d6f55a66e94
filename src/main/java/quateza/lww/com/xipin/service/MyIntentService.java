/*
 * Each intent reads the stored login JSON afresh, and the action decides whether the notification
 * settings or the profile are pushed to the IM client through ImManager.
 */
package quateza.lww.com.xipin.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;

import app.util.JsonUtils;
import app.util.SessionManager;
import quateza.lww.com.xipin.utils.ImManager;

/**
 * Work started after login. "usersetting" applies the signed-in user's notification settings to
 * the IM client; "rongyun", sent once the IM connection is up, hands the user's own name and
 * avatar to it.
 */
public class MyIntentService extends IntentService {
    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String json = SessionManager.getInstance().getLoginJson();
        // Without a stored login nothing runs, whatever the action.
        if (intent == null || TextUtils.isEmpty(json)) {
            return;
        }
        LoginResponseEntity login = JsonUtils.fromJson(json, LoginResponseEntity.class);
        final LoginResponseEntity.UserInfoBean user = login.getUserInfo();
        if ("usersetting".equals(intent.getAction())) {
            LoginResponseEntity.UserSettingsBean settings = login.getUserSettings();
            if (settings == null) {
                return;
            }
            // Only a flag of exactly 1 enables pokes; any other value disables them.
            ImManager.getInstance().setPokeEnabled(settings.getIsRecivePokeNotification() == 1);
            if (settings.getIsOpenMessageNotdisturb() == 1) {
                ImManager.getInstance().setQuietHours("00:00:00", 1439, false, user.getUserAccountId());
            } else {
                // Any value other than 1 removes the quiet hours for this account.
                ImManager.getInstance().removeQuietHours(user.getUserAccountId());
            }
        } else if ("rongyun".equals(intent.getAction())) {
            String avatar = user.getAvaterUrl();
            // An empty avatar becomes a null Uri instead of a Uri parsed from empty text.
            ImManager.getInstance().refreshUserInfo(user.getUserAccountId(), user.getNickName(),
                    TextUtils.isEmpty(avatar) ? null : Uri.parse(avatar));
        }
    }
}
