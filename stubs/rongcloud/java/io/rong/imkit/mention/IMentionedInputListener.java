// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

/** Told when "@" is typed in a group chat; return true to take over picking the member. */
public interface IMentionedInputListener {
    boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
}
