// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.push.notification;

import android.content.Intent;

import io.rong.push.RongPushClient;

/** What a push notification carries, read from the broadcast PushMessageReceiver gets. */
public class PushNotificationMessage {
    private final String objectName;
    private final String pushContent;
    private final String targetId;
    private final RongPushClient.ConversationType conversationType;

    PushNotificationMessage(Intent intent) {
        objectName = intent.getStringExtra("objectName");
        pushContent = intent.getStringExtra("pushContent");
        targetId = intent.getStringExtra("targetId");
        String type = intent.getStringExtra("conversationType");
        conversationType = type == null ? RongPushClient.ConversationType.NONE : RongPushClient.ConversationType.valueOf(type);
    }

    public String getObjectName() { return objectName; }
    public String getPushContent() { return pushContent; }
    public String getTargetId() { return targetId; }
    public RongPushClient.ConversationType getConversationType() { return conversationType; }
}
