/*
 * Reacts to RongCloud push notifications in two callbacks, one on arrival and one on click.
 * Arrival branches on the message's object name: one case starts MyService and another updates the
 * unread state held in the SessionManager singleton. Arrival returns false on every path. Click
 * acts only on system-conversation notifications: with a saved login record it opens the system
 * message list, and without one it shows a login prompt toast.
 */
package quateza.lww.com.xipin.Receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.util.LogUtils;
import app.util.SessionManager;
import app.util.ToastUtils;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import quateza.lww.com.xipin.activity.im.SubConversationListActivity;
import quateza.lww.com.xipin.service.MyService;
import quateza.lww.com.xipin.utils.ImManager;

/**
 * Push receiver: on arrival, poke messages start MyService and interaction notices mark the
 * moments feed; on click, system-conversation notifications open the system message list.
 */
public class SealNotificationReceiver extends PushMessageReceiver {

    /**
     * Every path ends in the same false return, so arrival handling never marks the notification
     * as consumed and the push SDK keeps its own handling of it.
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType,
            PushNotificationMessage pushNotificationMessage) {
        LogUtils.logDebug("aaaaaa===  "+pushNotificationMessage.getPushContent());
        String content = pushNotificationMessage.getPushContent();
        String objectName = pushNotificationMessage.getObjectName();
        // "ST:PokeMsg" starts the poke service; "SYSTEM" (the backend's notice of a like, comment or
        // reply) raises the moments feed's new-interactions flag and count. All fall through to the
        // same return.
        if (objectName.equals("ST:PokeMsg")) {
            Intent service = new Intent(context, MyService.class);
            // From Android O on, the service is started with startForegroundService and the extra
            // type 1. Older versions use startService with no extra, so MyService receives no type
            // value there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                service.putExtra("type", 1);
                context.startForegroundService(service);
            }else{
                context.startService(service);
            }
        } else if (objectName.equals("SYSTEM")) {
            SessionManager.getInstance().setHasUnread(ImManager.getInstance().getCurrentUserId(), true);
            SessionManager.getInstance().setUnreadCount(SessionManager.getInstance().getUnreadCount() + 1);
        }

        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType,
            PushNotificationMessage pushNotificationMessage) {
        // Any other conversation type falls through to the false return, leaving the click to the
        // SDK's default handling.
        if(pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.SYSTEM){
            // A non-empty saved login JSON is the only logged-in check made here.
            if(!TextUtils.isEmpty(SessionManager.getInstance().getLoginJson())){
                Intent intent = new Intent(context, SubConversationListActivity.class);
                // The Uri has no scheme or path; its only content is the query parameter
                // type=system.
                Uri uri = new Uri.Builder().appendQueryParameter("type", "system").build();
                intent.setData(uri);
                // A broadcast receiver's context is not an Activity, so NEW_TASK is required for
                // startActivity to launch from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }else{
                // The toast asks the user to log in first. Returning true still reports the click
                // as handled.
                ToastUtils.show(context, "请您先登录");
                return true;
            }

        }

        return  false;
    }
}
