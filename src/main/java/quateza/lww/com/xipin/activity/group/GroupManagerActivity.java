/*
 * Group settings screen with three switches (mute all, member protection, join authentication) and
 * entries that open the exited-members, copy-group, set-managers, transfer-owner and pending-audit
 * screens. The switches start from the "bantalk", "groupmember_project" and "auth" extras. Each
 * press sends one update request, and a switch flips only when the server answers "ok".
 * isSwitching is shared by all three switches, so only one request can be pending at a time;
 * onSuccess and onError both clear it. Leaving through either back button returns the current mute
 * and member-protect statuses to the caller.
 */
package quateza.lww.com.xipin.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import java.io.Serializable;
import java.util.List;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.ui.view.SettingItemView;

/**
 *  管理群
 */
public class GroupManagerActivity extends BaseActivity {
    private SettingItemView muteAllItem;
    private SettingItemView setManagerItem;
    private SettingItemView exitedItem;
    private SettingItemView copyGroupItem;
    private ShopClient groupPresenter;
    /**
     * "1" when everyone is muted and "0" otherwise; it starts from the "bantalk" extra and
     * finishWithResult returns it.
     */
    private String banTalkStatus;
    /**
     * From the "auth" extra; it only sets the switch's first state and is not returned to the
     * caller.
     */
    private String authStatus;
    private String groupId;
    /**
     * Members passed on to the copy, set-managers and transfer screens.
     */
    private List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> friendList;
    private SettingItemView memberProtectItem;
    /**
     * "1" or "0" for member protection; finishWithResult returns it under "groupmember_project".
     */
    private String memberProtectStatus;
    private String portraitUrl;
    private SettingItemView authItem;
    /**
     * True from a switch press until that request's response or error arrives; while it is set,
     * presses on every switch are ignored.
     */
    private boolean isSwitching = false;

    @Override
    protected void initData() {
        super.initData();
        groupPresenter = new ShopClient(this);

        // initView has already read the status extras into these fields. initData expects all
        // three extras to be present, since equals is called on each.
        if (memberProtectStatus.equals("0")) {
            memberProtectItem.setChecked(false);
        } else {
            memberProtectItem.setChecked(true);
        }

        if (banTalkStatus.equals("0")) {
            muteAllItem.setChecked(false);
        } else {
            muteAllItem.setChecked(true);
        }

        if (authStatus.equals("0")) {
            authItem.setChecked(false);
        } else {
            authItem.setChecked(true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_group_detail_group_manager);
        exitedItem = (SettingItemView) findViewById(R.id.siv_group_exited);
        exitedItem.setOnClickListener(this);
        copyGroupItem = (SettingItemView) findViewById(R.id.siv_copy_group);
        copyGroupItem.setOnClickListener(this);
        setManagerItem = (SettingItemView) findViewById(R.id.siv_set_group_manager);
        setManagerItem.setOnClickListener(this);
        SettingItemView transferItem = (SettingItemView) findViewById(R.id.siv_transfer);
        transferItem.setOnClickListener(this);
        findView(R.id.siv_wait_audi).setOnClickListener(this);
        muteAllItem = (SettingItemView) findViewById(R.id.siv_mute_all);
        authItem = (SettingItemView) findViewById(R.id.siv_add_certification);
        memberProtectItem = (SettingItemView) findViewById(R.id.siv_group_member_protect);
        // The extras are read in initView, so the status fields are filled before initData reads
        // them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            friendList = (List<GroupMemberResponseEntity.GroupInfoBean.UsersBean>) bundle.getSerializable("friend_list");
            portraitUrl = bundle.getString("portrait");
            memberProtectStatus = bundle.getString("groupmember_project");
            banTalkStatus = bundle.getString("bantalk");
            authStatus = bundle.getString("auth");

        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        findView(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        // A view keeps only one click listener, so this one replaces the one above. The title back
        // button therefore also returns the status extras.
        findView(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        muteAllItem.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event arrives here, but only a down event while no request is
                // pending sends a request. Returning true consumes the touch, so the switch does
                // not flip itself; it changes only after the server answers "ok".
                if (!isSwitching && event.getAction() == MotionEvent.ACTION_DOWN) {
                    isSwitching = true;
                    // isChecked still reports the state before the change, so pressing a checked
                    // switch asks the server to unmute.
                    updateBanTalk(muteAllItem.isChecked());
                }

                return true;
            }
        });

        memberProtectItem.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isSwitching && event.getAction() == MotionEvent.ACTION_DOWN) {
                    isSwitching = true;
                    // As with the mute switch, the current state is passed in and the request asks
                    // for the opposite.
                    updateMemberProtect(memberProtectItem.isChecked());
                }

