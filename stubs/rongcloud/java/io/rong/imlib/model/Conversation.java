// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imlib.model;

import java.util.Locale;

/** One conversation of the in-memory store: its type, target, unread count, pin and newest message. */
public class Conversation {
    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE;

        /** Lower-case name, as used in conversation URIs. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    int unreadMessageCount;
    boolean top;
    Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public boolean isTop() { return top; }
    public Message getLatestMessage() { return latestMessage; }

    // Written by the store (io.rong.imlib.RongIMClient), which lives in another package.
    public void setUnreadMessageCount(int n) { unreadMessageCount = n; }
    public void setTop(boolean top) { this.top = top; }
    public void setLatestMessage(Message m) { latestMessage = m; }
}
