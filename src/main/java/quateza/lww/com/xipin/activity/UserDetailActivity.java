/*
 * Shows another user's profile, or the signed-in user's own when the "oneself" extra is true, and
 * runs the friend actions on it. Views are bound in initView, then initData reads the extras,
 * picks the target account and asks for its details. Every server call goes through one of two
 * presenters after a request code is set, and each reply comes back through onSuccess, which
 * dispatches on that code. The details reply fills the screen and stores the blacklist state,
 * friend id and names that later actions reuse. The chat, voice and video buttons first ask for
 * the viewer's membership and open the conversation or call only if it is valid; otherwise they
 * offer the upgrade screen.
 */
package quateza.lww.com.xipin.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.UserDetailResponseEntity;
import com.quateza.baselibrary.bean.response.VipInfoResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import io.rong.callkit.RongCallAction;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.JsonUtils;
import app.util.PermissionHelper;
import app.util.SessionManager;
import quateza.lww.com.xipin.activity.friend.EditUserDescribeActivity;
import quateza.lww.com.xipin.activity.friend.MyDynamicActivity;
import quateza.lww.com.xipin.activity.my.VipActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.dialog.InputDialog;
import quateza.lww.com.xipin.contacts.Contact;
import quateza.lww.com.xipin.contacts.ContactsRepository;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.ui.view.SettingItemView;
import quateza.lww.com.xipin.ui.widget.SelectableRoundedImageView;
import quateza.lww.com.xipin.utils.ImManager;
import quateza.lww.com.xipin.utils.ImagePreviewHelper;

public class UserDetailActivity extends BaseActivity {

    /**
     * Request code for the remark editor; a RESULT_OK reply under it makes onActivityResult reload
     * the details.
     */
    private final static int REQUEST_CODE_CHANGE_RMARK = 100;

    private SelectableRoundedImageView portraitView;

    private SettingItemView groupItem;

    private SettingItemView aliasItem;
    private SettingItemView standbyPhoneItem;

    private SettingItemView phoneItem;

    private TextView nameView;

    private TextView displayNameView;

    private TextView phoneView;

    private TextView remarkView;

    private TextView phoneContactView;

    private LinearLayout friendMenuContainer;

    private LinearLayout chatButtonGroup;

    private Button addFriendButton;

    private SettingItemView blacklistItem;

    private SettingItemView deleteContactItem;

    /**
     * Name used in the delete dialog and as the chat title when there is no friend remark; it
     * starts as the "user_name" extra and is replaced by the nickname, or an empty string, once
     * the details load.
     */
    private String remark;

    /**
     * True when the "oneself" extra is set; then the target is the signed-in account and the
     * friend menus and chat buttons are hidden.
     */
    private boolean isSelf;

    /**
     * Account id of the profile owner, sent as the to-account in each friend request and used as
     * the chat and call target.
     */
    private String targetId;

    private String groupId;

    /**
     * Each presenter holds a single request code, so every call sets it just before the request
     * and onSuccess uses it to tell the replies apart.
     */
    private OrderExtClient friendPresenter;
    private MessageClient vipPresenter;

    /**
     * Request codes passed to the presenters and matched in onSuccess; each must stay distinct.
     */
    private final static int REQUEST_REMOVE = 1;
    private final static int REQUEST_LOAD = 2;
    private final static int REQUEST_ADD = 3;
    private final static int REQUEST_BLACKLIST_ADD = 4;
    private final static int REQUEST_BLACKLIST_DEL = 5;
    private final static int REQUEST_VIP_INFO = 6;

    /**
     * "0" means not on the blacklist and any other value means on it; it is null until the details
     * load, which makes toggleBlacklist return without doing anything.
     */
    private String blacklistFlag;

    public static final int REQUEST_PERMISSION_READ_CONTACTS = 101;
    /**
     * Phone contacts, filled only when READ_CONTACTS is granted; searched for a contact whose
     * phone equals the user's telephone.
     */
    private List<Contact> contacts;

    /**
     * Row of the spare phone number, hidden when the details say the phone is hidden.
     */
    private View standbyPhoneLayout;
    /**
     * Avatar URL from the details reply, previewed by showAvatar.
     */
    private String avatarUrl;
    private View view;
    /**
     * Action to run once membership is confirmed: 1 opens the private chat, 2 an audio call, 3 a
     * video call.
     */
    private int chatType = 1;

