/*
 * Opens the settings sub-screens for privacy, reminders, chat background and clearing chats. The
 * sign-out row sends a logout request under code 1. When that request succeeds, the local session
 * is cleared and the login screen starts in a fresh task.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.activity.LoginActivity;
import quateza.lww.com.xipin.activity.im.ClearChatMessageActivity;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.utils.SessionCleaner;

/** Account and security: privacy, message reminders, chat background, clearing chats, signing out. */
public class AccountSettingActivity extends BaseActivity {

    /**
     * Created in initView, so it is ready before any click handler can use it.
     */
    private MessageClient presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_account_setting, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_mine_set_account);
        findViewWithClick(R.id.siv_privacy, true);
        findViewWithClick(R.id.siv_new_message, true);
        findViewWithClick(R.id.siv_chat_bg, true);
        findViewWithClick(R.id.siv_clear_chat, true);
        findViewWithClick(R.id.tv_logout, true);
        presenter = new MessageClient(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.siv_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.siv_new_message:
                startActivity(new Intent(this, NewMessageRemindActivity.class));
                break;
            case R.id.siv_chat_bg:
                startActivity(new Intent(this, SelectChatBgActivity.class));
                break;
            case R.id.siv_clear_chat:
                startActivity(new Intent(this, ClearChatMessageActivity.class));
                break;
            case R.id.tv_logout:
                AppRequestEntity request = new AppRequestEntity();
                // Sends the signed-in user's account id, read from the base class's loginInfo.
                request.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                // Code 1 marks the logout so that onSuccess acts only on that result.
                presenter.setRequestCode(1);
                presenter.logout(request);
                break;
        }
    }

    @Override
    public void onSuccess(Object result, int code) {
        super.onSuccess(result, code);
        // Other codes get only the base handling.
        if (code == 1) {
            // The server has dropped the token; the local session and the IM connection go too.
            SessionCleaner.clearSession();
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes every screen in the old task, so Back cannot return
            // to a signed-in page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
