/*
 * Implements the update library's UINotify with a single notification that all three callbacks
 * share through one id: progress replaces it, an error replaces it with a plain message, and
 * finishing removes it. Each call gets the NotificationManager from UpdateRuntime's context and,
 * on Android 8.0 and above, creates the low-importance channel the builder posts to.
 */
package com.briretec.inspect.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.taobao.update.adapter.UINotify;
import com.taobao.update.framework.UpdateRuntime;

/**
 * 在系统通知栏显示安装包下载进度
 */
public class DownloadProgressNotification implements UINotify {
    private static final String CHANNEL_ID = "app_update";
    /**
     * The one id that makes every progress or error update replace the previous notification.
     */
    private static final int NOTIFICATION_ID = 10086;

    private NotificationManager manager() {
        Context context = UpdateRuntime.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every call is fine.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    private Notification.Builder builder(String text) {
        Context context = UpdateRuntime.getContext();
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // Falls back to the system download icon when the app's icon resource id is 0.
        return builder.setSmallIcon(context.getApplicationInfo().icon > 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_sys_download).setContentTitle(text);
    }

    @Override
    public void notifyDownloadProgress(int progress) {
        // setProgress(100, progress, false) draws a determinate bar, so 40 fills 40 of 100;
        // setOngoing keeps the user from swiping it away while downloading.
        manager().notify(NOTIFICATION_ID, builder("正在下载新版本 " + progress + "%")
                .setProgress(100, progress, false).setOngoing(true).build());
    }

    @Override
    public void notifyDownloadError(String message) {
        // Built without setOngoing, so the error notification can be dismissed.
        manager().notify(NOTIFICATION_ID, builder(message).build());
    }

    @Override
    public void notifyDownloadFinish(String path) {
        // Finishing only removes the notification; the path is not used.
        manager().cancel(NOTIFICATION_ID);
    }
}
