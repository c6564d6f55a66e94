// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.push.PushType;

/**
 * Receives the store's broadcast for each delivered message (declare the subclass in the manifest
 * with actions {@link #ACTION_ARRIVED} and {@link #ACTION_CLICKED}). If the subclass does not take
 * an arrival, a system notification is shown; tapping it comes back as a click, and a click the
 * subclass does not take opens the conversation.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.LOCAL_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.LOCAL_CLICKED";
    private static final String CHANNEL = "rc_messages";

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    /** The arrival broadcast for a delivered message, aimed at this app's receivers. */
    public static Intent intentFor(Context context, Message m) {
        String text = m.getContent() == null ? null : m.getContent().summary();
        return new Intent(ACTION_ARRIVED).setPackage(context.getPackageName())
                .putExtra("objectName", m.getObjectName())
                .putExtra("pushContent", text != null ? text : m.getObjectName())
                .putExtra("targetId", m.getTargetId())
                .putExtra("conversationType", m.getConversationType().name());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage m = new PushNotificationMessage(intent);
        if (ACTION_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, PushType.LOCAL, m) && m.getTargetId() != null) {
                RongIM.getInstance().startConversation(context,
                        Conversation.ConversationType.valueOf(m.getConversationType().name()), m.getTargetId(), "");
            }
        } else if (ACTION_ARRIVED.equals(intent.getAction()) && !onNotificationMessageArrived(context, PushType.LOCAL, m)) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder b;
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
                b = new Notification.Builder(context, CHANNEL);
            } else {
                b = new Notification.Builder(context);
            }
            int id = (int) System.currentTimeMillis();
            Intent click = new Intent(intent).setAction(ACTION_CLICKED);
            b.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(m.getPushContent())
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getBroadcast(context, id, click,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            nm.notify(id, b.build());
        }
    }
}
