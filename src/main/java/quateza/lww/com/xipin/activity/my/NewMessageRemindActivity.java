/*
 * Lets the user turn message notifications and poke notifications on or off, and each switch flips
 * only after the server confirms. A touch-down on a switch sends the opposite of its current
 * state, through updateMessageSetting with request code 1 or updatePokeSetting with request code
 * 2. It also sets that switch's busy flag so further touches are ignored. onSuccess and onError
 * clear the flag for the matching code. Only a reply whose update flag is "ok" flips the switch
 * and applies the change to ImManager, and for pokes also to SessionManager.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.ydzl.woostalk.R;

import app.util.SessionManager;
import app.util.JsonUtils;

import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.ui.view.SettingItemView;
import quateza.lww.com.xipin.utils.ImManager;

public class NewMessageRemindActivity extends BaseActivity {
    /**
     * Two clients keep the remind request code (1) and the poke request code (2) apart, so sending
     * a poke update does not change the code held by a pending remind request.
     */
    private MessageClient presenter;
    private MessageClient pokePresenter;
    private String userId;
    private SettingItemView remindSwitch, noticeItem;
    private boolean remindBusy = false;

    private SettingItemView pokeSwitch;
    private boolean pokeBusy = false;

    @Override
    protected void initData() {
        super.initData();
        userId = loginInfo.getUserInfo().getUserAccountId();
        presenter = new MessageClient(this);
        pokePresenter = new MessageClient(this);
        // Initial switch states come from the per-user values stored in SessionManager.
        boolean remindEnabled = SessionManager.getInstance().isMessageRemindEnabled(loginInfo.getUserInfo().getUserAccountId());
        remindSwitch.setChecked(remindEnabled);

        boolean enabled = SessionManager.getInstance().isPokeEnabled(loginInfo.getUserInfo().getUserAccountId());
        pokeSwitch.setChecked(enabled);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_mine_set_account_new_message_show);
        remindSwitch = (SettingItemView) findViewById(R.id.siv_remind);
        noticeItem = (SettingItemView) findViewById(R.id.siv_notice);
        pokeSwitch = (SettingItemView) findViewById(R.id.siv_poke);
        noticeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        noticeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewMessageRemindActivity.this, MessageDonotDisturbSettingActivity.class));
            }
        });
        remindSwitch.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fires for every MotionEvent (down, move, up); only a down event while not busy
                // sends a request. Returning true consumes the touch so the switch cannot flip
                // itself.
                if (!remindBusy && event.getAction() == MotionEvent.ACTION_DOWN) {
                    remindBusy = true;
                    updateMessageSetting(remindSwitch.isChecked());
                }
                return true;
            }
        });

        pokeSwitch.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!pokeBusy && event.getAction() == MotionEvent.ACTION_DOWN) {
                    pokeBusy = true;
                    updatePokeSetting(pokeSwitch.isChecked());
                }
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_new_message_remind, 1);
    }

    /**
     * Requests the opposite of currentEnabled: a checked switch asks for "0" and an unchecked one
     * for "1". The switch itself changes only in onSuccess.
     */
    private void updatePokeSetting(boolean currentEnabled) {
        pokePresenter.setRequestCode(2);
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setUserAccountId(userId);
        if (currentEnabled) {//关
            appRequestEntity.setIsRecivePokeNotification("0");
        } else {//开
            appRequestEntity.setIsRecivePokeNotification("1");
        }
        pokePresenter.updateUserSetting(appRequestEntity);
    }

    /**
     * Works the same way as updatePokeSetting, but for message notifications, on its own client
     * with request code 1; for example, an unchecked switch sends "1".
     */
    public void updateMessageSetting(boolean currentEnabled) {
        presenter.setRequestCode(1);
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setUserAccountId(userId);
        if (currentEnabled) {
            appRequestEntity.setIsReciveEssageNotification("0");
        } else {
            appRequestEntity.setIsReciveEssageNotification("1");
        }
        presenter.updateUserSetting(appRequestEntity);
    }


    @Override
    public void onError(Throwable throwable, int requestCode) {
        super.onError(throwable, requestCode);
        // A reply re-enables only the switch whose request it belongs to.
        if (requestCode == 1) {
            remindBusy = false;
        } else if (requestCode == 2) {
            pokeBusy = false;
        }
    }

    @Override
    public void onSuccess(Object o, int requestCode) {
        super.onSuccess(o, requestCode);
        // Busy flags are cleared before the result is checked, so even a reply that is not "ok"
        // lets the user touch the switch again.
        if (requestCode == 1) {
            remindBusy = false;
        } else if (requestCode == 2) {
            pokeBusy = false;
        }
        BaseResponseEntity response = JsonUtils.fromJson(o.toString(), BaseResponseEntity.class);
        String result = response.getUpdateUserSettingFlag();
        if (result.equals("ok")) {
            if (requestCode == 1) {
                // The flip mirrors what was requested. If the switch ends checked, this user's
                // quiet hours are removed. If it ends unchecked, quiet hours are set from
                // "00:00:00" with span 1439 and the false flag.
                remindSwitch.setChecked(!remindSwitch.isChecked());
                if (remindSwitch.isChecked()) {
                    ImManager.getInstance().removeQuietHours( loginInfo.getUserInfo().getUserAccountId() );
                } else {
                    ImManager.getInstance().setQuietHours("00:00:00", 1439,  false, loginInfo.getUserInfo().getUserAccountId());
                }
            } else if (requestCode == 2) {
                // The new poke state is stored per user in SessionManager, which initData reads
                // next time, and is passed to ImManager.
                pokeSwitch.setChecked(!pokeSwitch.isChecked());
                SessionManager.getInstance().setPokeEnabled(pokeSwitch.isChecked(),loginInfo.getUserInfo().getUserAccountId());
                ImManager.getInstance().setPokeEnabled( pokeSwitch.isChecked());
            }
        }


    }
}
