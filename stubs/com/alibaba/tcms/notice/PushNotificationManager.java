/*
 * Stand-in for the TCMS push SDK's notification manager (outside code): a notice becomes an
 * XPushNotifyMessage that the push service XPushMessageHandleService shows; a tap opens the action
 * url when the notice has one, else the app.
 */
package com.alibaba.tcms.notice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.tcms.XPushNotifyMessage;
import com.alibaba.tcms.service.XPushMessageHandleService;

public class PushNotificationManager {
    private static PushNotificationManager sInstance;
    private final Context context;
    /** Notices shown since the last clear: the count on the app icon's badge. */
    private int unreadCount;

    private PushNotificationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushNotificationManager(context);
        }
        return sInstance;
    }

    public void showNotification(NoticeVO notice) {
        XPushNotifyMessage message = new XPushNotifyMessage();
        message.notifyId = (notice.appId + notice.title + notice.content).hashCode();
        message.packageName = notice.appId != null ? notice.appId : context.getPackageName();
        message.title = notice.title;
        message.ticker = notice.title;
        message.content = notice.content;
        message.iconUrl = notice.iconUrl;
        message.smallIconId = notice.smallIconId != 0 ? notice.smallIconId : context.getApplicationInfo().icon;
        message.soundUri = !TextUtils.isEmpty(notice.soundUriStr) ? notice.soundUriStr
                : notice.soundId != 0 ? "android.resource://" + context.getPackageName() + "/" + notice.soundId : null;
        message.needSound = notice.tip && message.soundUri != null;
        message.needVibrate = notice.vibrate;
        message.needBadger = notice.needBadger;
        message.badgerCount = ++unreadCount;
        if (!TextUtils.isEmpty(notice.action)) {
            message.intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notice.action));
            message.intent.putExtra(XPushMessageHandleService.TYPE, XPushMessageHandleService.NOTIFICATION_OPEN_URL);
        } else {
            message.intent = context.getPackageManager().getLaunchIntentForPackage(message.packageName);
        }
        Intent intent = new Intent(context, XPushMessageHandleService.class);
        intent.putExtra(XPushMessageHandleService.TYPE, XPushMessageHandleService.NOTIFICATION_NOTIFY);
        intent.putExtra(XPushMessageHandleService.EXTRA_NOTIFICATION_MSG, message);
        context.startService(intent);
    }

    public void clearUnreadCount() {
        unreadCount = 0;
    }
}
