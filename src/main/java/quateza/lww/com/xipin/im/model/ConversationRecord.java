/*
 * Pairs a target id with a Rong conversation type to identify one conversation.
 */
package quateza.lww.com.xipin.im.model;

import io.rong.imlib.model.Conversation;

/**
 * ConversationRecord 会话记录.
 *
 */

public class ConversationRecord {

	public String targetId;
	public Conversation.ConversationType conversationType;
}
