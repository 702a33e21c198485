/*
 * Builds and registers a high-importance notification channel with id PUSH on Android 8.0 and
 * above, and keeps a built channel object in a static field. When the caller gives no name or
 * description, defaults are filled in. Building a channel throws unless its id is exactly
 * CHANNEL_ID_PUSH.
 */
package com.briretec.client.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NotificationChannelHelper {
    // Android8.0 以上自定义NotificationChannel
    public static final String CHANNEL_ID_PUSH = "PUSH";

    private static NotificationChannel sNotificationChannel;

    public static Map<String, Map<String, String>> notificationChannelChannelMap =
            new HashMap<>();

    //只有Android 8.0 以上的版本
    public static void createNotificationChannelByID(Context context, String channelId,
                                                     String name, String describe) {
        // Below Android 8.0 channels do not exist, so nothing happens. createChannel is always
        // called with CHANNEL_ID_PUSH, whatever channelId the caller passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = createChannel(context, CHANNEL_ID_PUSH, name, describe);
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            sNotificationChannel = createChannel(context, CHANNEL_ID_PUSH, name, describe);
        }
    }


    //只有Android 8.0 以上的版本
    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createChannel(Context context, String channelId,
                                                     String name, String describe) {
        // Only the PUSH id is accepted. An empty id, or any other id, fails with a
        // RuntimeException before any channel is built.
        if (TextUtils.isEmpty(channelId)) {
            throw new RuntimeException("Channel Id could not be empty!");
        }
        new StringBuilder("createChannel is called! ").append(channelId);
        if (!channelId.equals(CHANNEL_ID_PUSH)) {
            throw new RuntimeException("Channel Id not in the list!");
        }
        if (TextUtils.isEmpty(name)) {
            name = "新闻推送";
        }
        if (TextUtils.isEmpty(describe)) {
            describe = "新闻推送消息";
        }

        // High importance allows heads-up display, and public lockscreen visibility shows the full
        // content on the lock screen.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel =
                new NotificationChannel(channelId, name, importance);
        notificationChannel.setDescription(describe);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        return notificationChannel;
    }
}
