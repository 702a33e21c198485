/*
 * Builds and posts a system notification for one push message. The message's ids, its jump-target
 * intent and its routing fields go into a click broadcast aimed at NotificationClickReceiver, and
 * the message id goes into a dismiss broadcast. It then posts through a channel-based builder on
 * API 26 and above, or through NotificationCompat below that. Title, text, ticker and icon come
 * from the message when present and fall back to the app's label and icon. The jump URL becomes an
 * activity intent only through whatever IRouterProvider AHProviderContainer holds.
 */
package com.briretec.client.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.briretec.client.AHPushLog;
import com.briretec.client.config.AHProviderContainer;
import com.briretec.client.config.provider.IRouterProvider;
import com.briretec.client.model.AHPushMessage;

public class AHPushNotification {

    /**
     * Prefix that is joined with the current time and hashed to produce both the notification id
     * and the PendingIntent request code.
     */
    public static final String NOTIFICATION_ID = "selvodor";

    private Context  context;
    private AHPushMessage ahPushMessage;
    /**
     * Vibration pattern in milliseconds, alternating off and on times: wait 100, vibrate 250, wait
     * 100, vibrate 500. It is applied only on the pre-26 path.
     */
    private static final long[] vibrateLong = new long[]{100L, 250L, 100L, 500L};
    private static final String TAG_KEY = "AHPushNotification";

    public AHPushNotification(Context context, AHPushMessage ahPushMessage) {
        this.context = context;
        this.ahPushMessage = ahPushMessage;
    }

