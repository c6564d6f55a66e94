package quateza.lww.com.xipin.activity.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.quateza.baselibrary.bean.response.UserDetailResponseEntity;
import com.quateza.baselibrary.bean.response.VipInfoResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.PermissionHelper;
import app.util.SessionManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import quateza.lww.com.xipin.activity.NewFriendListActivity;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.friend.DynamicDetailActivity;
import quateza.lww.com.xipin.activity.group.GroupDetailActivity;
import quateza.lww.com.xipin.activity.group.SelectGroupMemberActivity;
import quateza.lww.com.xipin.activity.my.MydynamicHistoryActivity;
import quateza.lww.com.xipin.activity.my.VipActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.fragment.ConversationFragment;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.utils.ScreenCaptureUtil;
import quateza.lww.com.xipin.utils.ImManager;

/**
 * 会话界面。处理各种事件
 */
public class ConversationActivity extends BaseActivity implements RongIM.ConversationClickListener {
    private String targetId; //会话的 id（用户 id或群组 id）
    /**
     * Only openConversationSettings sets this, so onRestart refreshes the group title only after
     * the group settings screen was opened from here.
     */
    private boolean isGroupConversation = false; //是否为群组会话
    private Conversation.ConversationType conversationType; //会话类型
    private String title; //会话的标题
    /**
     * Set from the user list size in the group response and reused by onRestart to rebuild the
     * "title(N人)" title.
     */
    private int memberCount; //群成员人数
    /**
     * Stays false unless the group response lists the logged-in account; if still false after that
     * response, the grop_level dialog is shown.
     */
    private boolean isGroupMember = false; //是否为群成员
    private boolean isGroupManager = false; //是否为群管理员
    private boolean isGroupMaster = false; //是否为群主
    private ScreenCaptureUtil screenCaptureUtil; //截屏监听器
    private ShopClient groupMemberRequester; //获取群成员的请求器
    private OrderExtClient userDetailRequester; //获取用户详细信息请求器
    private MessageClient vipRequester; //获取会员信息请求器
    /**
     * sendMsgView and toPayView are shown or hidden as a pair by the VIP response (code -3), so
     * exactly one of them is visible after it arrives.
     */
    private View sendMsgView;
    private View toPayView;
    /**
     * Hidden entirely for SYSTEM conversations by setupTitleBar.
     */
    private View sendMsgRoot;

