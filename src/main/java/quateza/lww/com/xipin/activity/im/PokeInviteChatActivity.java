/*
 * Shows a full-screen invite for an incoming poke, with the sender's name, the poke text and an
 * optional group name. When it opens it plays a looping sound, starts vibration and asks the
 * server for the sender's nickname and avatar. The screen closes in one of three ways: the
 * one-minute timeout, the ignore button, or the start-chat button, which first opens the
 * conversation. Every one of these goes through finish, which cancels the pending timeout and
 * stops sound and vibration. onDestroy then releases the player. initView sets targetId and
 * handler, and loadSenderInfo and finish rely on both.
 */
package quateza.lww.com.xipin.activity.im;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.UserInfoResponseBean;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;

import java.io.IOException;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.ui.widget.SelectableRoundedImageView;
import quateza.lww.com.xipin.utils.VibrateHelper;

public class PokeInviteChatActivity extends BaseActivity {


    private String pokeMessage;
    private TextView inviteNameView;
    private String nickName;
    private String groupName;
    private String targetId;
    private SelectableRoundedImageView avatarView;
    private io.rong.imlib.model.Conversation.ConversationType conversationType;
    private MediaPlayer mediaPlayer;
    /**
     * Two 1000 ms entries. startPokeSound passes them to VibrateHelper.vibratePattern with index
     * 0, and stopPokeSound ends the vibration with cancelVibrate.
     */
    private final long[] vibratePattern = new long[]{1000, 1000};
    private MessageClient pokePresenter;

    /**
     * Requests the target user's info from the logged-in account. The reply comes back through
     * onSuccess, which fills in the name and avatar. pokePresenter and targetId must already be
     * set.
     */
    private void loadSenderInfo() {
        pokePresenter.setRequestCode(-1);
        AppRequestEntity requestEntity = new AppRequestEntity();
        requestEntity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        requestEntity.setToUserAccountId(targetId);
        pokePresenter.getUserInfo(requestEntity);
    }


    /**
     * On the first call this builds the player from the raw resource and prepares it
     * asynchronously. The prepared listener then starts playback. Vibration is started after the
     * if/else, so it runs whichever branch was taken.
     */
    private void startPokeSound() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.music_poke_msg_incoming);
            try {
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                // setDataSource has already taken the descriptor's file, offset and length, so the
                // descriptor can be closed right away.
                fileDescriptor.close();
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (mediaPlayer != null) {
                            // Looping keeps the sound going until stopPokeSound or release in
                            // onDestroy.
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                        }
                    }
                });
            } catch (IOException e) {
            }
        } else {
            mediaPlayer.reset();
            mediaPlayer.prepareAsync();
        }
        // This still runs when the IOException was swallowed, so vibration can start without
        // sound.
        VibrateHelper.vibratePattern(PokeInviteChatActivity.this, vibratePattern, 0);
    }

    private void stopPokeSound() {
        if (mediaPlayer != null) {
            // stop throws IllegalStateException if the player never reached a started or prepared
            // state. The exception is caught so that vibration is still cancelled below.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
        }
        VibrateHelper.cancelVibrate(PokeInviteChatActivity.this);
    }

    @Override
    public void onSuccess(Object result, int requestType) {
        super.onSuccess(result, requestType);
        if (result != null) {
            // The reply is parsed from its string form. nickName is kept because onClick prefers
            // it as the name of a private chat.
            UserInfoResponseBean userInfoBean = JsonUtils.fromJson(result.toString(), UserInfoResponseBean.class);
            nickName = userInfoBean.getUserInfo().getNickName();
            inviteNameView.setText(nickName);
            String avaterUrl = userInfoBean.getUserInfo().getAvaterUrl();
            ImageLoader2.loadImage(this, avatarView, avaterUrl, 4, R.drawable.common_default_portrait);
        }
    }

    /**
     * Posted with a 60000 ms delay in initView. finish removes it, so it can fire at most once.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private Handler handler;

    @Override
    public void finish() {
        super.finish();
        // Removes the timeout so that a manual close leaves no pending callback that would call
        // finish again.
        handler.removeCallbacks(finishRunnable);
        stopPokeSound();
    }

    @Override
    protected void initData() {
        super.initData();
        startPokeSound();
        // The presenter is built before loadSenderInfo runs, because loadSenderInfo uses it at
        // once.
        pokePresenter =new MessageClient(this);
        loadSenderInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = this.getIntent();
        intent.getStringExtra("from_id");
        targetId = intent.getStringExtra("target_id");
        pokeMessage = intent.getStringExtra("poke_message");
        // This decides how onClick resolves the chat title.
        conversationType = (io.rong.imlib.model.Conversation.ConversationType) intent.getSerializableExtra("conversation_type");
        groupName = intent.getStringExtra("group_name");
        handler = new Handler();
        // close the invite automatically after one minute
        handler.postDelayed(finishRunnable, 60000);
        inviteNameView = (TextView) findViewById(R.id.poke_tv_invite_name);
        TextView pokeMessageView = (TextView) findViewById(R.id.poke_tv_poke_message);
        avatarView = (SelectableRoundedImageView) findViewById(R.id.poke_siv_user_avatar);
        TextView groupNameView = (TextView) findViewById(R.id.poke_tv_invite_group_name);
        pokeMessageView.setText(pokeMessage);
        // The group name row is made visible only for a non-empty name. Otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(groupName)) {
            groupNameView.setText(groupName);
            groupNameView.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.poke_ll_poke_ignore_container).setOnClickListener(this);
        findViewById(R.id.poke_ll_poke_start_chat_container).setOnClickListener(this);
        // Stretches the window to match the parent in both width and height.
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.poke_ll_poke_ignore_container:
                finish();
                break;
            case R.id.poke_ll_poke_start_chat_container:
                // Chooses a title by conversation type. GROUP uses the cached group name, or "" if
                // nothing is cached. PRIVATE uses nickName from the server reply; if that has not
                // arrived yet, it falls back to the cached user name, then to "". Example: for a
                // private chat opened before onSuccess ran, the cached user name is used. Any
                // other type gets "".
                String chatName = null;
                if (conversationType == io.rong.imlib.model.Conversation.ConversationType.GROUP) {
                    io.rong.imlib.model.Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(targetId);
                    chatName = groupInfo != null ? groupInfo.getName() : "";

                } else if (conversationType == io.rong.imlib.model.Conversation.ConversationType.PRIVATE) {
                    if (!TextUtils.isEmpty(nickName)) {
                        chatName = nickName;
                    } else {
                        io.rong.imlib.model.UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                        chatName = userInfo != null ? userInfo.getName() : "";
                    }
                } else {
                    chatName = "";
                }
                RongIM.getInstance().startConversation(this, conversationType, targetId, chatName);
                // Closes the invite after the conversation starts, which also stops the sound and
                // the timeout.
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_poke_invite_chat, 0);
    }

    @Override
    protected void onDestroy() {
        // finish only stops the player. The player's resources are freed here.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