    // 展示通知
    public void showNotification() {

        // The click goes to a broadcast receiver rather than straight to an activity, so the
        // receiver can hand the whole intent, extras included, to the listener manager.
        Intent msgClickIntent = new Intent(context, NotificationClickReceiver.class);
        msgClickIntent.setAction("action.selvodor.push.notification.click");
        msgClickIntent.setPackage(context.getApplicationContext().getPackageName());
        Intent intent = getActivityIntent(ahPushMessage.getNotificationJumpUrl());
        if (null != intent) {
            msgClickIntent.putExtra("bundle_intent", intent);
        }
        msgClickIntent.putExtra("bundle_message_id", getMessageId());
        msgClickIntent.putExtra("bundle_task_id", getTaskId());
        msgClickIntent.putExtra("bundle_message_url", getUrl());
        // These extras are added only when the message is present. bundle_message_url is written
        // again here with the raw jump URL, replacing the value put from getUrl().
        if (ahPushMessage != null) {

            msgClickIntent.putExtra("bundle_message_push_id", ahPushMessage.pushId);
            msgClickIntent.putExtra("bundle_message_domain", ahPushMessage.domain);
            msgClickIntent.putExtra("bundle_message_biz_domain", ahPushMessage.bizDomain);
            msgClickIntent.putExtra("bundle_message_biz_type", ahPushMessage.bizType);
            msgClickIntent.putExtra("bundle_message_tag", ahPushMessage.tag);
            msgClickIntent.putExtra("bundle_message_url", ahPushMessage.notificationJumpUrl);
        }

        int notificationId = getNotificationId();
        // The request code is the time-based id, so posts made in different milliseconds get
        // distinct PendingIntents. FLAG_UPDATE_CURRENT replaces the extras when a matching
        // PendingIntent already exists.
        PendingIntent msgContentIntent = PendingIntent.getBroadcast(context, notificationId, msgClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent deleteIntent = new Intent(context, NotificationClickReceiver.class);
        deleteIntent.setAction("action.selvodor.push.notification.dismiss");
        msgClickIntent.setPackage(context.getApplicationContext().getPackageName());
        deleteIntent.putExtra("bundle_message_id", getMessageId());
        // FLAG_ONE_SHOT lets this dismiss PendingIntent be sent only once.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, notificationId, deleteIntent,
                PendingIntent.FLAG_ONE_SHOT);

        AHPushLog.d(TAG_KEY,"showNotification");

        // Android 8.0 needs a channel, so channel "1" is created before each post. Creating an id
        // that already exists does not reset settings the user changed.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel("1","通知消息",
                    NotificationManager.IMPORTANCE_HIGH);
            sendNotification_26(getNotificationId(), msgContentIntent, deletePendingIntent);
        } else {
            NotificationManager nm = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            // This single-argument builder sets no channel, which is fine because this branch runs
            // only below API 26.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(getContentTitle())
                    .setContentText(getContentText())
                    .setTicker(getTicker())
                    .setContentIntent(msgContentIntent)
                    .setAutoCancel(true)
                    .setVibrate(vibrateLong)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setDeleteIntent(deletePendingIntent)
                    .setSmallIcon(getSmallIcon());
            nm.notify(getNotificationId(), builder.build());
        }
    }

    /**
     * 创建通知栏通道（Android8.0 以上）
     *
     * @param id   ChannelId
     * @param name Name
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        notificationManager.getNotificationChannel(id).getImportance();
    }

    /**
     * 通过通道发送通知（Android8.0 以上）
     *
     * @param ID              ID
     * @param msgContentIntent   点击事件
     * @param deletePendingIntent 删除事件
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void sendNotification_26(int ID, PendingIntent msgContentIntent,
                                     PendingIntent deletePendingIntent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Posts on channel "1", created just before in showNotification. Vibration and default
        // sound are not set here, so the channel's settings decide them.
        Notification.Builder builder = new Notification.Builder(context,
                "1");
        builder.setContentTitle(getContentTitle())
                .setContentText(getContentText())
                .setTicker(getTicker())
                .setContentIntent(msgContentIntent)
                .setAutoCancel(true)
                .setDeleteIntent(deletePendingIntent)
                .setSmallIcon(getSmallIcon());
        nm.notify(ID, builder.build());
    }

    /**
     * 通知标题
     */
    public String getContentTitle() {
        // Falls back to the app label when the message, or its title, is null or empty.
        if (ahPushMessage != null && !TextUtils.isEmpty(ahPushMessage.getNotificationTitle())){
            return ahPushMessage.getNotificationTitle();
        }else{
            return getAppName();
        }
    }

    /**
     * 消息ID
     */
    public String getMessageId(){
        return ahPushMessage != null ? ahPushMessage.getMessageId() : "";
    }

    /**
     * 任务ID
     */
    public String getTaskId(){
        return ahPushMessage != null ? ahPushMessage.getTaskId() : "";
    }

    /**
     * 消息url
     */
    public String getUrl(){
        return ahPushMessage != null ? ahPushMessage.getUrl() : "";
    }

    /**
     * 通知正文
     */
    public CharSequence getContentText() {
        // A null or empty content becomes an empty string.
        return TextUtils.isEmpty(ahPushMessage.getNotificationContent()) ?
                "" : ahPushMessage.getNotificationContent();
    }

    /**
     * 状态栏显示文本
     */
    public String getTicker() {
        return getAppName();
    }

    /**
     * 获取Notification ID
     */
    public int getNotificationId() {
        // For example, at time 1000 ms the key is "selvodor1000", and its String hash (which can be
        // negative) is the id. Two calls in the same millisecond give the same id.
        String msgId = NOTIFICATION_ID + System.currentTimeMillis();
        return msgId.hashCode();
    }

    /**
     * 设置小图标
     */
    public int getSmallIcon() {
        // Uses the application's icon resource id as the small icon.
        return context.getApplicationInfo().icon;
    }

    /**
     * 获取应用名称
     */
    public String getAppName() {
        // Reads the string resource that the application info gives as its label.
        return context.getResources().getString(context.getApplicationInfo().labelRes);
    }

    // 根据跳转链接返回指定页面的Intent
    public Intent getActivityIntent(String url) {
        // A null or empty URL means the click broadcast carries no bundle_intent.
        if (TextUtils.isEmpty(url)){
            return null;
        }
        // The router is looked up on every call. Without a registered IRouterProvider the URL is
        // dropped and null is returned.
        IRouterProvider routerProvider = AHProviderContainer.getInstance().get(IRouterProvider.class);
        if (null != routerProvider) {
            return routerProvider.getIntent(context,url, true);
        }
        return null;
    }
}
