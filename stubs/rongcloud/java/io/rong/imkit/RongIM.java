// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.LangUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The kit: starts the client in the language the user chose, holds the extension modules, opens
 * conversation screens through rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=&amp;title=
 * (declare the activity with a VIEW intent filter for scheme "rong", host = the package, path prefix
 * "/conversation/"), and passes sends and cache updates on to the client and RongUserInfoManager.
 */
public class RongIM {
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    /** Return true from a method to consume the click (the kit then does nothing more). */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, ConversationType type, UserInfo user, String targetId);
        boolean onUserPortraitLongClick(Context context, ConversationType type, UserInfo user, String targetId);
        boolean onMessageClick(Context context, View view, Message message);
        boolean onMessageLinkClick(Context context, String link, Message message);
        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static ConversationClickListener clickListener;
    private final List<IExtensionModule> modules = new CopyOnWriteArrayList<>();
    private IGroupMembersProvider groupMembersProvider;
    private boolean started;

    private RongIM() {
        modules.add(new DefaultExtensionModule());
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    private static RongIMClient client() {
        return RongIMClient.getInstance();
    }

    public static void init(Context context, String appKey) {
        RongContext.init(context);
        // the language the user chose outlives the process; with none chosen the system's stands
        LangUtils.RCLocale locale = LangUtils.getAppLocale(context);
        if (locale != LangUtils.RCLocale.LOCALE_AUTO) RongConfigurationManager.getInstance().switchLocale(locale, context);
        RongIMClient.init(context);
        if (!INSTANCE.started) {
            INSTANCE.started = true;
            client().addOnReceiveMessageListener(m -> {
                for (IExtensionModule module : INSTANCE.modules) module.onReceivedMessage(m);
                return false;
            });
        }
        for (IExtensionModule module : INSTANCE.modules) module.onInit(appKey);
    }

    /** Replaces a module of the same class; one that extends DefaultExtensionModule replaces the default. */
    public void registerExtensionModule(IExtensionModule module) {
        modules.removeIf(m -> m.getClass() == module.getClass()
                || module instanceof DefaultExtensionModule && m instanceof DefaultExtensionModule);
        modules.add(module);
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }

    public void connect(String token, RongIMClient.ResultCallback<String> callback) {
        client().connect(token, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                for (IExtensionModule m : modules) m.onConnect(token);
                callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public void logout() {
        client().disconnect();
        for (IExtensionModule m : modules) m.onDisconnect();
    }

    public String getCurrentUserId() {
        return client().getCurrentUserId();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        refreshUserInfoCache(userInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo info) {
        RongUserInfoManager.getInstance().setGroupUserInfo(info);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean cache) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, cache);
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        clickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return clickListener;
    }

    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        startConversation(context, type, targetId, title, 0);
    }

    /** sentTime &gt; 0: the screen scrolls to the message sent at that time. */
    public void startConversation(Context context, ConversationType type, String targetId, String title, long sentTime) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (sentTime > 0) intent.putExtra("indexMessageTime", sentTime);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    /** No customer service answers here; the chat is an ordinary conversation of that type. */
    public void startCustomerServiceChat(Context context, String id, String title, CSCustomServiceInfo info) {
        startConversation(context, ConversationType.CUSTOMER_SERVICE, id, title);
    }

    /** A plain dialog with the account's cached name and id. */
    public void startPublicServiceProfile(Context context, ConversationType type, String id) {
        new AlertDialog.Builder(context)
                .setTitle(RongUserInfoManager.getInstance().getUserInfo(id).getName())
                .setMessage(id)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, ConversationType... types) {
        client().getConversationList(callback, types);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        client().sendMessage(message, callback);
    }

    /** Only the listed members receive it; the sender's store keeps it like any message. */
    public void sendDirectionalMessage(ConversationType type, String targetId, MessageContent content, String[] userIds,
                                       String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        client().sendMessage(Message.obtain(targetId, type, content), userIds, callback);
    }
}
