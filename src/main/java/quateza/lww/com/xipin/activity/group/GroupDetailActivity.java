/*
 * Shows a chat group's detail screen and lets the user change the group or their own membership
 * settings. initView reads the group id, conversation type and name from the launching Intent.
 * loadGroupInfo then asks ShopClient for the group details, and onSuccess fills the member grid,
 * titles and switches from the reply. Before each call, the code sets a request code on ShopClient
 * or LogoutPresenter, and that number comes back as actionType in onSuccess or onError, where it
 * picks the branch that handles the reply. The switches share the isBusy flag, and a switch is
 * flipped only after the server answers "ok". Child screens report back through onActivityResult
 * codes 100, 101, 116, 117 and 118.
 */
package quateza.lww.com.xipin.activity.group;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;

import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.PermissionHelper;
import app.util.SessionManager;
import app.util.model.QrCodeType;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.utilities.PromptPopupDialog;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.GroupMemberGridAdapter;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.im.SearchHistoryMessageActivity;
import quateza.lww.com.xipin.activity.my.QrCodeDisplayActivity;
import quateza.lww.com.xipin.callback.TextCallback;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.constants.LayoutKeys;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.dialog.GroupNoticeDialogFragment;
import quateza.lww.com.xipin.dialog.InputDialog;
import quateza.lww.com.xipin.dialog.PhotoPickerDialog;
import quateza.lww.com.xipin.common.dialog.RegularClearDialogFragment;
import quateza.lww.com.xipin.im.model.RegularClearStatusResult;
import quateza.lww.com.xipin.presenter.complaint.LogoutPresenter;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.ui.view.SettingItemView;
import quateza.lww.com.xipin.ui.view.UserInfoItemView;
import quateza.lww.com.xipin.ui.view.CustomGridview;
import quateza.lww.com.xipin.utils.FileUploader;
import quateza.lww.com.xipin.utils.ImManager;

/**
 * Implements TextCallback so that FileUploader can hand back the uploaded cover's name through
 * onText, which continues the cover change chain.
 */
public class GroupDetailActivity extends BaseActivity implements TextCallback {
    /**
     * Target id from the launching Intent. Every request and IM call on this screen is keyed by
     * it.
     */
    private String groupId;
    private SealTitleBar titleBar;
    private SettingItemView allMemberItem;
    private GroupMemberGridAdapter memberAdapter;
    private UserInfoItemView portraitItem;
    private SettingItemView groupNameItem;
    private SettingItemView noticeItem;
    private SettingItemView userInfoItem;
    private SettingItemView managerItem;
    private SettingItemView notDisturbItem;
    private SettingItemView topItem;
    private SettingItemView saveContactItem;
    private Button quitButton;
    private ShopClient groupPresenter;
    /**
     * Member list from the latest detail reply. It is replaced on each reload and may be null or
     * empty, so readers check it before use.
     */
    private List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> groupMembers;
    private CustomGridview groupMemberGridview;
    private Conversation.ConversationType conversationType;
    private String groupName;
    private String coverUrl;
    /**
     * Set to true in the detail reply when the logged-in account is found among the users. If it
     * stays false, the screen finishes with has_member -2.
     */
    private boolean isMember = false;
    /**
     * Account id of the user whose isGroupMaster is 1. It is compared with currentUserId to decide
     * owner mode.
     */
    private String masterId;
    /**
     * Refreshed from the login info at each loadGroupInfo call. Member, quit and update requests
     * send it as the acting account.
     */
    private String currentUserId;
    private LogoutPresenter uploadPresenter;
    private String groupNotice;
    /**
     * Holds the server's member protect flag. The value "1" stops non-owners from opening member
     * profiles, and the flag is passed on to GroupManagerActivity.
     */
    private String memberProtectFlag;
    private String banTalkFlag;
    private String authFlag;
    /**
     * Image chosen in the photo picker. It is kept until the upload token reply (action type 9)
     * arrives, and only then uploaded.
     */
    private Uri pendingCoverUri;
    private String groupMemberId;
    /**
     * Display names returned by the member selector. They are kept until the add (8) or remove (3)
     * reply, which puts them into the group notice message.
     */
    private String invitedMemberNames;
    private String removedMemberNames;
    /**
     * The logged-in user's own member record. It is set from the detail reply or from
     * GroupUserInfoActivity and passed back to that screen as user_info.
     */
    private GroupMemberResponseEntity.GroupInfoBean.UsersBean currentMember;
    /**
     * Cover shown in the IM group info and the QR screen. coverUrl changes first in onText, and
     * this field takes that value only once reply 10 reports "ok".
     */
    private String groupPortrait;
    private SettingItemView clearTimeItem;

    private TextView screenshotTipView;
    private SettingItemView screenshotItem;
    /**
     * Raw screenshot notice flag from the server. "0" means off, and any other value is treated as
     * on.
     */
    private String screenshotNoticeFlag;
    /**
     * True when the current user is the group master. It selects dismiss over quit, notice editing
     * and clear-timer access, and lets owners open protected profiles.
     */
    private boolean isOwner = false;

    /**
     * Storage permission that the screenshot switch requires before it sends a request.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Stops a second switch request from starting while one is pending. Touch handlers set it to
     * true, and both onSuccess and onError reset it to false.
     */
    private boolean isBusy = false;

    /**
     * Relies on groupNameItem having been bound by initGroupViews. Both presenters are created
     * here, before loadGroupInfo needs groupPresenter.
     */
    @Override
    protected void initData() {
        super.initData();
        groupNameItem.setValue(groupName);
        groupPresenter = new ShopClient(this);
        uploadPresenter = new LogoutPresenter(this);
        loadGroupInfo();
    }

