// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.push.notification.PushMessageReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client, and the IM service for every account of this one process: a session and, per user, an
 * in-memory message store per conversation, kept across sign-ins (not across processes). connect()
 * takes the token the backend issued ("im:" + user id) and learns the user id from it. Sending
 * stores the message, reports success and carries a copy to the person, or to each member of the
 * group (the backend tells who they are: {@link #joinGroup}, {@link #quitGroup}, {@link #dismissGroup}).
 * {@link #deliver} takes in a message for one user: at once while that user is connected, else when
 * they next connect. Callbacks run on the main thread.
 */
public class RongIMClient {
    public enum ErrorCode {
        NOT_CONNECTED(1), TOKEN_INCORRECT(2), PARAMETER_ERROR(3);

        private final int value;

        ErrorCode(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public enum PushLanguage { ZH_CN, EN_US }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);
        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();
        public abstract void onError(ErrorCode errorCode);
    }

    /** Sees each delivered message; returning true consumes it (no push notification). */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final String TOKEN_PREFIX = "im:";

    /** One user's store: conversations, their messages, pinned and silenced ones. */
    private static final class Box {
        final Map<String, Conversation> conversations = new HashMap<>();
        final Map<String, List<Message>> messages = new HashMap<>();
        final Set<String> top = new HashSet<>();
        final Set<String> muted = new HashSet<>();
    }

    private final Map<String, Box> boxes = new HashMap<>();
    private final Map<String, List<Message>> inbox = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private Map<String, Conversation> conversations = new HashMap<>();
    private Map<String, List<Message>> messages = new HashMap<>();
    private Set<String> top = new HashSet<>();
    private Set<String> muted = new HashSet<>();
    private final List<Runnable> watchers = new CopyOnWriteArrayList<>();
    private final List<OnReceiveMessageListener> receivers = new CopyOnWriteArrayList<>();
    private Context context;
    private String userId;
    private String openKey;
    private int lastMessageId;
    private boolean watchersDue;
    private int quietStart = -1;
    private int quietSpan;
    private PushLanguage pushLanguage;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    private static String key(ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs the watchers soon on the main thread (once for any number of calls before then). */
    public synchronized void notifyWatchers() {
        if (watchersDue) return;
        watchersDue = true;
        post(() -> {
            synchronized (this) {
                watchersDue = false;
            }
            for (Runnable w : watchers) w.run();
        });
    }

    /** Runs watcher on the main thread after every change of the store. */
    public void addWatcher(Runnable watcher) { watchers.add(watcher); }
    public void removeWatcher(Runnable watcher) { watchers.remove(watcher); }
    public void addOnReceiveMessageListener(OnReceiveMessageListener l) { receivers.add(l); }

    public void connect(String token, ResultCallback<String> callback) {
        String id = token != null && token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : "";
        if (id.isEmpty()) {
            post(() -> callback.onError(ErrorCode.TOKEN_INCORRECT));
            return;
        }
        List<Message> due;
        synchronized (this) {
            Box b = boxes.computeIfAbsent(id, k -> new Box());
            conversations = b.conversations;
            messages = b.messages;
            top = b.top;
            muted = b.muted;
            userId = id;
            due = inbox.remove(id);
        }
        notifyWatchers();
        if (due != null) for (Message m : due) deliver(id, m);
        post(() -> callback.onSuccess(id));
    }

    /**
     * For tests: the client a new process starts with (no session, empty stores, no groups, quiet
     * hours or watchers). The receive listeners stay: RongIM and ImManager add theirs once per process.
     */
    public synchronized void reset() {
        conversations.clear();
        messages.clear();
        top.clear();
        muted.clear();
        boxes.clear();
        inbox.clear();
        groups.clear();
        watchers.clear();
        userId = openKey = null;
        watchersDue = false;
        quietStart = -1;
        pushLanguage = null;
    }

    public synchronized void disconnect() {
        userId = null;
    }

    public synchronized String getCurrentUserId() {
        return userId;
    }

    public void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, null, callback);
    }

    /**
     * Stores a message this user sends and delivers a copy to the person, or to the group's other
     * members (only those in userIds, unless null); the callback hears onAttached, then onSuccess.
     */
    public void sendMessage(Message message, String[] userIds, IRongCallback.ISendMessageCallback callback) {
        boolean ok;
        synchronized (this) {
            ok = userId != null && message.getConversationType() != null && message.getTargetId() != null;
            if (ok) {
                message.setSenderUserId(userId);
                message.setReceived(false);
                store(message);
                boolean group = message.getConversationType() == ConversationType.GROUP;
                Set<String> to = new HashSet<>(group ? groups.getOrDefault(message.getTargetId(), Set.of())
                        : message.getConversationType() == ConversationType.PRIVATE ? Set.of(message.getTargetId()) : Set.of());
                if (userIds != null) to.retainAll(Arrays.asList(userIds));
                to.remove(userId);
                for (String r : to) {
                    Message copy = Message.obtain(group ? message.getTargetId() : userId, message.getConversationType(), message.getContent());
                    copy.setSenderUserId(userId);
                    copy.setSentTime(message.getSentTime());
                    deliver(r, copy);
                }
            }
        }
        if (callback == null) return;
        if (!ok) {
            post(() -> callback.onError(message, userId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR));
            return;
        }
        post(() -> {
            callback.onAttached(message);
            callback.onSuccess(message);
        });
    }

    /**
     * Takes in a message for userId from someone else (the caller sets its sender id), kept until
     * that user connects: stores it, unread unless its conversation is on screen, tells the
     * listeners, and broadcasts it to the app's push receiver unless a listener consumed it, the
     * conversation is muted or quiet hours hold.
     */
    public void deliver(String userId, Message message) {
        synchronized (this) {
            if (!userId.equals(this.userId)) {
                inbox.computeIfAbsent(userId, k -> new ArrayList<>()).add(message);
                return;
            }
            message.setReceived(true);
            store(message);
        }
        post(() -> {
            boolean consumed = false;
            for (OnReceiveMessageListener l : receivers) consumed |= l.onReceived(message);
            if (!consumed && context != null && !isMuted(message) && !inQuietHours()) {
                context.sendBroadcast(PushMessageReceiver.intentFor(context, message));
            }
        });
    }

    /** The backend's word on group membership: a user joined, a user left, the group was dismissed. */
    public synchronized void joinGroup(String groupId, String userId) {
        groups.computeIfAbsent(groupId, k -> new HashSet<>()).add(userId);
    }

    public synchronized void quitGroup(String groupId, String userId) {
        groups.getOrDefault(groupId, new HashSet<>()).remove(userId);
    }

    public synchronized void dismissGroup(String groupId) {
        groups.remove(groupId);
    }

    private synchronized boolean isMuted(Message m) {
        return muted.contains(key(m.getConversationType(), m.getTargetId()));
    }

    private void store(Message m) {
        String k = key(m.getConversationType(), m.getTargetId());
        m.setMessageId(++lastMessageId);
        if (m.getSentTime() == 0) m.setSentTime(System.currentTimeMillis());
        Conversation c = conversations.get(k);
        if (c == null) conversations.put(k, c = new Conversation(m.getConversationType(), m.getTargetId()));
        List<Message> list = messages.get(k);
        if (list == null) messages.put(k, list = new ArrayList<>());
        list.add(m);
        c.setLatestMessage(m);
        if (m.isReceived() && !k.equals(openKey)) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        notifyWatchers();
    }

    /** Conversations of the given types, pinned ones first, then newest first. */
    public synchronized List<Conversation> getConversationList(ConversationType... types) {
        List<ConversationType> wanted = Arrays.asList(types);
        List<Conversation> out = new ArrayList<>();
        for (Map.Entry<String, Conversation> e : conversations.entrySet()) {
            Conversation c = e.getValue();
            if (!wanted.contains(c.getConversationType())) continue;
            c.setTop(top.contains(e.getKey()));
            out.add(c);
        }
        out.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Integer.compare(b.getLatestMessage().getMessageId(), a.getLatestMessage().getMessageId()));
        return out;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        List<Conversation> list = getConversationList(types);
        post(() -> callback.onSuccess(list));
    }

    /** Messages of one conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Messages of one conversation whose summary contains keyword (ignoring case), newest first,
     * sent before beginTime (0: from the newest), at most count.
     */
    public void searchMessages(ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        List<Message> all = getHistoryMessages(type, targetId);
        List<Message> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        for (int i = all.size() - 1; i >= 0 && found.size() < count; i--) {
            Message m = all.get(i);
            String s = m.getContent() == null ? null : m.getContent().summary();
            if (!k.isEmpty() && s != null && s.toLowerCase(Locale.ROOT).contains(k)
                    && (beginTime <= 0 || m.getSentTime() < beginTime)) found.add(m);
        }
        if (callback != null) post(() -> callback.onSuccess(found));
    }

    /** Removes every conversation of the given types with its messages. */
    public synchronized boolean clearConversations(ConversationType... types) {
        for (Conversation c : getConversationList(types)) removeConversation(c.getConversationType(), c.getTargetId());
        return true;
    }

    public synchronized boolean removeConversation(ConversationType type, String targetId) {
        String k = key(type, targetId);
        messages.remove(k);
        boolean had = conversations.remove(k) != null;
        notifyWatchers();
        return had;
    }

    /** Empties a conversation's history; the conversation itself stays in the list. */
    public synchronized boolean clearMessages(ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        if (list == null || list.isEmpty()) return false;
        list.clear();
        latestChanged(type, targetId);
        return true;
    }

    public synchronized boolean deleteMessage(Message message) {
        List<Message> list = messages.get(key(message.getConversationType(), message.getTargetId()));
        if (list == null || !list.removeIf(m -> m.getMessageId() == message.getMessageId())) return false;
        latestChanged(message.getConversationType(), message.getTargetId());
        return true;
    }

    /** After a removal: the newest message left, or an empty one that keeps the list position. */
    private void latestChanged(ConversationType type, String targetId) {
        String k = key(type, targetId);
        List<Message> list = messages.get(k);
        Conversation c = conversations.get(k);
        if (list.isEmpty()) {
            Message empty = Message.obtain(targetId, type, null);
            empty.setMessageId(c.getLatestMessage().getMessageId());
            empty.setSentTime(c.getLatestMessage().getSentTime());
            c.setLatestMessage(empty);
            c.setUnreadMessageCount(0);
        } else {
            c.setLatestMessage(list.get(list.size() - 1));
        }
        notifyWatchers();
    }

    public synchronized void clearMessagesUnreadStatus(ConversationType type, String targetId) {
        Conversation c = conversations.get(key(type, targetId));
        if (c != null && c.getUnreadMessageCount() > 0) {
            c.setUnreadMessageCount(0);
            notifyWatchers();
        }
    }

    public synchronized int getTotalUnreadCount() {
        int n = 0;
        for (Conversation c : conversations.values()) n += c.getUnreadMessageCount();
        return n;
    }

    /** The conversation now on screen (null for none): what arrives there is read at once. */
    public synchronized void setOpenConversation(ConversationType type, String targetId) {
        openKey = type == null ? null : key(type, targetId);
        if (type != null) clearMessagesUnreadStatus(type, targetId);
    }

    public synchronized void setConversationToTop(ConversationType type, String targetId, boolean isTop) {
        if (isTop) top.add(key(type, targetId)); else top.remove(key(type, targetId));
        notifyWatchers();
    }

    public synchronized void setConversationNotificationStatus(ConversationType type, String targetId, boolean notify) {
        if (notify) muted.remove(key(type, targetId)); else muted.add(key(type, targetId));
        notifyWatchers();
    }

    /** No push notifications from startTime ("HH:mm:ss") for spanMinutes minutes, every day. */
    public synchronized void setNotificationQuietHours(String startTime, int spanMinutes) {
        String[] p = startTime.split(":");
        quietStart = Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
        quietSpan = spanMinutes;
    }

    public synchronized void removeNotificationQuietHours() {
        quietStart = -1;
    }

    private synchronized boolean inQuietHours() {
        if (quietStart < 0) return false;
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return (minute - quietStart + 1440) % 1440 < quietSpan;
    }

    public void setPushLanguage(PushLanguage language, OperationCallback callback) {
        boolean ok;
        synchronized (this) {
            ok = userId != null;
            if (ok) pushLanguage = language;
        }
        post(() -> {
            if (ok) callback.onSuccess(); else callback.onError(ErrorCode.NOT_CONNECTED);
        });
    }
}
