package quateza.lww.com.xipin.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import app.lib.base.util.contact.ContactItem;
import app.util.SessionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import quateza.lww.com.xipin.activity.LoginActivity;
import quateza.lww.com.xipin.callback.ResultCallback;
import quateza.lww.com.xipin.im.message.PokeMessage;
import quateza.lww.com.xipin.im.plugin.LiaoBaExtensionModule;
import quateza.lww.com.xipin.im.plugin.PokeExtensionModule;

/**
 * The app's one door to the IM SDK: start-up, the connection made with the token the backend
 * issued at login, sign-out, sends, conversation settings and the user/group info caches.
 */
public class ImManager {
    private static final ImManager INSTANCE = new ImManager();
    private Context context;
    private volatile boolean pokeEnabled = true;
    private boolean listening;

    public static ImManager getInstance() {
        return INSTANCE;
    }

    private static RongIMClient client() {
        return RongIMClient.getInstance();
    }

    /**
     * Starts the SDK and registers the app's input-bar modules. While pokes are off
     * (setPokeEnabled), an incoming poke is stored but raises no notification.
     */
    public void init(Application application) {
        context = application;
        RongIM.init(application, application.getPackageName());
        RongIM.getInstance().registerExtensionModule(new LiaoBaExtensionModule());
        RongIM.getInstance().registerExtensionModule(new PokeExtensionModule());
        if (!listening) {
            listening = true;
            client().addOnReceiveMessageListener(m -> m.getContent() instanceof PokeMessage && !pokeEnabled);
        }
    }

    /** Connects with the IM token from login; the callback hears the user id on the main thread. */
    public void connect(String token, final ResultCallback<String> callback) {
        RongIM.getInstance().connect(token, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode.getValue());
            }
        });
    }

    /** Signs out for good (e.g. reason "token_past_due"): disconnects, forgets the login, shows the login screen. */
    public void kickOut(String reason) {
        disconnect();
        SessionManager.getInstance().setSession("");
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra("kick_out_reason", reason)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void disconnect() {
        RongIM.getInstance().logout();
    }

    public String getCurrentUserId() {
        return client().getCurrentUserId();
    }

    private void sendText(Conversation.ConversationType type, String targetId, String text) {
        client().sendMessage(Message.obtain(targetId, type, new TextMessage(text)), null);
    }

    public void sendCustomPrivateMessage(String targetId, String text) {
        sendText(Conversation.ConversationType.PRIVATE, targetId, text);
    }

    public void sendCustomGroupMessage(String groupId, String text) {
        sendText(Conversation.ConversationType.GROUP, groupId, text);
    }

    /** A notice about the group (managers appointed, members invited); sent as group text. */
    public void sendGroupInfoMessage(String groupId, String text) {
        sendText(Conversation.ConversationType.GROUP, groupId, text);
    }

    /** Pokes the whole group, or only targetUserIds when there are any. */
    public void sendGroupPoke(String groupId, String content, String[] targetUserIds, IRongCallback.ISendMessageCallback callback) {
        if (targetUserIds == null || targetUserIds.length == 0) {
            RongIM.getInstance().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP, PokeMessage.obtain(content)), null, null, callback);
        } else {
            RongIM.getInstance().sendDirectionalMessage(Conversation.ConversationType.GROUP, groupId, PokeMessage.obtain(content),
                    targetUserIds, null, null, callback);
        }
    }

    public void sendPokeMessage(String targetId, String content, IRongCallback.ISendMediaMessageCallback callback) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, PokeMessage.obtain(content)), null, null, callback);
    }

    public void setPokeEnabled(boolean enabled) {
        pokeEnabled = enabled;
    }

    public void refreshGroupInfo(String groupId, String name, Uri portrait) {
        RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, name, portrait));
    }

    public void refreshUserInfo(String userId, String name, Uri portrait) {
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, portrait));
    }

    /** Caches each friend under the account id, named by the remark if there is one. */
    public void updateContacts(List<ContactItem> contacts) {
        for (ContactItem c : contacts) {
            String id = firstNonEmpty(c.getUserAccountId(), c.getUserId(), c.getId());
            if (id == null) continue;
            String name = firstNonEmpty(c.getRemark(), c.getName(), c.getNickName(), id);
            String avatar = c.getAvatarUrl();
            refreshUserInfo(id, name, TextUtils.isEmpty(avatar) ? Uri.EMPTY : Uri.parse(avatar));
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) if (!TextUtils.isEmpty(v)) return v;
        return null;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        RongIM.getInstance().startPrivateChat(context, targetId, title);
    }

    public void removeConversation(String targetId, Conversation.ConversationType type) {
        client().removeConversation(type, targetId);
    }

    public void removeConversations(Conversation.ConversationType type, List<String> targetIds) {
        for (String id : targetIds) client().removeConversation(type, id);
    }

    /** Empties the history; the conversation stays in the list. */
    public void clearMessages(Conversation.ConversationType type, String targetId) {
        client().clearMessages(type, targetId);
    }

    public void markConversationsRead(Conversation.ConversationType[] types) {
        for (Conversation c : client().getConversationList(types)) {
            client().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId());
        }
    }

    /** notify false silences the conversation's notifications. */
    public void setConversationNotification(Conversation.ConversationType type, String targetId, boolean notify) {
        client().setConversationNotificationStatus(type, targetId, notify);
    }

    public void setConversationTop(Conversation.ConversationType type, String targetId, boolean top) {
        client().setConversationToTop(type, targetId, top);
    }

    /**
     * No notifications for spanMinutes minutes from startTime ("HH:mm:ss"), every day. The account's
     * message-reminder switch is kept off meanwhile (SessionManager.isMessageRemindEnabled).
     */
    public void setQuietHours(String startTime, int spanMinutes, boolean flag, String accountId) {
        client().setNotificationQuietHours(startTime, spanMinutes);
        SessionManager.getInstance().setMessageRemindEnabled(accountId, false);
    }

    public void removeQuietHours(String accountId) {
        client().removeNotificationQuietHours();
        SessionManager.getInstance().setMessageRemindEnabled(accountId, true);
    }
}
