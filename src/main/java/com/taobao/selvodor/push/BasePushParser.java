/*
 * Builds and posts one system notification for a push message; parser() is the entry point and
 * leads to showNotifacation. That method wraps the subclass-supplied activity intent, the message
 * id and the task id into a click broadcast. It also builds a dismiss broadcast, and both are
 * addressed to this package. The notification is posted through Notification.Builder on channel
 * "1" from API 26, or through NotificationCompat below that. Title, text, ticker, icon and id come
 * from overridable getters, and subclasses mainly supply getActivityIntent.
 */
package com.taobao.selvodor.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.alijk.common.R;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class BasePushParser {
    /**
     * Prefix that getNotificationId joins with the current time before hashing.
     */
    public static final String NOTIFICATION_ID                 = "selvodor";
    public static final String BUNDLE_INTENT                   = "bundle_intent";
    public static final String BUNDLE_MESSAGE_ID               = "bundle_message_id";
    public static final String BUNDLE_TASK_ID                   = "bundle_task_id";
    public static final String BUNDLE_FROM_THIRD_CHANNEL_PUSH  = "is_third_channel";
    public static final String BUNDLE_NICKNAME                 = "bundle_nickname";
    public static final String BUNDLE_NEEDLOGIN                = "bundle_needlogin";

    /**
     * Alternates off and on durations in milliseconds: wait 100, vibrate 250, wait 100, vibrate
     * 500. It is used only on the pre-26 path.
     */
    private static final long[] vibrateLong = new long[]{100, 250, 100, 500};

    protected PushApiOutData mPushApiOutData;
    protected Context mContext;

    public BasePushParser(Context context, PushApiOutData pushApiOutData) {
        setmContext(context);
        setmPushApiOutData(pushApiOutData);
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public PushApiOutData getmPushApiOutData() {
        return mPushApiOutData;
    }

    public void setmPushApiOutData(PushApiOutData mPushApiOutData) {
        this.mPushApiOutData = mPushApiOutData;
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Default null means the click broadcast carries no BUNDLE_INTENT, so a click with the app
     * alive opens the portal activity.
     */
    public Intent getActivityIntent() {
        return null;
    }

    private void showNotifacation() {

        Intent notifiedService = new Intent(PushNotification.ACTION_PUSH_NOTIFICATION_CLICK);
        // setPackage limits delivery of the broadcast to this app's own receivers.
        notifiedService.setPackage(mContext.getApplicationContext()
            .getPackageName());

        Intent targetIntent = getActivityIntent();
        if (targetIntent != null){
            // A non-null target is expected to carry an explicit component, because its class name
            // is read here and again by PushIntentHandler.
            Log.d("BasePushParser", "Activity intent Component: " + targetIntent.getComponent().getClassName());
            Log.d("BasePushParser", "Activity intent extra: " + targetIntent.getExtras());
            notifiedService.putExtra(BUNDLE_INTENT, targetIntent);
        }
        notifiedService.putExtra(BUNDLE_MESSAGE_ID,this.getMessageId());
        notifiedService.putExtra(BUNDLE_TASK_ID,this.getTaskId());

        // One id serves as the notification id and as the request code of both PendingIntents. The
        // click and delete intents differ in action, so they don't match each other, and
        // FLAG_UPDATE_CURRENT only refreshes extras of an identical earlier one.
        int id = getNotificationId();

        PendingIntent mClickIntent = PendingIntent.getBroadcast(mContext, id, notifiedService,
            PendingIntent.FLAG_UPDATE_CURRENT);

        Intent deleteService = new Intent(PushNotification.ACTION_PUSH_NOTIFICATION_CANCEL);
        deleteService.setPackage(mContext.getApplicationContext()
            .getPackageName());
        deleteService.putExtra(BUNDLE_MESSAGE_ID,this.getMessageId());
        deleteService.putExtra(BUNDLE_TASK_ID,this.getTaskId());
        PendingIntent mDeleteIntent = PendingIntent.getBroadcast(mContext, id, deleteService,
            PendingIntent.FLAG_UPDATE_CURRENT);

        Uri path = Uri.parse("android.resource://"+mContext.getPackageName()+"/"+R.raw.wangwangsent);

        // From API 26 a notification needs an existing channel, so channel "1" is created before
        // posting. Vibration and the custom sound are set only on the older branch.
        if (Build.VERSION.SDK_INT >= 26){
            createNotificationChannel("1", "通知消息", NotificationManager.IMPORTANCE_HIGH);
            sendNotification_26(id,mClickIntent,mDeleteIntent);
            return;
        }
        NotificationManager mm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setContentTitle(getContentTitle())
            .setContentText(getContentText())
            .setTicker(getTicker())
            .setContentIntent(mClickIntent)
            .setAutoCancel(true)
            .setVibrate(vibrateLong)
            .setDefaults(0)
            .setSound(path)
            .setDeleteIntent(mDeleteIntent)
            .setSmallIcon(getSmallIcon());

        mm.notify(id, builder.build());

    }

    @TargetApi(26)
    private void sendNotification_26(int id, PendingIntent mClickIntent, PendingIntent mDeleteIntent) {
        NotificationManager mm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext,"1");
        builder.setContentTitle(getContentTitle())
                .setContentText(getContentText())
                .setTicker(getTicker())
                .setContentIntent(mClickIntent)
                .setAutoCancel(true)
                .setDeleteIntent(mDeleteIntent)
                .setSmallIcon(getSmallIcon());
        mm.notify(id, builder.build());
    }

    @TargetApi(26)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager mm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mm.createNotificationChannel(channel);
    }

    public int getNotificationId() {
        // For example, time 1234 gives "selvodor1234".hashCode(). Posts made in different
        // milliseconds therefore usually get different ids and don't replace each other.
        return (NOTIFICATION_ID + System.currentTimeMillis()).hashCode();
    }

    public String getContentTitle() {
        // Falls back to the app name when there is no data or the title is empty.
        if (null != mPushApiOutData && !TextUtils.isEmpty(mPushApiOutData.getTitle())) {
            return mPushApiOutData.getTitle();
        }
        return getAppName(mContext);
    }

    public String getMessageId() {
        return null != mPushApiOutData ? mPushApiOutData.getMessageId() : "";
    }
    public String getTaskId() {
        return null != mPushApiOutData ? mPushApiOutData.getTaskId() : "";
    }

    public CharSequence getContentText() {
        // An empty or null content yields "" rather than null.
        return TextUtils.isEmpty(mPushApiOutData.getContent()) ? "" : mPushApiOutData.getContent();
    }

    public String getTicker() {
        return getAppName(mContext);
    }

    public int getSmallIcon() {
        return R.drawable.ic_launcher;
    }

    /**
     * Hook that does nothing by default; nothing in this class calls it.
     */
    public void parserWithoutNotification(){
        // customer custom code
    }

    public void parser() {
        showNotifacation();
    }

    /**
     * Copies each top-level key as a string, with optString turning numbers or nested objects into
     * their text form. Keys already in the bundle are overwritten, and nothing happens when either
     * argument is null.
     */
    protected void putParams(Bundle bundle, JSONObject params ){
        if (params == null || bundle == null) {
            return;
        }
        Iterator<String> it = params.keys();
        while (it.hasNext()){
            String key = it.next();
            String value = params.optString(key);
            bundle.putString(key,value);
        }
    }

    /**
     * PushAppProperties.appName wins when set; otherwise the resource string is used, and "" when
     * the context is null too.
     */
    public static String getAppName(Context context) {
        if(!TextUtils.isEmpty(PushAppProperties.appName)){
            return PushAppProperties.appName;
        } else if(context!=null){
            return context.getString(R.string.selvodor_app_name);
        }else{
            return "";
        }
    }
}
