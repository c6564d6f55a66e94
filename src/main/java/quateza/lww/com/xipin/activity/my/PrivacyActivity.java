/*
 * Shows five privacy switches and keeps them, the in-memory loginInfo and its saved JSON copy in
 * step with the server. initData sets each switch from loginInfo. A touch-down on any switch calls
 * its update method, which sends the opposite of the switch's current state with a request code
 * from 1 to 5 through one shared presenter. A single busy flag blocks every switch until onSuccess
 * or onError arrives. onSuccess then flips the matching switch, writes the new value into
 * loginInfo and saves loginInfo through syncUserSettings.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class PrivacyActivity extends BaseActivity {

    private String userId;
    private MessageClient presenter;
    /**
     * Shared by all five switches: it is set on a touch-down and cleared by any reply or error.
     * Only one update is in flight at a time, so the shared presenter's request code is not
     * overwritten before its reply is handled.
     */
    private boolean busy = false;
    private SettingItemView phoneSearchSwitch;
    private SettingItemView woostalkSearchSwitch;
    private SettingItemView friendVerifySwitch;
    private SettingItemView groupVerifySwitch;
    private SettingItemView hidePhoneSwitch;

    @Override
    protected void initData() {
        super.initData();
        // The four setting values are ints; 1 checks the switch and any other value leaves it
        // unchecked.
        if(loginInfo.getUserSettings().getIsAllowFindmeByTelphone() ==1){//0不允许，1允许
            phoneSearchSwitch.setChecked( true);
        }else{
            phoneSearchSwitch.setChecked( false);
        }

        if(loginInfo.getUserSettings().getIsAllowFindmeByWoostalk()==1){//0不允许，1允许
            woostalkSearchSwitch.setChecked( true);
        }else{
            woostalkSearchSwitch.setChecked( false);
        }

        if(loginInfo.getUserSettings().getIsOpenFriendAuthentication()==1){//0不允许，1允许
            friendVerifySwitch.setChecked( true);
        }else{
            friendVerifySwitch.setChecked( false);
        }

        if(loginInfo.getUserSettings().getIsAllowAddGroup()==1){//0不允许，1允许
            groupVerifySwitch.setChecked( true);
        }else{
            groupVerifySwitch.setChecked( false);
        }
        String hidePhone = loginInfo.getUserInfo().getIsHidePhone();//0不允许，1允许
        // Hide-phone is a string and is checked only when it is non-empty and ends in "1": "1"
        // checks it, while "0", empty or null leave it unchecked.
        if(!TextUtils.isEmpty(hidePhone) && hidePhone.endsWith("1")){
            hidePhoneSwitch.setChecked( true);
        }else{
            hidePhoneSwitch.setChecked( false);
        }

        // userId goes into every setting request except hide-phone, which identifies the user by
        // the user info id instead.
        userId = loginInfo.getUserInfo().getUserAccountId();
        presenter = new MessageClient(this);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_mine_set_account_privacy);


        findViewById(R.id.siv_blacklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyActivity.this, BlackListActivity.class));
            }
        });

        phoneSearchSwitch =(SettingItemView)findViewById(R.id.siv_search_phone);
        woostalkSearchSwitch =(SettingItemView)findViewById(R.id.siv_search_st_account);
        friendVerifySwitch =(SettingItemView)findViewById(R.id.siv_friend_verify);
        groupVerifySwitch =(SettingItemView)findViewById(R.id.siv_group_verify);
        hidePhoneSwitch =(SettingItemView)findViewById(R.id.siv_hide_phone);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Each listener returns true for every event so the switch never toggles on its own; only
        // a touch-down while no request is pending sends an update with the switch's current
        // state.
        phoneSearchSwitch.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!busy && event.getAction() == MotionEvent.ACTION_DOWN) {
                    busy = true;
                    updatePhoneSearch(phoneSearchSwitch.isChecked());
                }
                return true;
            }
        });

        woostalkSearchSwitch.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!busy && event.getAction() == MotionEvent.ACTION_DOWN) {
                    busy = true;
                    updateWoostalkSearch(    woostalkSearchSwitch.isChecked());
                }
                return true;
            }
        });

        friendVerifySwitch.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!busy && event.getAction() == MotionEvent.ACTION_DOWN) {
                    busy = true;
                    updateFriendVerify(    friendVerifySwitch.isChecked());
                }
                return true;
            }
        });

        groupVerifySwitch.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!busy && event.getAction() == MotionEvent.ACTION_DOWN) {
                    busy = true;
                    updateGroupVerify(    groupVerifySwitch.isChecked());
                }
                return true;
            }
        });

        hidePhoneSwitch.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!busy && event.getAction() == MotionEvent.ACTION_DOWN) {
                    busy = true;
                    updateHidePhone(    hidePhoneSwitch.isChecked());
                }
                return true;
            }
        });



    }
    /**
     * Serializes the whole loginInfo, settings and user info included, and hands the JSON to
     * SessionManager.saveUserInfo.
     */
    public void syncUserSettings() {
        String  userSettingJson = JsonUtils.toJson(loginInfo);
        SessionManager.getInstance().saveUserInfo(userSettingJson);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(R.layout.activity_privacy, 1);
    }

    /**
     * Request code 4. A checked switch asks for "0" and an unchecked one for "1", the same
     * inversion every update method here uses.
     */
    private void updateGroupVerify(boolean currentAction){
        presenter.setRequestCode( 4);
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setUserAccountId(userId);
        if (currentAction) {
            appRequestEntity.setIsAllowAddGroup("0");
        } else {
            appRequestEntity.setIsAllowAddGroup("1");
        }
        presenter.updateUserSetting(appRequestEntity);
    }

    /**
     * Request code 3 for friend verification, sent through updateUserSetting in the same way as
     * codes 1, 2 and 4.
     */
    private void updateFriendVerify(boolean currentAction){
        presenter.setRequestCode( 3);
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setUserAccountId(userId);
        if (currentAction) {
            appRequestEntity.setIsOpenFriendAuthentication("0");
        } else {
            appRequestEntity.setIsOpenFriendAuthentication("1");
        }
        presenter.updateUserSetting(appRequestEntity);
    }

    /**
     * Request code 5 identifies the user by the user info id and goes through updateUserInfo
     * instead of updateUserSetting.
     */
    private void updateHidePhone(boolean currentAction){
        presenter.setRequestCode( 5);
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setUserInfoId(loginInfo.getUserInfo().getId());
        if (currentAction) {
            appRequestEntity.setIsHidePhone("0");
        } else {
            appRequestEntity.setIsHidePhone("1");
        }
        presenter.updateUserInfo(appRequestEntity);

    }

    private void updateWoostalkSearch(boolean currentAction) {
        presenter.setRequestCode( 2);
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setUserAccountId(userId);
        if (currentAction) {
            appRequestEntity.setIsAllowFindmeByWoostalk("0");
        } else {
            appRequestEntity.setIsAllowFindmeByWoostalk("1");
        }
        presenter.updateUserSetting(appRequestEntity);
    }
    /**
     * Request code 1 for phone-number search; for example, an unchecked switch sends "1" and,
     * after an "ok" reply, ends checked with the stored value 1.
     */
    private void updatePhoneSearch(boolean currentAction) {
        presenter.setRequestCode( 1);
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setUserAccountId(userId);
        if (currentAction) {
            appRequestEntity. setIsAllowFindmeByTelphone("0");
        } else {
            appRequestEntity.setIsAllowFindmeByTelphone("1");
        }
        presenter.updateUserSetting(appRequestEntity);

    }


    @Override
    public void onError(Throwable throwable, int requestCode) {
        super.onError(throwable, requestCode);
        // Only the busy flag is cleared; the switch keeps its old state because it is flipped only
        // in onSuccess.
        busy = false;
    }

    @Override
    public void onSuccess(Object o, int requestCode) {
        super.onSuccess(o, requestCode);
        // Cleared before the result is checked, so any reply, whatever its flag, lets the switches
        // be touched again.
        busy = false;
        BaseResponseEntity response = JsonUtils.fromJson(o.toString(), BaseResponseEntity.class);
        String result = response.getUpdateUserSettingFlag();

        // An "ok" update flag means the requested inversion took effect. For codes 1 to 4 the
        // matching switch flips, and loginInfo gets 1 for checked or 0 for unchecked.
        if(!TextUtils.isEmpty(result) && result.equals("ok")){
            if( requestCode == 1){
                phoneSearchSwitch.setChecked( !phoneSearchSwitch.isChecked());
                if(phoneSearchSwitch.isChecked()){
                    loginInfo.getUserSettings().setIsAllowFindmeByTelphone(1);
                }else{
                    loginInfo.getUserSettings().setIsAllowFindmeByTelphone(0);
                }
                String  userSettingJson = JsonUtils.toJson(loginInfo);
                SessionManager.getInstance().saveUserInfo(userSettingJson);
            }else if(requestCode == 2){
                woostalkSearchSwitch.setChecked( !woostalkSearchSwitch.isChecked());
                if(woostalkSearchSwitch.isChecked()){
                    loginInfo.getUserSettings().setIsAllowFindmeByWoostalk(1);
                }else{
                    loginInfo.getUserSettings().setIsAllowFindmeByWoostalk(0);
                }
            }else if(requestCode == 3){
                friendVerifySwitch.setChecked( !friendVerifySwitch.isChecked());
                if(friendVerifySwitch.isChecked()){
                    loginInfo.getUserSettings().setIsOpenFriendAuthentication(1);
                }else{
                    loginInfo.getUserSettings().setIsOpenFriendAuthentication(0);
                }
            }else if(requestCode == 4){
                groupVerifySwitch.setChecked( !groupVerifySwitch.isChecked());
                if(groupVerifySwitch.isChecked()){
                    loginInfo.getUserSettings().setIsAllowAddGroup(1);
                }else{
                    loginInfo.getUserSettings().setIsAllowAddGroup(0);
                }
            }
            // Saves loginInfo after every "ok" reply, whichever code it carried.
            syncUserSettings();
        }else{//隐藏电话号码

            // Reached when the update flag is empty or not "ok". A code 5 reply flips the
            // hide-phone switch and stores "1" or "0" in the user info, and loginInfo is saved for
            // every reply that gets here.
            if( requestCode==5 ){
                hidePhoneSwitch.setChecked( !hidePhoneSwitch.isChecked());
                if(hidePhoneSwitch.isChecked()){
                    loginInfo.getUserInfo().setIsHidePhone("1");
                }else{
                    loginInfo.getUserInfo().setIsHidePhone("0");
                }
            }
            syncUserSettings();
        }


    }
}