    @Override
    protected void initData() {
        super.initData();

        // 若未授权获取真实联系人，则为空。
        boolean hasContactsPermission = PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_READ_CONTACTS);
        // The repository gets this context before any getContacts call, both here and later in
        // populateUserInfo.
        ContactsRepository.getInstance().setContext(this);
        if (hasContactsPermission) {
            contacts = ContactsRepository.getInstance().getContacts();
        }
        Intent intent = getIntent();
        isSelf = intent.getBooleanExtra("oneself", false);
        // For another user, the target, fallback name and friend id come from the extras; without
        // "target_id" the screen closes before any request is made.
        if (!isSelf) {
            targetId = intent.getStringExtra("target_id");
            remark = intent.getStringExtra("user_name");

            String userPortrait = intent.getStringExtra("user_portrait");
            friendId = intent.getStringExtra("friend_id");

            if (targetId == null) {
                finish();
                return;
            }
        } else {
            // Own profile: the target is the signed-in account.
            targetId = loginInfo.getUserInfo().getUserAccountId();
        }
        // These views are bound in initView, so that method has to run before this one or the
        // visibility calls below fail on null.
        view = findViewById(R.id.rl_my_circle);
        // Own profile hides the friend menus and chat buttons and shows the entry to the user's
        // own posts.
        if (isSelf) {
            friendMenuContainer.setVisibility(View.GONE);
            chatButtonGroup.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
        // The presenters are created only after the early return above, so no request is sent when
        // the target is missing.
        friendPresenter = new OrderExtClient(this);
        vipPresenter = new MessageClient(this);
        loadUserDetail();
    }

    /**
     * Asks for the relationship between the signed-in account and the target; the reply arrives in
     * onSuccess under REQUEST_LOAD and goes to populateUserInfo. It is called again after the
     * remark editor returns RESULT_OK.
     */
    private void loadUserDetail() {
        friendPresenter.setRequestCode(REQUEST_LOAD);
        AppRequestEntity detailRequestBody = new AppRequestEntity();
        detailRequestBody.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        detailRequestBody.setToUserAccountId(targetId);
        friendPresenter.getUserInfo(detailRequestBody);
    }

