// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A message of the in-memory store. Parcelable; its content crosses as class name plus encode(). */
public class Message implements Parcelable {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private String senderUserId;
    private long sentTime;
    private boolean received;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public Conversation.ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public int getMessageId() { return messageId; }
    public String getSenderUserId() { return senderUserId; }
    public long getSentTime() { return sentTime; }
    /** True for a message that came in from someone else, false for one this user sent. */
    public boolean isReceived() { return received; }
    public MessageContent getContent() { return content; }
    public String getObjectName() { return content == null ? null : content.getObjectName(); }

    public void setMessageId(int messageId) { this.messageId = messageId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public void setReceived(boolean received) { this.received = received; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(conversationType == null ? null : conversationType.name());
        out.writeString(targetId);
        out.writeInt(messageId);
        out.writeString(senderUserId);
        out.writeLong(sentTime);
        out.writeInt(received ? 1 : 0);
        out.writeString(content == null ? null : content.getClass().getName());
        if (content != null) out.writeByteArray(content.encode());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message m = new Message();
            String type = in.readString();
            m.conversationType = type == null ? null : Conversation.ConversationType.valueOf(type);
            m.targetId = in.readString();
            m.messageId = in.readInt();
            m.senderUserId = in.readString();
            m.sentTime = in.readLong();
            m.received = in.readInt() != 0;
            String contentClass = in.readString();
            if (contentClass != null) {
                byte[] data = in.createByteArray();
                try {
                    m.content = (MessageContent) Class.forName(contentClass).getConstructor(byte[].class).newInstance((Object) data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot decode " + contentClass, e);
                }
            }
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
