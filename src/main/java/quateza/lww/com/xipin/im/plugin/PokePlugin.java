/*
 * Adds a poke action to the chat input panel. A click first checks a one-minute cooldown per
 * target id and, in group chats hosted by ConversationActivity, owner or manager rights. It then
 * opens a PokeDialog showing the user or group name. When the dialog reports a send, the server is
 * told through friend/notifyFriend and the poke goes out through ImManager as a group or private
 * message. Only a successful IM send records the time in the static map that later clicks check.
 */
package quateza.lww.com.xipin.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import base.lib.core.callback.HttpCallback;
import base.lib.core.http.HttpClient;
import app.util.SessionManager;
import app.util.JsonUtils;
import app.util.ToastUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import quateza.lww.com.xipin.activity.im.ConversationActivity;
import quateza.lww.com.xipin.base.XipinApplication;
import quateza.lww.com.xipin.dialog.PokeDialog;
import quateza.lww.com.xipin.im.message.PokeMessage;
import quateza.lww.com.xipin.utils.ImManager;

public class PokePlugin implements IPluginModule {

    // 记录每个会话上次成功发送戳一下的时间，用于一分钟内限制重复发送
    final static HashMap<String, Long> sendPokeTimeMap = new HashMap<>();

    /**
     * Tells the server about a poke through friend/notifyFriend. Callers pass sendType 1 for a
     * group and 0 for a private chat. Nothing is sent when no login is stored, and the
     * outcome is ignored in both callbacks.
     */
    private void notifyFriendOfPoke(int sendType, String accountId, String content) {
        Map<String, String> params = new HashMap();
        String loginJson = SessionManager.getInstance().getLoginJson();
        if (TextUtils.isEmpty(loginJson)) {
            return;
        }

        // The stored login is a JSON LoginResponseEntity, and the sender id is read from its user
        // info.
        LoginResponseEntity entity = JsonUtils.fromJson(loginJson, LoginResponseEntity.class);

        String fromAccountId = entity.getUserInfo().getUserAccountId();
        // sendType is sent as its decimal string, so 1 becomes "1".
        params.put("sendType", sendType + "");
        params.put("fromUserAccountId", fromAccountId);
        params.put("toUserAccountId", accountId);
        // sendContent is left out of the request when the content is null or empty.
        if (!TextUtils.isEmpty(content)) {
            params.put("sendContent", content);
        }
        HttpClient.post("friend/notifyFriend", JsonUtils.toJson(params), new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });

    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_poke_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.im_plugin_poke_title);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        String targetId = extension.getTargetId();
        // A null time means no successful poke to this target has been recorded since the process
        // started.
        Long time = sendPokeTimeMap.get(targetId);
        long now = System.currentTimeMillis();
        // The cooldown is 60,000 ms from the last successful send. A click at exactly 60 seconds
        // or later is allowed through.
        if (time != null && now - time < 1000 * 60) {
        	// Remaining whole seconds, truncated by integer division. For example, a last send at
        	// 0 and now at 15,500 gives (60000 - 15500) / 1000 = 44, which is shown in the toast.
        	int sencond = (int) ((60 * 1000 - (now - time)) / 1000);
            String msg = XipinApplication.getInstance().getString(R.string.poke_allow_next_send_message_time_msg, sencond);
            ToastUtils.show(currentFragment.getContext(), msg);
            return;
        }
        Conversation.ConversationType conversationType = extension.getConversationType();
        boolean isGroup = false;
        String name = "";
        if(conversationType == Conversation.ConversationType.PRIVATE) {
            // A missing cached user leaves the dialog name empty instead of failing.
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
            name = userInfo != null ? userInfo.getName() : "";
        } else if(conversationType == Conversation.ConversationType.GROUP) {
            FragmentActivity activity = currentFragment.getActivity();
            // The owner/manager check runs only when the host activity is a ConversationActivity.
            // Any other host lets the group poke through without it.
            if(activity instanceof ConversationActivity) {
                ConversationActivity conversationActivity = (ConversationActivity) activity;
                boolean isGroupMaster = conversationActivity.isGroupMaster();
                boolean isGroupManager = conversationActivity.isGroupManager();
                if(!isGroupMaster && !isGroupManager) {
                    ToastUtils.show(activity, R.string.poke_only_group_owner_and_manager_can_send);
                    return;
                }
            }
            // Set only after the permission check passes. Any conversation type other than PRIVATE
            // or GROUP keeps isGroup false and an empty name.
            isGroup = true;
            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            name = groupInfo != null ? groupInfo.getName() : "";
        }

        PokeDialog dialog = new PokeDialog();
        dialog.setName(name);
        dialog.setGroup(isGroup);
        dialog.setTargetId(targetId);
        // The dialog decides the final group flag, the chosen member ids and the content. The
        // targetId captured here is the conversation id.
        dialog.setOnSendListener((isGroup1, targetUserIds, content) ->
{
            if (isGroup1) {
                // The server notification is sent before the IM send and does not depend on its
                // result, so it happens even if the send later fails.
                notifyFriendOfPoke(1, targetId, content);
                // targetUserIds is passed only on the group path. The private path has no
                // per-member targeting.
                ImManager.getInstance().sendGroupPoke(targetId, content, targetUserIds, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        // Recorded only on success, so a failed send does not start the one-minute
                        // cooldown.
                        sendPokeTimeMap.put(targetId, System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
            } else {
                notifyFriendOfPoke(0, targetId, content);
                ImManager.getInstance().sendPokeMessage(targetId, content, new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onProgress(Message message, int i) {
                    }

                    @Override
                    public void onCanceled(Message message) {
                    }

                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        sendPokeTimeMap.put(targetId, System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        });

        // The dialog is shown and the panel collapsed only when the fragment and its
        // FragmentManager are available. Otherwise the click silently does nothing.
        if(currentFragment != null && currentFragment.getFragmentManager() != null) {
            dialog.show(currentFragment.getFragmentManager(), null);
            extension.collapseExtension();
        }

    }

    /**
     * Builds one PokeMessage from extra. A null or empty targetUserIds sends it to the whole
     * group; otherwise it goes as a directional message that only the listed members receive. The
     * callback is passed straight to RongIM in both cases.
     */
    public void sendPokeMessageToGroup(String targetId, String extra, String[] targetUserIds, final IRongCallback.ISendMessageCallback callback) {
        PokeMessage pokeMessage = PokeMessage.obtain(extra);
        if(targetUserIds == null || targetUserIds.length <= 0) {
            Message message = Message.obtain(targetId, Conversation.ConversationType.GROUP, pokeMessage);
            RongIM.getInstance().sendMessage(message, null, null, callback);
        } else {
            RongIM.getInstance().sendDirectionalMessage(Conversation.ConversationType.GROUP, targetId,
                    pokeMessage, targetUserIds,
                    null, null, callback);
        }
    }



    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
    }
}