    /**
     * Reads the screen's inputs from the Intent. If the Intent, target_id or conversation_type is
     * missing, it returns before any view is bound.
     */
    @Override
    protected void initView() {
        super.initView();
        titleBar = getTitleBar();
        titleBar.setTitle(R.string.profile_group_info);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        groupName = intent.getStringExtra("group_nick_name");
        conversationType = (Conversation.ConversationType) intent.getSerializableExtra("conversation_type");
        groupId = intent.getStringExtra("target_id");
        // Without an id or a conversation type, initGroupViews is skipped and the fields for the
        // views stay null.
        if (groupId == null || conversationType == null) {
            return;
        }

        initGroupViews();
    }

    /**
     * Each listener consumes every touch by returning true, so the switch widget never toggles
     * itself. An ACTION_DOWN with no pending request starts the server update, and the visible
     * state changes only when onSuccess gets "ok". While isBusy is true, further touches are
     * ignored.
     */
    @Override
    protected void afterInit() {
        super.afterInit();
        topItem.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!isBusy && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isBusy = true;
                    updateTopStatus();
                }
                return true;
            }
        });
        notDisturbItem.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!isBusy && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isBusy = true;
                    updateNotDisturb();
                }
                return true;
            }
        });
        saveContactItem.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!isBusy && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isBusy = true;
                    updateSaveToContacts();
                }
                return true;
            }
        });
    }

    /**
     * Only RESULT_OK results are handled, each one according to the request code used to start the
     * child screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Result of the add selector opened by openMemberSelector(true). The chosen
                // account ids become an add request tagged 8, and the names are saved for the
                // message sent when that request succeeds.
                case 100:
                    invitedMemberNames = data.getStringExtra("membernames");
                    ArrayList<String> checkedGroupMemberIdList = data.getStringArrayListExtra("friend_id");
                    AppRequestEntity addMemberRequestParam = new AppRequestEntity();
                    addMemberRequestParam.setMembers(checkedGroupMemberIdList);
                    addMemberRequestParam.setGroupId(groupId);
                    addMemberRequestParam.setOptUserAccountId(currentUserId);
                    groupPresenter.setRequestCode(8);
                    groupPresenter.addGroupMembers(addMemberRequestParam);
                    break;
                // Result of the remove selector from openMemberSelector(false). It sends a delete
                // request tagged 3 and saves the names for the removal message.
                case 101:
                    removedMemberNames = data.getStringExtra("membernames");
                    ArrayList<String> deletedGroupMemberIdList = data.getStringArrayListExtra("friend_id");
                    AppRequestEntity deletedMemberRequestParam = new AppRequestEntity();
                    deletedMemberRequestParam.setMembers(deletedGroupMemberIdList);
                    deletedMemberRequestParam.setGroupId(groupId);
                    deletedMemberRequestParam.setOptUserAccountId(currentUserId);
                    groupPresenter.setRequestCode(3);
                    groupPresenter.deleteGroupMember(deletedMemberRequestParam);
                    break;
                // GroupNoticeActivity returned the edited notice. It is only stored, with no
                // reload, so the next openGroupNotice shows it.
                case 117:
                    groupNotice = data.getStringExtra("group_notice");
                    break;
                // GroupManagerActivity may have changed the ban-talk and member protect flags.
                // Both are read when present, then the details are reloaded either way.
                case 116:
                    if (data != null) {
                        Bundle extras1 = data.getExtras();
                        if (extras1 != null) {
                            banTalkFlag = extras1.getString("bantalk");
                            memberProtectFlag = extras1.getString("groupmember_project");
                        }
                    }
                    loadGroupInfo();
                    break;
                // GroupUserInfoActivity returned the updated own member record. The nickname row
                // updates at once, showing "not set" for an empty name, and a reload follows.
                case 118:
                    if (data != null && data.getExtras() != null) {
                        currentMember = (GroupMemberResponseEntity.GroupInfoBean.UsersBean) data.
                                getSerializableExtra("user_info");
                        String userNickName = currentMember.getGroupMemberNickName();
                        if (TextUtils.isEmpty(userNickName)) {
                            userInfoItem.setValue(R.string.no_setting);

                        } else {
                            userInfoItem.setValue(userNickName);
                        }
                    }
                    loadGroupInfo();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Routes row clicks to their handlers. The switch rows can also be clicked here and call the
     * same update methods as the touch listeners, without the isBusy check.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();

        switch (id) {
            case R.id.profile_siv_all_group_member:
                openGroupMemberList();
                break;
            case R.id.profile_siv_group_search_history_message:
                openSearchHistory();
                break;
            case R.id.profile_uiv_group_portrait_container:
                showCoverPicker();
                break;
            case R.id.profile_siv_group_qrcode:
                openQrCode();
                break;
            case R.id.profile_siv_group_notice:
                openGroupNotice();
                break;
            case R.id.profile_siv_group_add_all:
                showAddAllMemberDialog();
                break;
            case R.id.profile_siv_group_clean_message:
                showClearHistoryDialog();
                break;
            case R.id.profile_btn_group_quit:
                showQuitGroupDialog();
                break;
            case R.id.profile_siv_group_user_info:
                // currentMember is only attached once a detail reply or an earlier edit has set
                // it. The result comes back under code 118.
                Intent intent = new Intent(GroupDetailActivity.this, GroupUserInfoActivity.class);

                if (currentMember != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", currentMember);
                    intent.putExtras(bundle);
                }

                intent.putExtra("group_id", groupId);
                intent.putExtra("target_id", groupMemberId);
                startActivityForResult(intent, 118);
                break;
            // Sends the member list and the current flags to the manager screen, whose result,
            // code 116, triggers a reload.
            case R.id.profile_siv_group_manager:
                Intent intent2 = new Intent(GroupDetailActivity.this, GroupManagerActivity.class);
                intent2.putExtra("group_id", groupId);
                if (!(groupMembers == null || groupMembers.size() == 0)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("friend_list", (Serializable) groupMembers);
                    intent2.putExtras(bundle);
                }
                intent2.putExtra("groupmember_project", memberProtectFlag);
                intent2.putExtra("bantalk", banTalkFlag);
                intent2.putExtra("auth", authFlag);
                intent2.putExtra("portrait", coverUrl);
                startActivityForResult(intent2, 116);
                break;
            case R.id.profile_siv_group_name_container:
                showGroupNameDialog();
                break;
            case R.id.profile_siv_message_notice:
                updateNotDisturb();
                break;
            case R.id.profile_siv_group_save_to_contact:
                updateSaveToContacts();
                break;
            case R.id.profile_siv_group_on_top:
                updateTopStatus();
                break;
            case R.id.profile_siv_group_clean_timming:
                showRegularClearDialog();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_detail, 1);
    }

    /**
     * Code 115 is the storage request made by checkStoragePermission. If permissions were refused
     * and the system would not show a rationale for them, a dialog offers the app settings page;
     * otherwise a toast is shown. Code 116 reloads the details.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 115) {
            if (!PermissionHelper.isAllGranted(grantResults)) {
                List<String> deniedPermissions = new ArrayList<>();
                for (String permission : permissions) {
                    // A false rationale result after refusal usually means the user chose not to
                    // be asked again, so only the settings page can grant it.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        deniedPermissions.add(permission);
                    }
                }

                if (deniedPermissions.size() > 0) {
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                //nothing to do
                            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // The settings page is opened with code 115. onActivityResult has
                                // no case for it, so returning from settings does not retry the
                                // switch.
                                startActivityForResult(intent, requestCode);
                            }
                        }
                    };

                    String needPermission = PermissionHelper.getPermissionNames(this, deniedPermissions);
                    PermissionHelper.showPermissionDialog(this, getResources().getString(R.string.seal_grant_permissions) + needPermission, dialogListener);

                } else {
                    showToast(getString(R.string.seal_set_clean_time_fail));
                }
            }
        } else if (requestCode == 116) {
            loadGroupInfo();
        }
    }

    /**
     * The group id is only put in the extras when members have already loaded, so an early tap
     * opens the list screen without it.
     */
    public void openGroupMemberList() {
        Intent intent = new Intent(this, GroupMemberListActivity.class);
        if (groupMembers != null && groupMembers.size() != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("group_id", groupId);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Pushes the logged-in user's display name for this group into RongIM's group user cache, so
     * chat views show it without a fetch.
     */
    public void refreshGroupUserInfo(String newGroupNickName) {

        GroupUserInfo groupUserInfo = new GroupUserInfo(groupId, loginInfo.getUserInfo().getUserAccountId(), newGroupNickName);
        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
    }

    private void updateMemberAdapter(List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> groupMembers) {
        memberAdapter.setMembers(groupMembers);

    }

    private void openUserDetail(GroupMemberResponseEntity.GroupInfoBean.UsersBean userInfo) {
        Intent intent = new Intent(GroupDetailActivity.this, UserDetailActivity.class);
        intent.putExtra("target_id", userInfo.getUserInfo().getUserAccountId());
        startActivity(intent);
    }

    /**
     * Both modes open SelectCreateGroupActivity. Add mode passes the current member ids, leaving
     * out the user's own, under code 100. For example, members me, B and C give friend_list [B,
     * C]. Delete mode passes the full member objects under code 101.
     */
    private void openMemberSelector(boolean isAddMember) {

        if (isAddMember) {
            Intent intent = new Intent(GroupDetailActivity.this, SelectCreateGroupActivity.class);
            if (groupMembers != null && groupMembers.size() != 0) {
                List<String> groupMemberIdList = new ArrayList<>();
                for (int i = 0; i < groupMembers.size(); i++) {
                    String memberId = groupMembers.get(i).getUserInfo().getUserAccountId();

                    if (!currentUserId.equals(memberId)) {
                        groupMemberIdList.add(memberId);
                    }
                }
                intent.putStringArrayListExtra("friend_list", (ArrayList<String>) groupMemberIdList);
            }

            intent.putExtra("select_friend_type", "add_frien");
            startActivityForResult(intent, 100);


        } else {
            Intent intent = new Intent(GroupDetailActivity.this, SelectCreateGroupActivity.class);
            intent.putExtra("select_friend_type", "del_friend");
            if (groupMembers != null && groupMembers.size() != 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("friend_list", (Serializable) groupMembers);
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, 101);


        }

    }

    /**
     * Handles every reply routed by actionType. isBusy is cleared first, so any reply, even one
     * for an action without a branch here, unlocks the switches.
     */
    @Override
    public void onSuccess(Object data, int actionType) {
        super.onSuccess(data, actionType);
        isBusy = false;
        // 1: group detail loaded
        if (actionType == 1) {
            // A reply that cannot be parsed ends the screen with has_member -1 in the result
            // Intent.
            String strData = data.toString();
            GroupMemberResponseEntity response = JsonUtils.fromJson(strData, GroupMemberResponseEntity.class);
            if (response == null) {
                Intent intent = getIntent();
                intent.putExtra("has_member", -1);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // A reply without group info is ignored, and the current screen stays as it is.
            if (response.getGroupInfo() == null) {
                return;
            }
            GroupMemberResponseEntity.GroupInfoBean groupInfo = response.getGroupInfo();

            if (groupInfo != null) {
                GroupMemberResponseEntity.GroupInfoBean.GroupBean group = groupInfo.getGroup();
                // A missing group record is handled like an unparseable reply: has_member -1, then
                // finish.
                if (group == null) {
                    Intent intent = getIntent();
                    intent.putExtra("has_member", -1);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                groupPortrait = group.getGroupCover();
                groupName = group.getGroupName();
                memberProtectFlag = group.getIsGroupMemberProtect();
                authFlag = group.getIsGroupAuthentication();
                screenshotNoticeFlag = group.getIsOpenScreenshotsNotice();

                // Keeps the switch and the SessionManager per-group setting in step. Only the
                // exact text "0" turns the notice off.
                if (screenshotNoticeFlag.equals("0")) {
                    screenshotItem.setChecked(false);
                    SessionManager.getInstance().setGroupScreenshotNoticeOn(groupId, false);
                } else {
                    screenshotItem.setChecked(true);
                    SessionManager.getInstance().setGroupScreenshotNoticeOn(groupId, true);
                }
                banTalkFlag = group.getIsBanTalk();
                groupMembers = groupInfo.getUsers();
                groupNotice = group.getGroupNotice();
                // The adapter gets the new list before the loop below reads it.
                updateMemberAdapter(groupMembers);
                // For each member, the loop records the master's id and writes a display name to
                // the RongIM cache, using the group nickname or falling back to the user nickname.
                // It also picks out the logged-in user's own record.
                if (groupMembers != null && groupMembers.size() != 0) {
                    for (int i = 0; i < groupMembers.size(); i++) {
                        GroupMemberResponseEntity.GroupInfoBean.UsersBean user = groupMembers.get(i);
                        if (user.getIsGroupMaster()==1) {
                            masterId = user.getUserInfo().getUserAccountId();
                        }

                        String newName = user.getGroupMemberNickName();

                        if (TextUtils.isEmpty(newName)) {
                            GroupUserInfo groupUserInfo = new GroupUserInfo(group.getId(),
                                    user.getUserInfo().getUserAccountId(), user.getUserInfo().getNickName());
                            RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                        } else {
                            GroupUserInfo groupUserInfo = new GroupUserInfo(group.getId(),
                                    user.getUserInfo().getUserAccountId(), newName);
                            RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                        }


                        // The user's own record sets isMember, currentMember, groupMemberId and
                        // the nickname row, and refreshes their own cached name.
                        if (currentUserId.equals(user.getUserInfo().getUserAccountId())) {
                            isMember = true;
                            String groupMemberNickName = user.getGroupMemberNickName();
                            currentMember = groupMembers.get(i);
                            if (TextUtils.isEmpty(groupMemberNickName)) {
                                refreshGroupUserInfo(user.getUserInfo().getNickName());

                            } else {
                                refreshGroupUserInfo(groupMemberNickName);


                            }
                            groupMemberId = user.getGroupMemberId();
                            String userNickName = user.getGroupMemberNickName();
                            if (TextUtils.isEmpty(userNickName)) {
                                userInfoItem.setValue(R.string.no_setting);

                            } else {
                                userInfoItem.setValue(userNickName);
                            }


                        }

                    }
                }
                // Not in the member list means the user was removed or left. The screen reports
                // has_member -2 and finishes.
                if (!isMember) {
                    Intent intent = getIntent();
                    intent.putExtra("has_member", -2);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Owner mode turns on delete in the grid and shows the manager row and the
                // screenshot tip. Non-owners cannot tap the portrait or name rows, and the
                // screenshot row is hidden.
                if (currentUserId.equals(masterId)) {
                    isOwner = true;
                    quitButton.setText(R.string.profile_dismiss_group);
                    memberAdapter.setDeleteMode(true);
                    managerItem.setVisibility(View.VISIBLE);

                    screenshotTipView.setVisibility(View.VISIBLE);
                } else {
                    isOwner = false;
                    portraitItem.setClickable(false);
                    groupNameItem.setClickable(false);
                    quitButton.setText(R.string.profile_quit_group);
                    memberAdapter.setDeleteMode(false);
                    managerItem.setVisibility(View.GONE);
                    screenshotItem.setVisibility(View.GONE);
                    screenshotTipView.setVisibility(View.GONE);
                }
                // Applies the counts, the cover and the user's own switch states from the same
                // reply.
                updateGroupInfoView(groupInfo);
            }
        } else if (actionType == 8 || actionType == 3) {
            // 8: members added, 3: members removed
            if (actionType == 8) {
                // Reply 8 sends a group notice naming the inviter (the logged-in user's nickname)
                // and the saved invited names. Reply 3 names the saved removed members. Both then
                // reload.
                String invitorName = loginInfo.getUserInfo().getNickName();
                ImManager.getInstance().sendCustomGroupMessage(groupId, invitorName + "邀请 " + invitedMemberNames + " 加入群组");
            } else {
                ImManager.getInstance().sendCustomGroupMessage(groupId, "群主将 " + removedMemberNames + " 移除群");
            }
            loadGroupInfo();
        } else if (actionType == 2 || actionType == 20) {
            // 2: group dismissed, 20: group quit
            BaseResponseEntity entityobj = JsonUtils.fromJson(data.toString(), BaseResponseEntity.class);
            // Dismiss (2) and quit (20) are confirmed by separate flags. On "ok", the local
            // conversation is removed and the caller receives delete_success true.
            if (actionType == 2) {
                if (entityobj.getDelGroupFlag().equals("ok")) {
                    ImManager.getInstance().removeConversation(groupId, Conversation.ConversationType.GROUP);
                    Intent intent = getIntent();
                    intent.putExtra("delete_success", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (actionType == 20) {
                if (entityobj.getQuitFlag().equals("ok")) {

                    ImManager.getInstance().removeConversation(groupId, Conversation.ConversationType.GROUP);
                    Intent intent = getIntent();
                    intent.putExtra("delete_success", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else if (actionType == 4 || actionType == 5 || actionType == 6 || actionType == 7 || actionType == 10) {
            // 4: name, 10: cover; 5: do not disturb, 6: on top, 7: save to contacts
            BaseResponseEntity entityobj = JsonUtils.fromJson(data.toString(), BaseResponseEntity.class);
            // The per-member switches 5, 6 and 7 check the member update flag. Name (4) and cover
            // (10) check the group info flag. Nothing changes locally unless the flag is "ok".
            if (actionType != 4 && actionType != 10) {
                if (entityobj.getUdpateGroupMemberFlag().equals("ok")) {
                    if (actionType == 5) {
                        // Flip first, then pass the negation of the new checked state to ImManager,
                        // which takes whether to notify, so the local setting matches the server.
                        notDisturbItem.setChecked(!notDisturbItem.isChecked());
                        ImManager.getInstance().setConversationNotification(Conversation.ConversationType.GROUP,
                                groupId, !notDisturbItem.isChecked()
                        );
                    } else if (actionType != 4) {
                        // The on-top switch flips, then the IM top state copies the new value. For
                        // example, unchecked sends "1", and "ok" leads to checked and
                        // setConversationTop(true).
                        if (actionType == 6) {
                            topItem.setChecked(!topItem.isChecked());
                            ImManager.getInstance().setConversationTop(
                                    Conversation.ConversationType.GROUP, groupId, topItem.isChecked()
                            );
                        } else if (actionType == 7) {
                            // Save-to-contacts has no IM side, so only the switch flips.
                            saveContactItem.setChecked(!saveContactItem.isChecked());
                        }
                    }
                }
            } else if (entityobj.getUpdateGroupInfoFlag().equals("ok")) {
                // groupName was assigned in the name dialog before the request, so the confirmed
                // name is shown, pushed to IM with the current portrait, and announced to the
                // group.
                if (actionType == 4) {
                    groupNameItem.setValue(groupName);
                    ImManager.getInstance().refreshGroupInfo(groupId, groupName, groupPortrait == null ? null : Uri.parse(groupPortrait));
                    ImManager.getInstance().sendCustomGroupMessage(groupId, "群名称修改为 " + groupName);


                } else if (actionType == 10) {
                    // coverUrl already holds the uploaded address from onText. After it is
                    // confirmed, it becomes groupPortrait and is shown and pushed to IM.
                    groupPortrait = coverUrl;
                    LogUtils.logDebug("aaaaaa  " + coverUrl);
                    ImageLoader2.loadImage(this, portraitItem.getHeaderImageView(), coverUrl, 4, R.drawable.default_chatroom);
                    ImManager.getInstance().refreshGroupInfo(groupId, groupName, Uri.parse(coverUrl));
                }
            }
        } else if (actionType == 9) {
            // 9: upload token received
            BaseResponseEntity responseEntity = JsonUtils.fromJson(data.toString(), BaseResponseEntity.class);
            // Upload token from LogoutPresenter, requested in uploadCover.
            String token = responseEntity.getEasyUploadToken();
            // The upload uses the image saved in uploadCover. When it finishes, FileUploader calls
            // onText with the stored name.
            if (pendingCoverUri != null) {
                FileUploader.uploadPortrait(2, pendingCoverUri, token, this);
            }
        } else if (actionType == 13) {
            // 13: screenshot notice switched

            BaseResponseEntity responseEntity = JsonUtils.fromJson(data.toString(), BaseResponseEntity.class);
            // The screenshot switch flips on "ok", and the SessionManager flag then follows the
            // new checked state.
            if (responseEntity.getUpdateGroupInfoFlag().equals("ok")) {

                screenshotItem.setChecked(!screenshotItem.isChecked());
                if (!screenshotItem.isChecked()) {
                    SessionManager.getInstance().setGroupScreenshotNoticeOn(groupId, false);
                } else {
                    SessionManager.getInstance().setGroupScreenshotNoticeOn(groupId, true);
                }
            }
        }

    }

    /**
     * Any failure unlocks the switches. Their checked state was never changed, so it still matches
     * the server.
     */
    @Override
    public void onError(Throwable error, int actionType) {
        super.onError(error, actionType);
        isBusy = false;
    }

    /**
     * Takes the current account id before sending the request (code 1), since the reply handler
     * compares members against it.
     */
    private void loadGroupInfo() {
        currentUserId = loginInfo.getUserInfo().getUserAccountId();
        //显示群详细信息
        groupPresenter.setRequestCode(1);
        AppRequestEntity app = new AppRequestEntity();
        app.setGroupId(groupId);
        groupPresenter.getGroupInfo(app);

    }

    /**
     * Binds the rows and sets their click handling. The grid adapter runs in add mode, and its
     * add, remove and member taps are routed back to this activity.
     */
    private void initGroupViews() {
        //群组信息
        groupMemberGridview = (CustomGridview) findViewById(R.id.profile_gv_group_member);
        memberAdapter = new GroupMemberGridAdapter(this, 30);
        memberAdapter.setAddMode(true);
        groupMemberGridview.setAdapter(memberAdapter);
        memberAdapter.setListener(new GroupMemberGridAdapter.GroupMemberListener() {
            @Override
            public void onAddOrDeleteClick(boolean isAddMember) {
                openMemberSelector(isAddMember);
            }

            @Override
            public void onMemberClick(GroupMemberResponseEntity.GroupInfoBean.UsersBean groupMember) {
                // Non-owners in a group whose protect flag is "1" get a toast and cannot open a
                // member's profile.
                if (!isOwner && memberProtectFlag.equals("1")) {
                    showToastById(R.string.group_member_protect);
                } else {
                    openUserDetail(groupMember);
                }
            }
        });
        allMemberItem = (SettingItemView) findViewById(R.id.profile_siv_all_group_member);
        allMemberItem.setOnClickListener(this);
        findViewById(R.id.profile_siv_group_search_history_message).setOnClickListener(this);

        portraitItem = (UserInfoItemView) findViewById(R.id.profile_uiv_group_portrait_container);
        portraitItem.setOnClickListener(this);

        groupNameItem = (SettingItemView) findViewById(R.id.profile_siv_group_name_container);
        groupNameItem.setOnClickListener(this);
        findViewWithClick(R.id.profile_siv_group_add_all, true);
        findViewById(R.id.profile_siv_group_qrcode).setOnClickListener(this);

        noticeItem = (SettingItemView) findViewById(R.id.profile_siv_group_notice);
        noticeItem.setOnClickListener(this);

        userInfoItem = (SettingItemView) findViewById(R.id.profile_siv_group_user_info);
        userInfoItem.setOnClickListener(this);

        managerItem = (SettingItemView) findViewById(R.id.profile_siv_group_manager);

        notDisturbItem = (SettingItemView) findViewById(R.id.profile_siv_message_notice);
        topItem = (SettingItemView) findViewById(R.id.profile_siv_group_on_top);
        saveContactItem = (SettingItemView) findViewById(R.id.profile_siv_group_save_to_contact);
        screenshotTipView = (TextView) findViewById(R.id.tv_screen_shot_tip);
        screenshotItem = (SettingItemView) findViewById(R.id.profile_siv_group_screen_shot_notification);
        screenshotItem.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without storage permission the touch is consumed and no request is sent. The
                // permission request uses code 115, which is handled in
                // onRequestPermissionsResult.
                if (!checkStoragePermission()) {
                    return true;
                }
                if (!isBusy && event.getAction() == MotionEvent.ACTION_DOWN) {
                    isBusy = true;
                    updateScreenshotNotice();
                }
                return true;
            }
        });
        findViewById(R.id.profile_siv_group_clean_message).setOnClickListener(this);
        quitButton = (Button) findViewById(R.id.profile_btn_group_quit);
        quitButton.setOnClickListener(this);
        managerItem.setOnClickListener(this);
        clearTimeItem = (SettingItemView) findViewById(R.id.profile_siv_group_clean_timming);
        clearTimeItem.setOnClickListener(this);
    }

    /**
     * Owners edit the notice in GroupNoticeActivity (code 117). Other members see it read-only in
     * a dialog.
     */
    private void openGroupNotice() {
        if (isOwner) {
            Intent intent = new Intent(GroupDetailActivity.this, GroupNoticeActivity.class);
            intent.putExtra("target_id", groupId);
            if (!TextUtils.isEmpty(groupNotice)) {
                intent.putExtra("group_notice", groupNotice);
            }
            intent.putExtra("conversation_type", Conversation.ConversationType.GROUP);
            startActivityForResult(intent, 117);
        } else {
            GroupNoticeDialogFragment groupNoticeDialogFragment = new GroupNoticeDialogFragment();
            groupNoticeDialogFragment.setNotice(groupNotice);
            groupNoticeDialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Returns without opening when the group id or portrait is empty, which is the case before the
     * first detail reply sets groupPortrait.
     */
    private void openQrCode() {
        Intent intent = new Intent(GroupDetailActivity.this, QrCodeDisplayActivity.class);
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupPortrait)) {
            return;
        }
        intent.putExtra("target_id", groupId);
        intent.putExtra(LayoutKeys.groupHeaderKey, groupPortrait);
        intent.putExtra("group_nick_name", groupName);
        // The member count is sent as text, e.g. "5", and needs groupMembers to be loaded.
        intent.putExtra("group_members", groupMembers.size() + "");
        intent.putExtra("from_id", ImManager.getInstance().getCurrentUserId());
        intent.putExtra("qrcode_display", QrCodeType.GROUP);
        startActivity(intent);
    }

    /**
     * Opens message search for this conversation, using the type and name taken from the Intent
     * and the reply.
     */
    private void openSearchHistory() {
        if (!TextUtils.isEmpty(groupId)) {
            Intent intent = new Intent(GroupDetailActivity.this, SearchHistoryMessageActivity.class);
            intent.putExtra("target_id", groupId);
            intent.putExtra("conversation_type", conversationType);
            intent.putExtra("chat_name", groupName);
            intent.putExtra("chat_portrait", groupPortrait);
            startActivity(intent);
        }

    }

    /**
     * Shows the member count in the title and the all-members row. For example, five users give
     * "(5)" after each label. It also loads the cover and sets the three personal switches from
     * the user's own record, where 1 means on.
     */
    private void updateGroupInfoView(GroupMemberResponseEntity.GroupInfoBean groupList) {
        GroupMemberResponseEntity.GroupInfoBean.GroupBean groupinfo = groupList.getGroup();
        List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> list = groupList.getUsers();
        String titlename = getString(R.string.profile_group_info) + "(" + list.size() + ")";
        titleBar.setTitle(titlename);
        String grouItemName = getString(R.string.profile_all_group_member) + "(" + list.size() + ")";
        allMemberItem.setContent(grouItemName);
        coverUrl = groupinfo.getGroupCover();
        ImageLoader2.loadImage(this, portraitItem.getHeaderImageView(), coverUrl, 4, io.rong.sight.R.drawable.rc_default_group_portrait);
        if (!(groupMembers == null || groupMembers.size() == 0)) {
            for (int j = 0; j < groupMembers.size(); j++) {
                GroupMemberResponseEntity.GroupInfoBean.UsersBean groupMember = groupMembers.get(j);
                if (groupMember.getUserInfo().getUserAccountId().equals(currentUserId)) {
                    int isNotDistube = groupMember.getIsNotDisturb();
                    int isSaveContract = groupMember.getIsSaveContact();
                    int isToTop = groupMember.getIsToTop();
                    // Do-not-disturb 1 switches IM notifications off, and any other value turns
                    // them on. The local IM state follows the server on each load.
                    if (isNotDistube == 1) {
                        notDisturbItem.setChecked(true);
                        ImManager.getInstance().setConversationNotification(Conversation.ConversationType.GROUP,
                                groupId, false);
                    } else {
                        notDisturbItem.setChecked(false);
                        ImManager.getInstance().setConversationNotification(Conversation.ConversationType.GROUP, groupId, true);
                    }
                    if (isToTop == 1) {
                        topItem.setChecked(true);
                    } else {
                        topItem.setChecked(false);
                    }
                    if (isSaveContract == 1) {
                        saveContactItem.setChecked(true);
                    } else {
                        saveContactItem.setChecked(false);
                    }
                }
            }
        }
    }


    /**
     * Asks for the opposite of what is shown: checked sends "0", unchecked sends "1". Reply 5
     * flips the switch once the server accepts.
     */
    private void updateNotDisturb() {
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setGroupId(groupId);
        appRequestEntity.setMemberId(currentUserId);
        if (notDisturbItem.isChecked()) {
            appRequestEntity.setIsNotDisturb("0");
        } else {
            appRequestEntity.setIsNotDisturb("1");
        }
        groupPresenter.setRequestCode(5);
        groupPresenter.updateGroupMemberInfo(appRequestEntity);
    }


    /**
     * Same toggle pattern as updateNotDisturb, under request code 7.
     */
    private void updateSaveToContacts() {
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setGroupId(groupId);
        appRequestEntity.setMemberId(currentUserId);
        if (saveContactItem.isChecked()) {
            appRequestEntity.setIsSaveContacts("0");
        } else {
            appRequestEntity.setIsSaveContacts("1");
        }
        groupPresenter.setRequestCode(7);
        groupPresenter.updateGroupMemberInfo(appRequestEntity);
    }

    /**
     * Same toggle pattern, under request code 6. The IM top state is only updated in the reply.
     */
    private void updateTopStatus() {
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setGroupId(groupId);
        appRequestEntity.setMemberId(currentUserId);

        if (topItem.isChecked()) {
            appRequestEntity.setIsToTop("0");
        } else {
            appRequestEntity.setIsToTop("1");
        }
        groupPresenter.setRequestCode(6);
        groupPresenter.updateGroupMemberInfo(appRequestEntity);
    }

    /**
     * Group-level setting sent through updateGroup with the acting account. Reply 13 flips the
     * switch.
     */
    private void updateScreenshotNotice() {
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setGroupId(groupId);
        appRequestEntity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());

        if (screenshotItem.isChecked()) {
            appRequestEntity.setIsOpenScreenshotsNotice("0");
        } else {
            appRequestEntity.setIsOpenScreenshotsNotice("1");
        }
        groupPresenter.setRequestCode(13);
        groupPresenter.updateGroup(appRequestEntity);
    }

    /**
     * Passes request code 115, so any permission result comes back to onRequestPermissionsResult.
     * The screenshot touch listener treats false as not granted.
     */
    private boolean checkStoragePermission() {
        return PermissionHelper.checkPermissions(this, permissions, 115);
    }

    /**
     * Clears only the local message history for this group, through ImManager, after the user
     * confirms.
     */
    private void showClearHistoryDialog() {
        PromptPopupDialog dialog = PromptPopupDialog.newInstance(this,
                getString(R.string.profile_clean_group_chat_history));
        dialog.setLayoutRes(io.rong.imkit.R.layout.rc_dialog_popup_prompt_warning).setPromptButtonClickedListener(() -> {
            ImManager.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId);
        });
        dialog.show();
    }

    /**
     * After confirmation, asks the server to add every member as a friend, with code 11. onSuccess
     * has no branch for 11 beyond clearing isBusy.
     */
    private void showAddAllMemberDialog() {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(getString(R.string.profile_group_add_all_hint));
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onNegativeClick(View v, Bundle args) {
                // Do nothing
            }

            @Override
            public void onPositiveClick(View v, Bundle args) {
                // Confirm to add all group member
                AppRequestEntity appRequestEntity = new AppRequestEntity();
                appRequestEntity.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                appRequestEntity.setGroupId(groupId);
                groupPresenter.setRequestCode(11);
                groupPresenter.addFriendsInGroup(appRequestEntity);
            }
        });

        builder.build().show(getSupportFragmentManager(), "logout_dialog");
    }

    /**
     * The dialog text and the request depend on isOwner: owners send a dismiss with code 2, others
     * a quit with code 20.
     */
    private void showQuitGroupDialog() {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        if (isOwner) {
            builder.setMessage(getString(R.string.profile_confirm_dismiss_group));
        } else {
            builder.setMessage(getString(R.string.profile_confirm_quit_group));
        }
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onNegativeClick(View v, Bundle args) {
                // Do nothing
            }

            @Override
            public void onPositiveClick(View v, Bundle args) {
                // Confirm to quit or dismiss group chat
                if (isOwner) {
                    groupPresenter.setRequestCode(2);
                    AppRequestEntity appRequestEntity = new AppRequestEntity();
                    appRequestEntity.setGroupId(groupId);
                    appRequestEntity.setUserAccountId(currentUserId);
                    groupPresenter.deleteGroup(appRequestEntity);
                } else {
                    groupPresenter.setRequestCode(20);
                    AppRequestEntity appRequestEntity = new AppRequestEntity();
                    appRequestEntity.setGroupId(groupId);
                    appRequestEntity.setOptUserAccountId(currentUserId);
                    groupPresenter.quitGroup(appRequestEntity);
                }
            }
        });

        builder.build().show(getSupportFragmentManager(), null);
    }


    /**
     * Accepts names of 2 to 10 UTF-16 units, both ends included. For example, "A" is rejected and
     * "AB" is sent. A name that AndroidEmoji reports as emoji also needs at least 4 units.
     */
    private void showGroupNameDialog() {
        InputDialog groupNameDialog = new InputDialog();
        groupNameDialog.setHint(getString(R.string.profile_hint_new_group_name));
        groupNameDialog.setInputDialogListener(new InputDialog.InputDialogListener() {

            @Override
            public boolean onConfirm(EditText editText) {
                String groupName = editText.getText().toString();
                if (groupName.length() < 2 || groupName.length() > 10) {
                    showToast(getString(R.string.profile_group_name_word_limit_format, 2, 10));
                    return true;
                }
                if (AndroidEmoji.isEmoji(groupName)) {
                    if (groupName.length() < 4) {
                        showToastById(R.string.profile_group_name_emoji_too_short);
                        return true;
                    }
                }
                // Stored before sending, so reply 4 can display and announce the new name.
                GroupDetailActivity.this.groupName = groupName;
                AppRequestEntity appRequestEntity = new AppRequestEntity();
                appRequestEntity.setGroupId(groupId);
                appRequestEntity.setOptUserAccountId(currentUserId);
                appRequestEntity.setGroupName(groupName);
                groupPresenter.setRequestCode(4);
                groupPresenter.updateGroup(appRequestEntity);
                return true;
            }
        });

        groupNameDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * A chosen photo starts the cover chain: token (9), upload, onText, then update (10).
     */
    private void showCoverPicker() {
        PhotoPickerDialog.Builder builder = new PhotoPickerDialog.Builder();

        builder.setOnPhotoSelectedListener(new PhotoPickerDialog.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(Uri uri) {
                uploadCover(uri);
            }
        });

        builder.build().show(getSupportFragmentManager(), null);
    }

    private void setRegularClearStatus(int regularClearStatus) {
    }

    /**
     * Non-owners only get a toast. Owners get a dialog, and each option passes its ClearStatus
     * value to setRegularClearStatus.
     */
    private void showRegularClearDialog() {

        if (!isOwner) {
            showToast(getString(R.string.seal_set_clean_time_not_owner_tip));

        } else {
            RegularClearDialogFragment fragment = new RegularClearDialogFragment();
            fragment.setRegularClearListener(new RegularClearDialogFragment.RegularClearListener() {
                @Override
                public void onCloseClick() {
                    setRegularClearStatus(RegularClearStatusResult.ClearStatus.CLOSE.getValue());
                }

                @Override
                public void onSevenDaysClick() {
                    setRegularClearStatus(RegularClearStatusResult.ClearStatus.SEVEN_DAYS.getValue());
                }

                @Override
                public void onThreeDaysClick() {
                    setRegularClearStatus(RegularClearStatusResult.ClearStatus.THREE_DAYS.getValue());
                }

                @Override
                public void onThirtySixHoursClick() {
                    setRegularClearStatus(RegularClearStatusResult.ClearStatus.THIRTY_SIX_HOUR.getValue());
                }
            });
            fragment.show(getSupportFragmentManager(), "regular_clear");

        }


    }


    /**
     * Saves the image, then asks LogoutPresenter for an upload token with code 9. The actual
     * upload starts in that reply.
     */
    private void uploadCover(Uri uri) {
        pendingCoverUri = uri;
        uploadPresenter.setRequestCode(9);
        uploadPresenter.fetchUploadToken();
    }

    @Override
    public void onText(String text) {
        // An empty result means no upload name, so nothing is sent. Otherwise the cover address is
        // the file address of the returned name. It is kept in coverUrl so the action type 10
        // reply can display it.
        if (!TextUtils.isEmpty(text)) {
            coverUrl = FileUploader.fileUrl(text);
            AppRequestEntity appRequestEntity = new AppRequestEntity();
            appRequestEntity.setGroupId(groupId);
            appRequestEntity.setOptUserAccountId(currentUserId);
            appRequestEntity.setGroupCover(coverUrl);
            groupPresenter.setRequestCode(10);
            groupPresenter.updateGroup(appRequestEntity);
        }
    }


}