    /**
     * Asks for the signed-in user's own profile with an empty request; onSuccess checks its
     * membership flag before acting on chatType.
     */
    private void requestVipInfo() {
        vipPresenter.setRequestCode(REQUEST_VIP_INFO);
        AppRequestEntity requestEntity = new AppRequestEntity();
        vipPresenter.getProfile(requestEntity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The three chat buttons only record the wanted action; the chat or call itself starts
        // later, from the membership reply.
        switch (v.getId()) {
            case R.id.profile_btn_detail_start_chat:
                chatType = 1;
                requestVipInfo();
                break;

            case R.id.profile_btn_detail_start_voice:
                chatType = 2;
                requestVipInfo();
                break;
            case R.id.profile_btn_detail_start_video:
                chatType = 3;
                requestVipInfo();
                break;
            case R.id.profile_iv_detail_user_portrait:
                showAvatar();
                break;
            case R.id.profile_btn_detail_add_friend:
                showAddFriendDialog();
                break;
            case R.id.profile_siv_detail_alias:
                editRemark();
                break;
            case R.id.profile_siv_detail_blacklist:
                toggleBlacklist();
                break;
            case R.id.profile_siv_detail_delete_contact:
                showRemoveContactDialog();
                break;

            case R.id.tv_complaint:
                break;
            // Both the own-circle entry and the friend's circle item open the post list for
            // targetId.
            case R.id.rl_my_circle:
            case R.id.profile_siv_detail_circle_friend:
                Intent intentCircle = new Intent(this, MyDynamicActivity.class);
                intentCircle.putExtra("userId", targetId);
                startActivity(intentCircle);
                break;
        }
    }

    /**
     * Opens the editor for the target and waits for its result under REQUEST_CODE_CHANGE_RMARK.
     */
    private void editRemark() {
        Intent intent = new Intent(this, EditUserDescribeActivity.class);
        intent.putExtra("target_id", targetId);
        startActivityForResult(intent, REQUEST_CODE_CHANGE_RMARK);
    }

    /**
     * Adding to the blacklist asks for confirmation first, while removing sends the request at
     * once. The flag and label change only after a successful reply in onSuccess, so a failed
     * request leaves them as they were.
     */
    private void toggleBlacklist() {
        if (blacklistFlag == null) {
            return;
        }
        if (blacklistFlag.equals("0")) {
            CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
            builder.setMessage(getString(R.string.profile_add_to_blacklist_tips));
            builder.setListener(new CommonDialogFragment.ButtonListener() {
                @Override
                public void onPositiveClick(View view, Bundle bundle) {
                    AppRequestEntity detailRequestBody = new AppRequestEntity();
                    detailRequestBody.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                    detailRequestBody.setToUserAccountId(targetId);
                    friendPresenter.setRequestCode(REQUEST_BLACKLIST_ADD);
                    friendPresenter.addToBlacklist(detailRequestBody);
                }

                @Override
                public void onNegativeClick(View view, Bundle bundle) {
                }
            });
            builder.build().show(getSupportFragmentManager(), null);
        } else {
            AppRequestEntity detailRequestBody = new AppRequestEntity();
            detailRequestBody.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
            detailRequestBody.setToUserAccountId(targetId);
            friendPresenter.setRequestCode(REQUEST_BLACKLIST_DEL);
            friendPresenter.removeFromBlacklist(detailRequestBody);
        }
    }

    private void showRemoveContactDialog() {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        // The message is formatted with remark: the loaded nickname, or the "user_name" extra if
        // the details have not arrived yet.
        builder.setMessage(getString(R.string.profile_remove_from_contact_tips_html_format, remark));
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View view, Bundle bundle) {
                friendPresenter.setRequestCode(REQUEST_REMOVE);
                AppRequestEntity detailRequestBody = new AppRequestEntity();
                // Deletion is keyed by friendId, taken from the details reply or, before it
                // arrives, from the "friend_id" extra.
                detailRequestBody.setFriendId(friendId);
                friendPresenter.deleteFriend(detailRequestBody);
            }

            @Override
            public void onNegativeClick(View view, Bundle bundle) {
            }
        });
        builder.build().show(getSupportFragmentManager(), null);
    }

    /**
     * Sends the friend request for targetId when the dialog is confirmed; the reply is handled
     * under REQUEST_ADD.
     */
    private void showAddFriendDialog() {
        InputDialog inputDialog = new InputDialog();
        inputDialog.setHint(getString(R.string.profile_add_friend_hint));
        inputDialog.setInputDialogListener(new InputDialog.InputDialogListener() {
            @Override
            public boolean onConfirm(EditText editText) {
                String reason = editText.getText().toString();
                AppRequestEntity detailRequestBody = new AppRequestEntity();
                detailRequestBody.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                detailRequestBody.setToUserAccountId(targetId);
                friendPresenter.setRequestCode(REQUEST_ADD);
                friendPresenter.addFriend(detailRequestBody);
                return true;
            }
        });
        inputDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        if (requestCode == REQUEST_REMOVE) {
            // A removed friend also loses the private conversation, the session is flagged for
            // refresh, and the screen closes.
            List<String> delUserIds = new ArrayList<>();
            delUserIds.add(targetId);
            ImManager.getInstance().removeConversations(Conversation.ConversationType.PRIVATE, delUserIds);
            SessionManager.getInstance().setNeedRefresh(true);
            finish();
        } else if (requestCode == REQUEST_LOAD) {
            populateUserInfo(JsonUtils.fromJson(result.toString(), UserDetailResponseEntity.class));
        } else if (requestCode == REQUEST_ADD) {
            BaseResponseEntity friendResponseBody = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
            // An "ok" flag means the request was accepted and the screen closes; anything else
            // shows the failure toast and stays.
            if (friendResponseBody.getAddFriendFlag().equals("ok")) {
                finish();
            } else {
                showToastById(R.string.request_fail);
            }
        } else if (requestCode == REQUEST_BLACKLIST_ADD) {
            BaseResponseEntity friendResponseBody = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
            // On success the item now offers removal, the flag becomes "1" and the private
            // conversation with the target is cleared.
            if (friendResponseBody.getAddBlackFlag().equals("ok")) {
                blacklistItem.setContent(R.string.profile_detail_remove_from_blacklist);
                blacklistFlag = "1";
                //清除聊天信息
                ImManager.getInstance().removeConversation(targetId, Conversation.ConversationType.PRIVATE);
            } else {
                showToastById(R.string.request_fail);
            }
        } else if (requestCode == REQUEST_BLACKLIST_DEL) {
            BaseResponseEntity friendResponseBody = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
            // On success the item offers joining again and the flag returns to "0".
            if (friendResponseBody.getDelblackListFlag().equals("ok")) {
                blacklistItem.setContent(R.string.profile_detail_join_the_blacklist);
                blacklistFlag = "0";
            } else {
                showToastById(R.string.request_fail);
            }
        } else if (requestCode == REQUEST_VIP_INFO) {
            VipInfoResponseEntity vipInfoResponseEntity = JsonUtils.fromJson(result.toString(), VipInfoResponseEntity.class);
            VipInfoResponseEntity.BodyBean bodyBean = vipInfoResponseEntity.getBody();
            // A reply without a body starts nothing and shows nothing.
            if (bodyBean != null) {
                // Example: the video button set chatType to 3, so a valid member starts a video
                // call; a non-member sees the upgrade dialog whichever button was pressed.
                if (bodyBean.getUser().isIsMemberValid()) {
                    // 有权限
                    if (chatType == 1) {
                        startPrivateChat();

                    } else if (chatType == 2) {
                        startAudioCall();
                    } else if (chatType == 3) {
                        startVideoCall();
                    }
                } else {
                    // 无权限
                    showUpgradeDialog();
                }
            }
        }
    }

    /**
     * Confirming opens the membership screen and closes this one; cancelling leaves the user here.
     */
    private void showUpgradeDialog() {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(getString(R.string.to_pay));
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View view, Bundle bundle) {
                Intent intent = new Intent(UserDetailActivity.this, VipActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNegativeClick(View view, Bundle bundle) {
            }
        });
        builder.build().show(getSupportFragmentManager(), null);
    }

    private String friendId;
    private String friendRemark;

    /**
     * Fills the screen from the details reply and stores friendId, friendRemark, remark,
     * blacklistFlag and avatarUrl for the click handlers. Example: a friend with remark "Bob",
     * nickname "Rob" and gender 1 shows the remark line "Bob" and "昵称:Rob" with the female icon,
     * and startPrivateChat titles the chat "Bob".
     */
    private void populateUserInfo(UserDetailResponseEntity userDetailResponseBody) {
        friendId = userDetailResponseBody.getFriendId();
        friendRemark = userDetailResponseBody.getFriendRemark();
        // An empty remark hides its line; a present one also changes the display name's colour.
        if (TextUtils.isEmpty(friendRemark)) {
            remarkView.setVisibility(View.GONE);
        } else {
            displayNameView.setTextColor(getResources().getColor(R.color.seal_user_detail_userinfo_text_color));
            remarkView.setText(friendRemark);
            remarkView.setVisibility(View.VISIBLE);
        }
        // Anyone whose friend flag is not 1 loses the friend menu and chat buttons; the add button
        // appears only when the profile is another user's.
        if (userDetailResponseBody.getIsMyFriend() != 1) {
            friendMenuContainer.setVisibility(View.GONE);
            chatButtonGroup.setVisibility(View.GONE);
            if (isSelf) {
                addFriendButton.setVisibility(View.GONE);
            } else {
                addFriendButton.setVisibility(View.VISIBLE);
            }
        }

        UserDetailResponseEntity.UserInfoBean userInfoBean = userDetailResponseBody.getUserInfo();
        String standbyPhone = userInfoBean.getSparePhoneNumber();
        // A missing spare number is shown as an empty value.
        standbyPhoneItem.setValue(standbyPhone == null ? "" : standbyPhone);


        // From here remark holds the nickname, replacing the name from the extras.
        remark = userInfoBean.getNickName();
        String areaLabel = UserDetailActivity.this.getResources().getString(R.string.area);
        String district = userInfoBean.getDistrict();
        // Example: district "X" shows the area label followed by "X"; an empty district shows the
        // label alone.
        if (TextUtils.isEmpty(district)) {
            nameView.setText(areaLabel);
        } else {
            nameView.setText(areaLabel + district);
        }
        // Sets the state toggleBlacklist reads, and the item text to the action a click will take:
        // join when "0", remove otherwise.
        blacklistFlag = userDetailResponseBody.getIsAddBlackList();
        if (blacklistFlag.equals("0")) {
            blacklistItem.setContent(R.string.profile_detail_join_the_blacklist);
        } else {
            blacklistItem.setContent(R.string.profile_detail_remove_from_blacklist);
        }
        int female = userInfoBean.getGender();
        avatarUrl = userInfoBean.getAvaterUrl();
        // The portrait loads only with a non-empty URL; otherwise the layout's image stays.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader2.loadImage(UserDetailActivity.this, portraitView, avatarUrl, 4, R.drawable.common_default_portrait);
        }
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        displayNameView.setText("昵称:" + remark);
        // The id arrives as a plain Object and is shown through toString; null shows the not-set
        // text.
        Object obj = userInfoBean.getWoostalkId();
        String woostalkId = (obj == null) ? null : obj.toString();
        if (woostalkId == null) {
            phoneView.setText("woostalk号: " + "未设置");
        } else {
            phoneView.setText("woostalk号: " + woostalkId);
        }

        String hidePhone = userInfoBean.getIsHidePhone();
        // "1" hides the spare-phone row; empty or any other value shows it.
        if (!TextUtils.isEmpty(hidePhone) && hidePhone.equals("1")) {
            standbyPhoneLayout.setVisibility(View.GONE);
        } else {
            standbyPhoneLayout.setVisibility(View.VISIBLE);
        }
        // Gender 0 leaves the name without an icon; 2 selects the man icon and 1 the female icon,
        // drawn right of the name after setBounds gives it its intrinsic size, which
        // setCompoundDrawables needs to draw it.
        if (female != 0) {
            Drawable drawable = null;
            if (female == 2) {
                drawable = getResources().getDrawable(R.drawable.seal_account_man);
            } else if (female == 1) {
                drawable = getResources().getDrawable(R.drawable.seal_account_female);
            }

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            displayNameView.setCompoundDrawablePadding(14);
            displayNameView.setCompoundDrawables(null, null, drawable, null);
        }

        phoneItem.setValue(userInfoBean.getTelphone());
        // Kept in a field as the number compared against each contact's phone below.
        userTelphone = userInfoBean.getTelphone();
        String phone = UserDetailActivity.this.getResources().getString(R.string.phone_contact);
        // Asks for the permission again and reloads contacts only when it is granted. A contact
        // matches when its phone equals the user's telephone. Only the first match is shown, as the
        // phone_contact label followed by that contact's name. With no match or no contacts, the
        // view stays as laid out.
        if (PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_READ_CONTACTS)) {
            contacts = ContactsRepository.getInstance().getContacts();
            if (contacts == null || contacts.size() == 0) {
                return;
            }
            for (int i = 0; i < contacts.size(); i++) {
                String phoneName = null, phoneNumber = null;
                phoneName = contacts.get(i).getName();
                phoneNumber = contacts.get(i).getPhone();
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equals(userTelphone)) {
                    phoneContactView.setVisibility(View.VISIBLE);
                    phoneContactView.setText(phone + phoneName);
                    return;
                }
            }
        }
    }

    private String userTelphone;

    /**
     * The chat title prefers the friend remark and falls back to remark; the detail screen closes
     * once the chat opens.
     */
    private void startPrivateChat() {
        if (!TextUtils.isEmpty(friendRemark)) {
            RongIM.getInstance().startPrivateChat(this, targetId, friendRemark);
        } else {
            RongIM.getInstance().startPrivateChat(this, targetId, remark);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_user_detail, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.profile_user_details);
        Intent intent = getIntent();
        // Without an intent there are no extras to read, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }
        remarkView = (TextView) findViewById(R.id.user_remark);
        groupId = intent.getStringExtra("group_id");
        String groupName = intent.getStringExtra("group_name");
        portraitView = (SelectableRoundedImageView) findViewById(R.id.profile_iv_detail_user_portrait);
        portraitView.setOnClickListener(this);
        displayNameView = (TextView) findViewById(R.id.profile_tv_detail_display_name);
        phoneView = (TextView) findViewById(R.id.profile_tv_detail_phone);
        nameView = (TextView) findViewById(R.id.profile_tv_detail_name);
        standbyPhoneItem = (SettingItemView) findViewById(R.id.profile_siv_standby_phone);
        phoneContactView = (TextView) findViewById(R.id.tv_phone_contact);
        findViewWithClick(R.id.tv_complaint, true);
        friendMenuContainer = (LinearLayout) findViewById(R.id.profile_ll_detail_friend_menu_container);
        // ItemView and Button
        groupItem = (SettingItemView) findViewById(R.id.profile_siv_detail_group);
        // The group item is shown and made clickable only when a "group_id" extra was given.
        if (!TextUtils.isEmpty(groupId)) {
            groupItem.setVisibility(View.VISIBLE);
            groupItem.setOnClickListener(this);
        }
        aliasItem = (SettingItemView) findViewById(R.id.profile_siv_detail_alias);
        aliasItem.setOnClickListener(this);
        phoneItem = (SettingItemView) findViewById(R.id.profile_siv_detail_phone);
        phoneItem.setOnClickListener(this);
        blacklistItem = (SettingItemView) findViewById(R.id.profile_siv_detail_blacklist);
        blacklistItem.setOnClickListener(this);
        deleteContactItem = (SettingItemView) findViewById(R.id.profile_siv_detail_delete_contact);
        deleteContactItem.setOnClickListener(this);
        chatButtonGroup = (LinearLayout) findViewById(R.id.profile_ll_detail_chat_button_group);
        findViewById(R.id.profile_btn_detail_start_chat).setOnClickListener(this);
        findViewById(R.id.profile_btn_detail_start_voice).setOnClickListener(this);
        findViewById(R.id.profile_btn_detail_start_video).setOnClickListener(this);
        findViewById(R.id.profile_siv_detail_circle_friend).setOnClickListener(this);
        findViewById(R.id.rl_my_circle).setOnClickListener(this);
        addFriendButton = (Button) findViewById(R.id.profile_btn_detail_add_friend);
        addFriendButton.setOnClickListener(this);
        TextView textView = findViewById(R.id.profile_tv_group_nick_name);
        TextView groupProtectionTipsTv = findViewById(R.id.tv_group_protection_tips);
        View rlPhoneInfo = findViewById(R.id.rl_phone_info);
        standbyPhoneLayout = findViewById(R.id.rl_standby_phone);
    }

    /**
     * 显示头像
     */
    public void showAvatar() {
        // Previews the single avatar at index 0, with the portrait view as the source; avatarUrl
        // is set only once the details load.
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(avatarUrl);
        ImagePreviewHelper.showPreview(UserDetailActivity.this, 0, urlList, portraitView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit from the remark editor reloads, so the new remark appears.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHANGE_RMARK) {
            loadUserDetail();
        }
    }

    /**
     * 发起音频通话
     */
    public void startAudioCall() {
        // A session with a start time above 0 means a call is already running; the toast names
        // that call's media type and no new call starts.
        RongCallSession profile = RongCallClient.getInstance().getCallSession();
        if (profile != null && profile.getStartTime() > 0) {
            String mediaType;
            if (profile.getMediaType() == RongCallCommon.CallMediaType.AUDIO) {
                mediaType = getString(io.rong.sight.R.string.rc_voip_call_audio_start_fail);
            } else {
                mediaType = getString(io.rong.sight.R.string.rc_voip_call_video_start_fail);
            }
            showToast(mediaType);
        } else {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // The call screen opens only with an active network that is both connected and
            // available; otherwise a network error toast shows.
            if (activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.isAvailable()) {
                Intent intent = new Intent("io.rong.intent.action.voip.SINGLEAUDIO");
                // Locale.US keeps the lowercase type name the same whatever the device's language.
                intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US));
                intent.putExtra("targetId", targetId);

                intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                // NEW_TASK is needed because the call screen is started from the application
                // context rather than from this activity; setPackage keeps the action inside this
                // app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getPackageName());
                getApplicationContext().startActivity(intent);
            } else {
                showToast(getString(R.string.rc_voip_call_network_error));
            }
        }
    }

    /**
     * 发起视频通话
     */
    public void startVideoCall() {
        // Same busy-call check, network check and launch as startAudioCall, with the video action.
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session != null && session.getStartTime() > 0) {
            String mediaType;
            if (session.getMediaType() == RongCallCommon.CallMediaType.AUDIO) {
                mediaType = getString(io.rong.sight.R.string.rc_voip_call_audio_start_fail);
            } else {
                mediaType = getString(io.rong.sight.R.string.rc_voip_call_video_start_fail);
            }
            showToast(mediaType);
        } else {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.isAvailable()) {
                Intent intent = new Intent("io.rong.intent.action.voip.SINGLEVIDEO");
                intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US));
                intent.putExtra("targetId", targetId);
                intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getPackageName());
                getApplicationContext().startActivity(intent);
            } else {
                showToast(getString(R.string.rc_voip_call_network_error));
            }
        }
    }
}
