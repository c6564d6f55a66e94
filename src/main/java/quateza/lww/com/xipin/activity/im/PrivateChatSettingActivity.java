/*
 * Settings screen for a one-to-one chat: shows the peer's avatar and name, and switches for
 * do-not-disturb, pin to top and screenshot notice. onStart loads the peer's details with request
 * code 1, and onSuccess uses them to set all three switches and push their state to ImManager and
 * SessionManager. Touching a switch sends an update through chatSettingPresenter, using code 2, 3
 * or 4. The switch is flipped only when the reply's flag equals "ok". onSuccess and onError branch
 * on the same codes that are set with setRequestCode. requestPending lets only one switch update
 * be in flight at a time. Other rows open group creation, message search, history clearing or a
 * complaint form.
 */
package quateza.lww.com.xipin.activity.im;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.UserDetailResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.PermissionHelper;
import app.util.SessionManager;

import io.rong.imkit.utilities.PromptPopupDialog;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.friend.ComplaintActivity;
import quateza.lww.com.xipin.activity.group.SelectCreateGroupActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.ui.view.SettingItemView;
import quateza.lww.com.xipin.ui.widget.SelectableRoundedImageView;
import quateza.lww.com.xipin.utils.ImManager;

public class PrivateChatSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private io.rong.imlib.model.Conversation.ConversationType conversationType;
    private TextView nameView;
    private SettingItemView notificationSwitch;
    private String targetId;
    private String avatarUrl;
    private SettingItemView topSwitch;
    /**
     * Storage read permission, checked under request code 114. onRequestPermissionsResult handles
     * the reply for the same code.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Shared by all three switches, so only one setting update is in flight at a time. It is
     * cleared on every success or failure of a setting update.
     */
    private boolean requestPending = false;
    private SelectableRoundedImageView avatarView;
    private String nickName;
    private SettingItemView screenshotSwitch;
    /**
     * Two presenters: chatSettingPresenter sends the switch updates (codes 2–4) and
     * detailPresenter loads the peer's details (code 1).
     */
    private OrderExtClient chatSettingPresenter;
    private OrderExtClient detailPresenter;

    /**
     * Opens group creation and closes this screen, so going back does not return here.
     */
    private void openCreateGroup() {
        Intent intent = new Intent(this, SelectCreateGroupActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Code 1 marks this as the detail load. onSuccess and onError leave requestPending alone for
     * code 1, so a detail reply never frees a switch update that is still pending.
     */
    private void loadUserDetail() {
        detailPresenter.setRequestCode(1);
        AppRequestEntity requestEntity = new AppRequestEntity();
        requestEntity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        requestEntity.setToUserAccountId(targetId);
        detailPresenter.getUserInfo(requestEntity);
    }

    /**
     * Returns what PermissionHelper.checkPermissions reports for the storage permission. Any
     * system reply comes back with code 114.
     */
    private boolean hasStoragePermission() {
        // 请求权限
        return PermissionHelper.checkPermissions(PrivateChatSettingActivity.this, permissions, 114);
    }

    //删除
    private void clearChatHistory() {
        // Shows a warning prompt. Messages are cleared through ImManager only when the prompt
        // button is pressed; dismissing the prompt changes nothing.
        PromptPopupDialog.newInstance(
                PrivateChatSettingActivity.this,
                getString(R.string.profile_clean_private_chat_history))
                .setLayoutRes(io.rong.imkit.R.layout.rc_dialog_popup_prompt_warning)
                .setPromptButtonClickedListener(() -> ImManager.getInstance().clearMessages(conversationType, targetId)).show();
    }

    //打开关闭截屏
    private void toggleScreenshotNotice() {
        AppRequestEntity requestEntity = new AppRequestEntity();
        requestEntity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        requestEntity.setToUserAccountId(targetId);
        if (screenshotSwitch.isChecked()) {
            requestEntity.setIsOpenScreenshotsNotice("0");
        } else {
            requestEntity.setIsOpenScreenshotsNotice("1");
        }
        chatSettingPresenter.setRequestCode(4);
        chatSettingPresenter.updateFriendInfo(requestEntity);
    }

    /**
     * Both presenters are created here. loadUserDetail in onStart needs detailPresenter.
     */
    @Override
    protected void initData() {
        super.initData();
        getTitleBar().setTitle(R.string.profile_user_details);
        chatSettingPresenter = new OrderExtClient(this);
        detailPresenter = new OrderExtClient(this);
    }

    @Override
    protected void initView() {
        super.initView();
        avatarView = (SelectableRoundedImageView) findViewById(R.id.profile_siv_user_header);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrivateChatSettingActivity.this, UserDetailActivity.class);
                intent.putExtra("target_id", targetId);
                startActivity(intent);

            }
        });
        nameView = (TextView) findViewById(R.id.profile_tv_user_name);
        this.findViewById(R.id.profile_iv_add_member).setOnClickListener(this);
        this.findViewById(R.id.siv_search_messages).setOnClickListener(this);
        this.findViewById(R.id.siv_clean_chat_message).setOnClickListener(this);
        this.findViewById(R.id.siv_complaint).setOnClickListener(this);
        notificationSwitch = (SettingItemView) findViewById(R.id.siv_user_notification);
        topSwitch = (SettingItemView) findViewById(R.id.siv_conversation_top);
        screenshotSwitch = (SettingItemView) findViewById(R.id.profile_siv_group_screen_shot_notification);

        findViewWithClick(R.id.siv_search_messages, true);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // One gesture delivers several touch events. Only ACTION_DOWN sends a request, and
        // requestPending stays set until the reply. Returning true consumes every event.
        notificationSwitch.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !requestPending) {
                    requestPending = true;
                    AppRequestEntity requestEntity = new AppRequestEntity();
                    requestEntity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                    requestEntity.setToUserAccountId(targetId);
                    // The value sent is the state wanted after the toggle. A checked
                    // do-not-disturb switch sends "0" to turn it off.
                    if (notificationSwitch.isChecked()) {
                        requestEntity.setIsNotDisturb("0");
                    } else {
                        requestEntity.setIsNotDisturb("1");
                    }
                    chatSettingPresenter.setRequestCode(2);
                    chatSettingPresenter.updateFriendInfo(requestEntity);
                }
                return true;
            }
        });
        topSwitch.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !requestPending) {
                    requestPending = true;
                    AppRequestEntity requestEntity = new AppRequestEntity();
                    requestEntity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                    requestEntity.setToUserAccountId(targetId);
                    // Same scheme as the notification switch: checked sends "0", unchecked sends
                    // "1", and onSuccess flips the switch for code 3.
                    if (topSwitch.isChecked()) {
                        requestEntity.setIsToTop("0");
                    } else {
                        requestEntity.setIsToTop("1");
                    }
                    chatSettingPresenter.setRequestCode(3);
                    chatSettingPresenter.updateFriendInfo(requestEntity);
                }
                return true;
            }
        });
        screenshotSwitch.setSwitchTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Without storage permission the touch is consumed and no request is sent.
                if (!hasStoragePermission()) {
                    return true;
                }
                // Reached only when the permission check passed. The same ACTION_DOWN and
                // requestPending gate then applies as for the other two switches.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !requestPending) {
                    requestPending = true;
                    toggleScreenshotNotice();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.profile_iv_add_member:
                openCreateGroup();
                break;
            case R.id.siv_clean_chat_message:
                clearChatHistory();
                break;
            // nickName and avatarUrl stay null until the code-1 reply has arrived, so a search
            // opened before that carries null name and portrait.
            case R.id.siv_search_messages:
                Intent messageIntent = new Intent(PrivateChatSettingActivity.this, SearchHistoryMessageActivity.class);
                messageIntent.putExtra("target_id", targetId);
                messageIntent.putExtra("conversation_type", conversationType);
                messageIntent.putExtra("chat_name", nickName);
                messageIntent.putExtra("chat_portrait", avatarUrl);
                startActivity(messageIntent);
                break;
            case R.id.siv_user_notification:
                // Builds the same code-2 update as the notification switch's touch listener. The
                // reply is handled by the same onSuccess branch.
                AppRequestEntity requestEntity = new AppRequestEntity();
                requestEntity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                requestEntity.setToUserAccountId(targetId);
                if (notificationSwitch.isChecked()) {
                    requestEntity.setIsNotDisturb("0");
                } else {
                    requestEntity.setIsNotDisturb("1");
                }
                chatSettingPresenter.setRequestCode(2);
                chatSettingPresenter.updateFriendInfo(requestEntity);
                break;
            case R.id.siv_conversation_top:
                // Builds the same code-3 update as the pin switch's touch listener.
                AppRequestEntity requestEntity1 = new AppRequestEntity();
                requestEntity1.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                requestEntity1.setToUserAccountId(targetId);
                if (topSwitch.isChecked()) {
                    requestEntity1.setIsToTop("0");
                } else {
                    requestEntity1.setIsToTop("1");
                }
                chatSettingPresenter.setRequestCode(3);
                chatSettingPresenter.updateFriendInfo(requestEntity1);
                break;
            case R.id.siv_complaint:
                Intent intent=new Intent(this, ComplaintActivity.class);
                intent.putExtra("friendId",targetId);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set up before the extras are read. If there is no intent, the screen
        // finishes and targetId stays null.
        initLayout(R.layout.activity_private_chat_setting, 1);
        Intent intent = this.getIntent();
        if (intent != null) {
            targetId = intent.getStringExtra("target_id");
            conversationType = (io.rong.imlib.model.Conversation.ConversationType) intent.getSerializableExtra("conversation_type");
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 114) {
            if (!PermissionHelper.isAllGranted(grantResults)) {
                List<String> deniedPermissions = new ArrayList<>();
                for (String perm : permissions) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                        deniedPermissions.add(perm);
                    }
                }
                if (deniedPermissions.size() > 0) {
                    String message = getResources().getString(R.string.seal_grant_permissions)
                            + PermissionHelper.getPermissionNames(this, deniedPermissions);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // Opens the system settings page for this package and reuses
                                    // the permission's request code for the result.
                                    startActivityForResult(intent, requestCode);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    PermissionHelper.showPermissionDialog(this, message, listener);
                } else {
                    showToastById(R.string.seal_set_clean_time_fail);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the details every time the screen becomes visible again, for example after
        // coming back from search or the complaint form. This brings the switches back in line
        // with the server.
        loadUserDetail();
    }

    @Override
    public void onError(Throwable throwable, int requestType) {
        super.onError(throwable, requestType);
        // A failed switch update (codes 2–4) frees the gate so the user can try again. A failed
        // detail load (code 1) leaves it as it is.
        if (requestType != 1) {
            requestPending = false;
        }
    }

    @Override
    public void onSuccess(Object result, int requestType) {
        super.onSuccess(result, requestType);
        // The gate is freed before the result is examined. A null result or a flag other than "ok"
        // therefore still allows a new request.
        if (requestType != 1) {
            requestPending = false;
        }
        if (result != null) {
            if (requestType == 1) {
                UserDetailResponseEntity userDetailResponseEntity = JsonUtils.fromJson(result.toString(), UserDetailResponseEntity.class);
                UserDetailResponseEntity.UserInfoBean userInfoBean = userDetailResponseEntity.getUserInfo();
                avatarUrl = userInfoBean.getAvaterUrl();
                nickName = userInfoBean.getNickName();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader2.loadImage(avatarView, avatarUrl, R.drawable.common_default_portrait);
                }
                nameView.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
                // Each of the three server values maps to a switch: 1 means checked, and any other
                // value means unchecked.
                int isOpenScreenshots = userDetailResponseEntity.getIsOpenScreenshotsNotice();
                int isToTop = userDetailResponseEntity.getIsToTop();
                int isNotDisturb = userDetailResponseEntity.getIsNotDisturb();
                if (isToTop == 1) {
                    topSwitch.setChecked(true);
                } else {
                    topSwitch.setChecked(false);
                }
                if (isNotDisturb == 1) {
                    notificationSwitch.setChecked(true);
                } else {
                    notificationSwitch.setChecked(false);
                }
                if (isOpenScreenshots == 1) {
                    screenshotSwitch.setChecked(true);
                    SessionManager.getInstance().setPrivateScreenshotNoticeOn(targetId, true);
                } else {
                    screenshotSwitch.setChecked(false);
                    SessionManager.getInstance().setPrivateScreenshotNoticeOn(targetId, false);
                }
                // The notification switch shows do-not-disturb, so ImManager gets its negation.
                // For example, isNotDisturb 1 checks the switch, and false is passed as the
                // notification setting. Pinning is passed through unchanged.
                ImManager.getInstance().setConversationNotification(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, !notificationSwitch.isChecked());
                ImManager.getInstance().setConversationTop(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, topSwitch.isChecked());
            } else if (requestType == 2 || requestType == 3) {
                BaseResponseEntity entity = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
                // Only an "ok" flag changes a switch. With any other flag the switch keeps its old
                // state.
                if (entity.getUdpateFriendFlag().equals("ok")) {
                    if (requestType == 2) {
                        // The switch is flipped first. ImManager then reads the new state, negated
                        // as above for notifications.
                        notificationSwitch.setChecked(!notificationSwitch.isChecked());
                        ImManager.getInstance().setConversationNotification(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, !notificationSwitch.isChecked());
                    } else if (requestType == 3) {
                        topSwitch.setChecked(!topSwitch.isChecked());
                        ImManager.getInstance().setConversationTop(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, topSwitch.isChecked());
                    }
                }
            } else if (requestType == 4) {
                BaseResponseEntity entity = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
                if (entity.getUdpateFriendFlag().equals("ok")) {
                    // After the flip, SessionManager records the new screenshot-notice state for
                    // this peer.
                    screenshotSwitch.setChecked(!screenshotSwitch.isChecked());
                    if (screenshotSwitch.isChecked()) {
                        SessionManager.getInstance().setPrivateScreenshotNoticeOn(targetId, true);
                    } else {
                        SessionManager.getInstance().setPrivateScreenshotNoticeOn(targetId, false);
                    }
                }
            }
        }
    }

    /**
     * Has an empty body. The switches change only through the setChecked calls in onSuccess.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }
}