    /**
     * 显示一个确认对话框
     */
    private void showConfirmDialog(String msg) {
        // Positive and negative buttons do the same thing: remove this group conversation from the
        // local list and close the screen. So the dialog is effectively a notice that always ends
        // the chat.
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(msg);
        builder.setButtons(R.string.confirm, R.string.cancel);
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                ImManager.getInstance().removeConversation(targetId, Conversation.ConversationType.GROUP);
                finish();
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {
                ImManager.getInstance().removeConversation(targetId, Conversation.ConversationType.GROUP);
                finish();
            }
        });
        // The dialog is attached under the tag "logout_dialog"; the tag is only a fragment lookup
        // key here.
        builder.build().show(getSupportFragmentManager(), "logout_dialog");
    }

    /**
     * 加载群成员
     */
    private void loadGroupMembers() {
        // Request code -1 routes the reply to the group branch of onSuccess; initData creates this
        // requester before setupTitleBar calls here.
        groupMemberRequester.setRequestCode(-1);
        AppRequestEntity entity = new AppRequestEntity();
        entity.setGroupId(targetId);
        groupMemberRequester.getGroupInfo(entity);
    }

    /**
     * 加载用户详细信息
     */
    private void loadUserDetail() {
        // Created lazily because onRestart can call this later; setupTitleBar also assigns a fresh
        // requester just before its first call.
        if (userDetailRequester == null) {
            userDetailRequester = new OrderExtClient(this);
        }
        // Code -2 selects the user detail branch of onSuccess.
        userDetailRequester.setRequestCode(-2);
        AppRequestEntity entity = new AppRequestEntity();
        // Relies on loginInfo and its user info being present, which checkLoginState guarantees or
        // else finishes the activity before setup.
        entity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        entity.setToUserAccountId(targetId);
        userDetailRequester.getUserInfo(entity);
    }

    /**
     * 初始化截屏监听器
     */
    private void registerScreenshotListener() {
        screenCaptureUtil.setScreenshotListener((new ScreenCaptureUtil.ScreenshotListener() {
            @Override
            public void onScreenshot(String filePath, long dateTaken) {
                // The notice text is the current user's nickname followed by the screen_shot_hint
                // string, sent as a custom message to the same target.
                String shot_hint = getResources().getString(R.string.screen_shot_hint);
                if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                    // The per-target switch is read on every screenshot, so a change saved by the
                    // group response takes effect without re-registering the listener.
                    if (SessionManager.getInstance().isPrivateScreenshotNoticeOn(targetId)) {
                        ImManager.getInstance().sendCustomPrivateMessage(targetId, loginInfo.getUserInfo().getNickName() + shot_hint);
                    }
                } else if (conversationType.equals(Conversation.ConversationType.GROUP)) {
                    if (SessionManager.getInstance().isGroupScreenshotNoticeOn(targetId)) {
                        ImManager.getInstance().sendCustomGroupMessage(targetId, loginInfo.getUserInfo().getNickName() + shot_hint);
                    }
                }
            }

            // Listener errors are ignored; screenshots then simply produce no notice.
            @Override
            public void onError(Exception e) {
            }
        }));
        screenCaptureUtil.startListening();
    }

    /**
     * 加载会员信息
     */
    private void loadVipInfo() {
        // Code -3 selects the VIP branch of onSuccess; the request entity carries no fields.
        vipRequester.setRequestCode(-3);
        AppRequestEntity entity = new AppRequestEntity();
        vipRequester.getProfile(entity);
    }

    /**
     * 设置使用截屏监听器
     */
    private void setupScreenshotDetection() {
        // Other conversation types never get a listener attached, although onRestart and onStop
        // still call start and stop on the util.
        if (conversationType.equals(Conversation.ConversationType.PRIVATE) || conversationType.equals(Conversation.ConversationType.GROUP)) {
            registerScreenshotListener();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // checkLoginState may call finish(); returning here keeps setup from reading a missing
        // intent URI or login.
        checkLoginState();
        if (isFinishing()) {
            return;
        }
        screenCaptureUtil = new ScreenCaptureUtil(this);
        groupMemberRequester = new ShopClient(this);
        vipRequester = new MessageClient(this);

        findView(R.id.base_top).setVisibility(View.GONE);
        // Example: a URI ending in /conversation/private?targetId=42&title=Bob gives targetId
        // "42", type PRIVATE and title "Bob".
        targetId = getIntent().getData().getQueryParameter("targetId");
        // Upper-casing with Locale.US makes the path segment match the enum constant name
        // regardless of device locale; an unknown segment makes valueOf throw
        // IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
        title = getIntent().getData().getQueryParameter("title");
        LogUtils.logDebug("aaaa  " + title);
        getTitleBar().setTitle(title);
        // Must run after targetId and conversationType are set, since it captures both and starts
        // the first data request.
        setupTitleBar(conversationType, targetId);
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation_xixin);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation")
            .appendPath(conversationType.getName())
            .appendQueryParameter("targetId", targetId).build();
        fragment.setUri(uri);
        // The SDK click listener is a static registration, so this activity receives message and
        // portrait clicks while it is the registered one.
        SessionManager.getInstance().initSession();
        RongIM.setConversationClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        sendMsgRoot = findView(R.id.rl_send_msg_root);
        sendMsgView = findView(R.id.rl_send_msg_view);
        toPayView = findView(R.id.tv_to_pay);
        findViewById(R.id.ll_serch).setVisibility(View.GONE);
        // The chat background image comes from the session store.
        ImageLoader2.loadImage(findView(R.id.iv_chat_bg), SessionManager.getInstance().getChatBg(), 0);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Skips wiring listeners when initData already decided to close the screen.
        if (isFinishing()) {
            return;
        }
        // Tapping the pay prompt opens VipActivity and closes this chat; onResume re-checks VIP
        // status when a chat is opened again.
        toPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationActivity.this, VipActivity.class);
                startActivity(intent);
                finish();
            }
        });
        setupScreenshotDetection();
        // Typing a mention opens the member picker for this target as a group. Returning true
        // tells the SDK the input was handled, so its own picker does not open.
        RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {
            @Override
            public boolean onMentionedInput(Conversation.ConversationType conversationType, String s) {
                Intent intent = new Intent(ConversationActivity.this, SelectGroupMemberActivity.class);
                intent.putExtra("group_id", targetId);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * 判断当前用户是否为群管理员
     *
     * @return 是否为群管理员
     */
    public boolean isGroupManager() {
        // Reflects the group response only; before it arrives, or in private chats, this stays
        // false.
        return isGroupManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 100 is the code used when opening GroupDetailActivity from openConversationSettings.
            if (requestCode == 100) {
                // A delete result finishes the screen, but the has_member check below still runs
                // in the same call.
                if (data.getBooleanExtra("delete_success", false)) {
                    finish();
                }
                // has_member -1 shows the grop_del dialog and -2 the grop_level dialog; the
                // default 0 shows nothing.
                int levelMember = data.getIntExtra("has_member", 0);
                if (levelMember == -1) {
                    showConfirmDialog(getResources().getString(R.string.grop_del));
                } else if (levelMember == -2) {
                    showConfirmDialog(getResources().getString(R.string.grop_level));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the layout and runs the login check early; initData repeats the check before
        // reading the intent.
        initLayout(R.layout.activity_chat1, 1);
        checkLoginState();
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        //对不同类型处理
        LogUtils.logDebug("aaaaaa " + JsonUtils.toJson(message));
        // SYSTEM clicks are always consumed (returns true), even when the message has no usable
        // extra, so the SDK's default click handling never runs for them.
        if (conversationType == Conversation.ConversationType.SYSTEM) {
            //这里要进行解析
            String content = JsonUtils.toJson(message.getContent());
            // The content is serialized to JSON and its "extra" field is parsed again as JSON to
            // read "type".
            String extra = JsonUtils.getJsonString(content, "extra");
            if (!TextUtils.isEmpty(extra)) {
                String code = JsonUtils.getJsonString(extra, "type");
                if (!TextUtils.isEmpty(code)) {
                    //处理一下跳转
                    LogUtils.logDebug("aaaaa  " + message.getTargetId() + "-----" + message.getConversationType());
                    // Any non-empty type removes the system conversation and closes this screen
                    // after the optional jump.
                    ImManager.getInstance().removeConversation(message.getTargetId(), message.getConversationType());
                    if (!code.equals("0")) {
                        // Example: type "3" reads momentId from extra and opens
                        // DynamicDetailActivity with it under "dynami"; type "0" only removes and
                        // closes.
                        if (code.equals("1")) {
                            startActivity(new Intent(context, NewFriendListActivity.class));
                        } else if (code.equals("2")) {
                            startActivity(new Intent(context, MydynamicHistoryActivity.class));
                        } else if (code.equals("3")) {
                            String momentId = JsonUtils.getJsonString(extra, "momentId");
                            Intent intent = new Intent(context, DynamicDetailActivity.class);
                            intent.putExtra("dynami", momentId);
                            context.startActivity(intent);
                        }
                    }
                    finish();
                }
            }
            return true;
        }
        // Image messages open the picture pager with the whole message in the intent; other
        // content falls through to false so the SDK handles it.
        if (message.getContent() instanceof ImageMessage) {
            Intent intent = new Intent(view.getContext(), SealPicturePagerActivity.class);
            intent.setPackage(view.getContext().getPackageName());
            intent.putExtra("message", message);
            view.getContext().startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {
        // Returning false leaves link handling to the SDK.
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        // The serialized result is discarded; returning false keeps the SDK's default long-press
        // menu.
        JsonUtils.toJson(message);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 118 is handled; other codes just reach the base class.
        if (requestCode == 118) {
            if (!PermissionHelper.isAllGranted(grantResults)) {
                List<String> list = new ArrayList<>();
                for (String permission : permissions) {
                    // Collects denied permissions for which shouldShowRequestPermissionRationale
                    // is false, meaning the system will not show a rationale for them. Only those
                    // trigger the settings dialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        list.add(permission);
                    }
                }

                if (list.size() > 0) {
                    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // The app settings screen is started with the same request
                                    // code 118.
                                    startActivityForResult(intent, requestCode);
                                    break;
                            }
                        }
                    };
                    PermissionHelper.showPermissionDialog(this, getResources().getString(R.string.seal_grant_permissions) + PermissionHelper.getPermissionNames(this, list), clickListener);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the screenshot listener that onStop stopped; for types other than PRIVATE and
        // GROUP no listener callback was ever attached.
        screenCaptureUtil.startListening();
        if (isGroupConversation) {
            // The group name comes from the SDK's cached group info; a null result keeps the
            // current title.
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            if (group != null) {
                title = group.getName();
                getTitleBar().setTitle(title);
                // This second call overrides the plain title with the member count, e.g.
                // "Team(5人)".
                getTitleBar().setTitle(title + "(" + memberCount + "人)");
            }
        }
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            // Reloads user detail only when the session flag reports changed user info.
            if (SessionManager.getInstance().isUserInfoChanged())
                loadUserDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // VIP status is fetched on every resume, except for SYSTEM conversations, so the send bar
        // or pay prompt follows the latest membership state.
        if (conversationType != Conversation.ConversationType.SYSTEM) {
            loadVipInfo();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Screenshot listening is started in afterInit and onRestart, and stopped here.
        screenCaptureUtil.stopListening();
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        // Tapping one's own portrait opens the profile with the "oneself" flag; any other user
        // passes id, name and portrait URI.
        if (userInfo.getUserId().equals(loginInfo.getUserInfo().getUserAccountId())) {
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("oneself", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("target_id", userInfo.getUserId());
            intent.putExtra("user_name", userInfo.getName());
            intent.putExtra("user_portrait", userInfo.getPortraitUri());
            startActivity(intent);
        }
        // Returning false also lets the SDK run its own portrait handling.
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        return false;
    }

    /**
     * 判断用户是否为群主
     *
     * @return 是否为群主
     */
    public boolean isGroupMaster() {
        return isGroupMaster;
    }

    /**
     * 检查一下登录态
     */
    public void checkLoginState() {
        // Runs from both onCreate and initData; without intent data there is no target or type to
        // read, so the screen closes.
        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            //intent数据有误
            finish();
            return;
        }
        // A missing login or empty account id ends the session with kickOut("token_past_due") and
        // closes the screen too.
        if (loginInfo == null
            || loginInfo.getUserInfo() == null
            || TextUtils.isEmpty(loginInfo.getUserInfo().getUserAccountId())) {
            //重新登录
            ImManager.getInstance().kickOut("token_past_due");
            finish();
        }
    }

    /**
     * 打开会话设置页面
     */
    private void openConversationSettings(Conversation.ConversationType conversationType, String targetId) {
        // Public service types open the SDK's profile page; DISCUSSION has no settings action.
        if (conversationType == Conversation.ConversationType.PUBLIC_SERVICE
            || conversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            RongIM.getInstance().startPublicServiceProfile(this, conversationType, targetId);
        } else if (conversationType == Conversation.ConversationType.PRIVATE) {
            // Also records whether onRestart should refresh the title from the group cache.
            isGroupConversation = false;
            Intent intent = new Intent(this, PrivateChatSettingActivity.class);
            intent.putExtra("target_id", targetId);
            intent.putExtra("conversation_type", Conversation.ConversationType.PRIVATE);
            startActivity(intent);
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            isGroupConversation = true;
            Intent intent = new Intent(this, GroupDetailActivity.class);
            intent.putExtra("target_id", targetId);
            intent.putExtra("group_nick_name", title);
            intent.putExtra("conversation_type", Conversation.ConversationType.GROUP);
            // Started for a result so onActivityResult can react to group deletion or lost
            // membership (code 100).
            startActivityForResult(intent, 100);
        } else if (conversationType == Conversation.ConversationType.DISCUSSION) {

        }
    }

    /**
     * 配置标题栏item
     */
    private void setupTitleBar(final Conversation.ConversationType conversationType, final String targetId) {
        // The right area of the title bar opens the settings or profile screen for the captured
        // type and target.
        getTitleBar().getRightArea().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openConversationSettings(conversationType, targetId);
            }
        });
        getTitleBar().getBtnRight().setImageDrawable(getResources().getDrawable(R.drawable.mixin_ic_dot_black));
        // GROUP loads members and PRIVATE loads user detail. PUBLIC_SERVICE, APP_PUBLIC_SERVICE
        // and DISCUSSION only keep the right button. Any other type hides the button, and SYSTEM
        // also hides the input area.
        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            loadGroupMembers();
        } else if (conversationType.equals(Conversation.ConversationType.PRIVATE) || conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE) || conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE) || conversationType.equals(Conversation.ConversationType.DISCUSSION)) {
            if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                userDetailRequester = new OrderExtClient(this);
                loadUserDetail();
            }
        } else {
            if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {
                sendMsgRoot.setVisibility(View.GONE);
            }
            getTitleBar().getBtnRight().setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(final Object data, int requestCode) {
        super.onSuccess(data, requestCode);
        // Group branch: a null response or a missing group means the grop_del dialog; a missing
        // groupInfo skips the loop and leads to the grop_level dialog.
        if (requestCode == -1) {
            GroupMemberResponseEntity responseEntity = JsonUtils.fromJson(data.toString(), GroupMemberResponseEntity.class);
            if (responseEntity == null) {
                showConfirmDialog(getResources().getString(R.string.grop_del));
                return;
            }
            GroupMemberResponseEntity.GroupInfoBean groupInfo = responseEntity.getGroupInfo();
            if (groupInfo != null) {
                GroupMemberResponseEntity.GroupInfoBean.GroupBean group = groupInfo.getGroup();
                if (group == null) {
                    showConfirmDialog(getResources().getString(R.string.grop_del));
                    return;
                }
                List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> userList = groupInfo.getUsers();
                // Example: five users with title "Team" give the title "Team(5人)".
                memberCount = userList.size();
                getTitleBar().setTitle(title + "(" + memberCount + "人)");
                final List<UserInfo> users = new ArrayList<>();
                String userAccount = loginInfo.getUserInfo().getUserAccountId();

                // 修改群截屏提醒
                String isOpenScreenshotsNotice = group.getIsOpenScreenshotsNotice();
                // "0" turns the group's screenshot notice off and stops listening now; any other
                // value stores it as on.
                if (isOpenScreenshotsNotice.equals("0")) {
                    screenCaptureUtil.stopListening();
                    SessionManager.getInstance().setGroupScreenshotNoticeOn(targetId, false);
                } else {
                    SessionManager.getInstance().setGroupScreenshotNoticeOn(targetId, true);
                }

                for (int i = 0; i < userList.size(); i++) {
                    GroupMemberResponseEntity.GroupInfoBean.UsersBean m = userList.get(i);
                    GroupMemberResponseEntity.GroupInfoBean.UsersBean.UserInfoBean u = m.getUserInfo();
                    String groupMemberNickName = m.getGroupMemberNickName();
                    // The SDK's group nickname cache uses the member's group nickname, falling
                    // back to their account nickname when it is empty.
                    if (TextUtils.isEmpty(groupMemberNickName)) {
                        GroupUserInfo groupUserInfo = new GroupUserInfo(group.getId(), m.getUserInfo().getUserAccountId(), m.getUserInfo().getNickName());
                        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                    } else {
                        GroupUserInfo groupUserInfo = new GroupUserInfo(group.getId(), m.getUserInfo().getUserAccountId(), groupMemberNickName);
                        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                    }

                    String id = u.getUserAccountId();
                    // Only the logged-in account's entry sets the role flags; any non-zero manager
                    // or master value counts as true.
                    if (id.equals(userAccount)) {
                        isGroupMember = true;
                        int manageLevel = m.getIsGroupManager();
                        int masterLevel = m.getIsGroupMaster();
                        if (manageLevel == 0) {
                            isGroupManager = false;
                        } else {
                            isGroupManager = true;
                        }
                        if (masterLevel == 0) {
                            isGroupMaster = false;
                        } else {
                            isGroupMaster = true;
                        }
                    }

                    String addNickName = u.getNickName();
                    String userHead = u.getAvaterUrl();
                    // Builds the plain user list, with avatar URL parsed to a Uri, that the
                    // members provider hands to the SDK.
                    UserInfo user = new UserInfo(id, addNickName, Uri.parse(userHead));
                    users.add(user);
                }
                // The provider answers every request with the list captured here, replacing any
                // provider set earlier.
                RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
                    @Override
                    public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                        iGroupMemberCallback.onGetGroupMembersResult(users);
                    }
                });
            }
            // Also reached when groupInfo was null, since isGroupMember is still false then.
            if (!isGroupMember) {
                showConfirmDialog(getResources().getString(R.string.grop_level));
            }
        } else if (requestCode == -2) {
            //获取用户详细信息
            UserDetailResponseEntity userEntity = JsonUtils.fromJson(data.toString(), UserDetailResponseEntity.class);
            UserDetailResponseEntity.UserInfoBean info = userEntity.getUserInfo();
            String url = info.getAvaterUrl();
            String name = info.getNickName();
            int isFriend = userEntity.getIsMyFriend();
            // Nothing changes unless both avatar and nickname are non-empty.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
                // Example: isMyFriend 0 shows and caches the nickname; a friend with remark "Boss"
                // shows "Boss"; a friend with no remark keeps the old title.
                if (isFriend == 0) {
                    ImManager.getInstance().refreshUserInfo(info.getUserAccountId(), name, Uri.parse(url));
                    getTitleBar().setTitle(name == null ? "" : name);
                } else {
                    //备注名称
                    String remarkName = userEntity.getFriendRemark();
                    if (!TextUtils.isEmpty(remarkName)) {
                        ImManager.getInstance().refreshUserInfo(info.getUserAccountId(), remarkName, Uri.parse(url));
                        getTitleBar().setTitle(remarkName == null ? "" : remarkName);
                    }
                }
            }
        } else if (requestCode == -3) {
            VipInfoResponseEntity entity = JsonUtils.fromJson(data.toString(), VipInfoResponseEntity.class);
            VipInfoResponseEntity.BodyBean bodyBean = entity.getBody();
            // A null body leaves both views as they were.
            if (bodyBean != null) {
                // A valid membership shows the send bar and hides the pay prompt; otherwise the
                // reverse.
                if (bodyBean.getUser().isIsMemberValid()) {
                    sendMsgView.setVisibility(View.VISIBLE);
                    toPayView.setVisibility(View.GONE);
                } else {
                    sendMsgView.setVisibility(View.GONE);
                    toPayView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