                return true;
            }
        });

        authItem.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isSwitching && event.getAction() == MotionEvent.ACTION_DOWN) {
                    isSwitching = true;
                    updateGroupAuth(authItem.isChecked());
                }

                return true;
            }
        });
    }

    /**
     * Puts the current mute and member-protect statuses into the starting intent under the keys
     * they arrived with and closes with RESULT_OK; the authentication status is not included.
     */
    public void finishWithResult() {
        Intent intent = getIntent();
        intent.putExtra("bantalk", banTalkStatus);
        intent.putExtra("groupmember_project", memberProtectStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the transfer screen uses request code 1000. Any return from it, whatever its result
        // code, closes this screen with RESULT_OK and no extras.
        if (requestCode == 1000) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.siv_group_exited:
                Intent exitedIntent = new Intent(GroupManagerActivity.this, GroupExitedListActivity.class);
                exitedIntent.putExtra("group_id", groupId);
                startActivity(exitedIntent);
                break;

            case R.id.siv_copy_group:
                Intent intent = new Intent(GroupManagerActivity.this, GroupCopyActivity.class);
                intent.putExtra("group_id", groupId);
                intent.putExtra("portrait", portraitUrl);
                // Without a "friend_list" extra the member count is 0.
                intent.putExtra("group_members", friendList == null ? 0 : friendList.size());
                startActivity(intent);
                break;

            case R.id.siv_set_group_manager:
                Intent manageIntent = new Intent(GroupManagerActivity.this, GroupManagementsActivity.class);
                manageIntent.putExtra("group_id", groupId);
                // The member list is passed only when it is non-empty; without it the managers
                // screen shows no owner row.
                if (friendList != null && friendList.size() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("friend_list", (Serializable) friendList);
                    manageIntent.putExtras(bundle);
                }
                startActivity(manageIntent);
                break;
            case R.id.siv_transfer:
                Intent tranferIntent = new Intent(GroupManagerActivity.this, GroupSetNewGroupOwnerActivity.class);
                tranferIntent.putExtra("group_id", groupId);
                if (friendList != null && friendList.size() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("friend_list", (Serializable) friendList);
                    tranferIntent.putExtras(bundle);
                }
                // Started for a result so that onActivityResult can close this screen after a
                // transfer.
                startActivityForResult(tranferIntent, 1000);
                break;

            case R.id.siv_wait_audi:
                Intent waitAudiIntent = new Intent(GroupManagerActivity.this, GroupMemberAuditActivity.class);
                waitAudiIntent.putExtra("group_id", groupId);
                startActivity(waitAudiIntent);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_manager, 1);
        // Every sub-screen and update request sends the groupId read here.
        groupId = getIntent().getStringExtra("group_id");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title back button, so the statuses are
        // returned either way; the activity has already finished by the time false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求群认证接口
     */
    private void updateGroupAuth(boolean isCheck) {
        // Asks for the opposite of the current state: a checked switch sends "0" and an unchecked
        // one sends "1", both under request code 4.
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        appRequestEntity.setGroupId(groupId);
        if (isCheck) {
            appRequestEntity.setIsGroupAuthentication("0");
        } else {
            appRequestEntity.setIsGroupAuthentication("1");
        }
        groupPresenter.setRequestCode(4);
        groupPresenter.updateGroup(appRequestEntity);

    }

    /**
     * 请求群成员保护接口
     */
    private void updateMemberProtect(boolean isCheck) {
        // A checked switch sends "0" and an unchecked one sends "1", under request code 2.
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        appRequestEntity.setGroupId(groupId);
        if (isCheck) {
            appRequestEntity.setIsGroupMemberProtect("0");
        } else {
            appRequestEntity.setIsGroupMemberProtect("1");
        }
        groupPresenter.setRequestCode(2);
        groupPresenter.updateGroup(appRequestEntity);
    }

    /**
     * 请求禁言群成员接口
     */
    private void updateBanTalk(boolean isCheck) {
        // The code only has to be set before updateGroupBanTalk is called. A checked switch sends
        // "-1" and an unchecked one sends "1".
        groupPresenter.setRequestCode(1);
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setGroupId(groupId);
        if (isCheck) {
            appRequestEntity.setBanTalkStatus("-1");
        } else {
            appRequestEntity.setBanTalkStatus("1");
        }
        groupPresenter.updateGroupBanTalk(appRequestEntity);

    }

    @Override
    public void onError(Throwable throwable, int requestCode) {
        super.onError(throwable, requestCode);
        // Clearing the flag on failure lets the user press a switch again, while the switch keeps
        // its old state.
        isSwitching = false;
    }

    @Override
    public void onSuccess(Object response, int reqCode) {
        super.onSuccess(response, reqCode);
        // Cleared before parsing, so an answer that is not "ok" also re-enables the switches.
        isSwitching = false;
        if (reqCode == 1) {//禁言
            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(response.toString(), BaseResponseEntity.class);
            String updateInfoFlag = baseResponseEntity.getUpdateGroupBanTalkFlag();
            if (updateInfoFlag.equals("ok")) {
                // For example, an unmuted group sends "1"; on "ok" the switch turns on and
                // banTalkStatus becomes "1". Unmuting sends "-1" but is stored locally as "0".
                muteAllItem.setChecked(!muteAllItem.isChecked());
                if (muteAllItem.isChecked()) {
                    banTalkStatus = "1";
                } else {
                    banTalkStatus = "0";
                }
            }

        } else if (reqCode == 2) {//群成员保护

            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(response.toString(), BaseResponseEntity.class);
            String updateInfoFlag = baseResponseEntity.getUpdateGroupInfoFlag();
            if (updateInfoFlag.equals("ok")) {
                memberProtectItem.setChecked(!memberProtectItem.isChecked());
                // The stored status follows the switch after the flip, so a switch turned on gives
                // "1".
                memberProtectStatus = memberProtectItem.isChecked() ? "1" : "0";
            }
        } else if (reqCode == 4) {

            BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(response.toString(), BaseResponseEntity.class);
            String updateInfoFlag = baseResponseEntity.getUpdateGroupInfoFlag();
            if (updateInfoFlag.equals("ok")) {
                // Only the switch changes here; authStatus keeps its starting value.
                authItem.setChecked(!authItem.isChecked());
            }
        }
    }
}
