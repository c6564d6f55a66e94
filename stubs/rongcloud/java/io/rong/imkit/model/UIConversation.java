// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * A row of the conversation list: one conversation, or all conversations of a type folded into
 * one row (aggregated).
 */
public class UIConversation {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final boolean aggregated;
    private final String title;
    private final String portrait;
    private final Message latestMessage;
    private final boolean top;
    private int unreadCount;

    public UIConversation(Conversation c, boolean aggregated, String title, String portrait) {
        conversationType = c.getConversationType();
        targetId = c.getTargetId();
        this.aggregated = aggregated;
        this.title = title;
        this.portrait = portrait;
        latestMessage = c.getLatestMessage();
        top = c.isTop();
        unreadCount = c.getUnreadMessageCount();
    }

    public Conversation.ConversationType getConversationType() { return conversationType; }
    public String getConversationTargetId() { return targetId; }
    public boolean isAggregated() { return aggregated; }
    public String getUIConversationTitle() { return title; }
    public String getPortrait() { return portrait; }
    public Message getLatestMessage() { return latestMessage; }
    public boolean isTop() { return top; }
    public int getUnreadCount() { return unreadCount; }
    public void addUnreadCount(int n) { unreadCount += n; }
}
