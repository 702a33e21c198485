/*
 * Runs a started service that turns push messages into system notifications and carries out the
 * actions those notifications trigger. Each start intent carries an int type that onHandleIntent
 * switches on. A NOTIFY request is debounced onto a private HandlerThread, where showNotification
 * builds the notification, limits its sound and vibration, posts it and records its id. That
 * notification's content intent starts this same service again with an action type, such as
 * opening a chat, a URL or a service. CLEAR requests cancel the given ids, or all recorded ids,
 * and read notifyIdSet under the same lock the background thread uses.
 */
package com.alibaba.tcms.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.tcms.XPushNotifyMessage;
import com.alibaba.tcms.image.FileCacheManager;
import com.alibaba.tcms.image.IconCacheManager;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.request.BaseRequest;
import com.alibaba.tcms.request.HttpMethod;
import com.alibaba.tcms.request.Response;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.NotificationSoundPlayer;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 后台接收处理通知的服务，在后台线程中显示通知，并处理通知的点击、清除等操作
 **/
public class XPushMessageHandleService extends Service {
    private static final String TAG = "XPushMessageHandleSer";
    /**
     * Key of the int extra that selects the action in onHandleIntent. An intent without it is
     * handled as NOTIFICATION_CLICK.
     */
    public static final String TYPE = "type";
    public static final int NOTIFICATION_CLICK = 0;
    public static final int NOTIFICATION_NOTIFY = 1;
    public static final int NOTIFICATION_OPEN_CHAT = 2;
    public static final int NOTIFICATION_START_SERVICE = 3;
    public static final int NOTIFICATION_OPEN_URL = 4;
    /** 清除通知及未读数 */
    public static final int NOTIFICATION_CLEAR = 5;


    /**
     * The message is read back with getParcelableExtra, so it must be a Parcelable
     * XPushNotifyMessage.
     */
    public static final String EXTRA_NOTIFICATION_MSG = "extra_notification_msg";
    public static final String EXTRA_NOTIFICATION_BUNDLE = "extra_notification_bundle";
    public static final String EXTRA_CLEAR_ID = "extra_clear_id";
    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";
    /** 震动时长 */
    private final long[] VibrateLong = {100, 250, 100, 500};
    /**
     * Posts to handlerThread's looper, so showNotification, including any icon download, runs off
     * the main thread.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Holds the latest NOTIFY payload. The debounced runnable reads this field when it runs, not
     * when it is posted, so it shows the newest message.
     */
    private XPushNotifyMessage message;
    private Bundle bundle;
    private NotificationManager notificationManager;
    /**
     * Ids posted by showNotification, kept for a CLEAR request that names no ids. It is created
     * lazily on the background thread and read from the main thread, so every access to it locks
     * the set.
     */
    private HashSet<Integer> notifyIdSet;
    /** 响铃和震动的最小间隔5s */
    private final int MIN_NOTIFY_INTERVAL = 5000;
    /** 记录上次显示的时间（有震动和响铃） */
    private long mLastSoundAndVibrateTime = 0;

    /**
     * 获取通知点击跳转的intent
     */
    public static Intent getNotificationMessageClickIntent(Context context) {
      // TYPE is set to NOTIFICATION_CLICK, which is also the default when TYPE is missing, so the
      // service opens the app's launcher activity.
      Intent intent = new Intent(context, XPushMessageHandleService.class);
      intent.putExtra(TYPE, NOTIFICATION_CLICK);
      return intent;
    }

    public XPushMessageHandleService() {
    }


    //如果实现了bindService的情况下返回该方法返回的binder对象
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only started intents are handled.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance and started before its looper is used, because Handler
        // needs a live looper.
        handlerThread = new HandlerThread("XPushMessageHandleService");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }


    @Override
    public void onDestroy() {
        if (handlerThread != null) {
            // Quitting drops any delayed showNotificationRunnable that has not run yet.
            handlerThread.quit();
        }
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread. Only NOTIFY work is moved onto the handler thread.
        onHandleIntent(intent);
        // With START_STICKY the system may restart the service with a null intent, which
        // onHandleIntent ignores.
        return Service.START_STICKY;
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }


    /**
     * Dispatches on the TYPE extra. Any Throwable, for example from a missing message extra, is
     * caught so that one bad request does not stop the service; that request is simply dropped.
     */
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            if (intent != null) {
                int type = intent.getIntExtra(TYPE, NOTIFICATION_CLICK);
                switch (type) {
                    case NOTIFICATION_NOTIFY:
                        //延迟显示，短时间内多次调用只显示最后一条通知
                        message = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                        bundle = intent.getBundleExtra(EXTRA_NOTIFICATION_BUNDLE);
                        // One runnable instance is reused so that removeCallbacks can find the one
                        // posted earlier.
                        if (showNotificationRunnable == null) {
                            showNotificationRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    showNotification(notificationManager, message, bundle);
                                }
                            };
                        }
                        // Debounce: each NOTIFY cancels the pending show and restarts the 500 ms
                        // wait. For example, three requests at t=0, 200 and 400 ms show only the
                        // third message, at about 900 ms.
                        handler.removeCallbacks(showNotificationRunnable);
                        handler.postDelayed(showNotificationRunnable, 500L);
                        break;
                    case NOTIFICATION_OPEN_CHAT:
                        XPushNotifyMessage msg = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                        // If the target app is running and supplied an intent, that intent is
                        // started in a new task. Otherwise the package's launcher activity is
                        // started instead. The bundle's supported entries are copied as extras in
                        // both cases.
                        if (SysUtil.isAppAlive(msg.packageName) && msg.intent != null) {
                            msg.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            fillBundleToIntent(msg.bundle, msg.intent);
                            // On this path the whole bundle is also passed under the key "extra",
                            // in addition to its copied entries.
                            msg.intent.putExtra("extra", msg.bundle);
                            startActivity(msg.intent);
                        } else {
                            Intent launcherIntent = getLauncherIntent(getApplicationContext(),msg.packageName);
                            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                            fillBundleToIntent(msg.bundle, launcherIntent);
                            startActivity(launcherIntent);
                        }
                        break;
                    case NOTIFICATION_OPEN_URL:
                        // The message's own intent is started as an activity without changing its
                        // flags.
                        msg = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                        startActivity(msg.intent);
                        break;
                    case NOTIFICATION_START_SERVICE:
                        msg = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                        startService(msg.intent);
                        break;
                    case NOTIFICATION_CLICK:
                        //默认情况下是打开APP
                        AppMonitorWrapper.counterCommit("XPush", "NotificationClick", 1.0);
                        // Opens this app's own launcher activity, not the package named in any
                        // message.
                        Intent launcherIntent = getLauncherIntent(getApplicationContext(), getApplicationContext().getPackageName());
                        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launcherIntent);

                        break;
                    case NOTIFICATION_CLEAR:
                        // The unread count is cleared before any notification is cancelled, on
                        // both branches.
                        PushNotificationManager.getInstance(this).clearUnreadCount();
                        //清除指定通知，未指定时清除所有已显示的通知
                        int[] clearId = intent.getIntArrayExtra(EXTRA_CLEAR_ID);
                        // Explicit ids are cancelled but stay in notifyIdSet; only a clear-all
                        // empties the set.
                        if (clearId != null && clearId.length > 0) {
                            for (int id : clearId) {
                                notificationManager.cancel(id);
                            }
                        } else if (notificationManager != null && notifyIdSet != null && notifyIdSet.size() > 0) {
                            // Locked because showNotification adds to the same set from the
                            // handler thread.
                            synchronized (notifyIdSet) {
                                for (Iterator<Integer> iterator = notifyIdSet.iterator(); iterator.hasNext(); ) {
                                    notificationManager.cancel(iterator.next());
                                    iterator.remove();
                                }
                            }
                        }
                        break;
                }
            }
        } catch (Throwable e) {
        }
    }

  /**
   * 获取应用的启动intent，获取不到时查询该包的LAUNCHER activity
   */
  private Intent getLauncherIntent(Context context, String packageName) {
        // First tries the system launch intent. If the package has none, it builds a MAIN/LAUNCHER
        // intent restricted to the package and points it at the first matching activity. If
        // nothing matches, the intent is returned with only the package set.
        Intent launchIntent = SysUtil.sApp.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.setPackage(packageName);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(launchIntent, 0);
            if (list != null && list.size() > 0) {
                final String className = list.get(0).activityInfo.name;
                if (!TextUtils.isEmpty(className)) {
                    launchIntent.setComponent(new ComponentName(context, className));
                }
            }
        }
        return launchIntent;
    }



    private Runnable showNotificationRunnable;

    /**
     * Runs on the handler thread. It changes the message's needSound and needVibrate flags in
     * place before building, so those flags reflect the checks below. It records the id and posts
     * the notification, returning it.
     */
    private Notification showNotification(NotificationManager notificationManager, XPushNotifyMessage message, Bundle bundle) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        /**
         * 限制响铃和震动的间隔，间隔内的通知不响铃也不震动
         */


        long curTime = System.currentTimeMillis();
        // Alert throttle: sound and vibration are dropped when the last alerting notification was
        // 1 to 5000 ms ago. For example, with the last alert at 10000 and now 13000, the
        // difference is 3000, so this one is silent and the timestamp is unchanged. At 15500 the
        // difference is 5500, so it alerts and the timestamp becomes 15500. The first notification
        // always alerts because the stored time starts at 0.
        if (curTime - mLastSoundAndVibrateTime <= MIN_NOTIFY_INTERVAL && curTime - mLastSoundAndVibrateTime > 0) {
            //关闭声音和震动
            message.needSound = false;
            message.needVibrate = false;
            PushLog.d(TAG, "触发疲劳度控制");
        } else {
            mLastSoundAndVibrateTime = curTime;
        }
        if (notifyIdSet == null) {
            notifyIdSet = new HashSet<>();
        }

        PushLog.d(TAG, "needSound:" + message.needSound + ", needVibrate:" + message.needVibrate);
        Notification notification = null;
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker(message.ticker)
                .setContentTitle(message.title).setWhen(System.currentTimeMillis()).setOnlyAlertOnce(true).setAutoCancel(true)
                .setLights(Color.parseColor("#00b4ff"), 300, 1000);
        // Text is split on CRLF. A single piece is set as plain content text, while two or more
        // pieces use the inbox style.
        if (TextUtils.isEmpty(message.content) == false) {
            //多行文本强制改成inboxStyle
            String contentGroup[] = message.content.split("\r\n");
            if (contentGroup.length > 1) {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                //最多显示四行推送详情，超过4行显示“更多...”
                for (int i = 0; i < contentGroup.length; i++) {
                    if (i >= 4) {
                        inboxStyle.setSummaryText("更多...");
                        break;
                    }
                    inboxStyle.addLine(contentGroup[i]);
                }
                builder.setStyle(inboxStyle);
            } else {
                builder.setContentText(new SpannableString(message.content));
            }
        }
        if(!TextUtils.isEmpty(message.iconUrl)){
            setNotificationIconFromNet(builder,message.iconUrl);
        }
        builder.setSmallIcon(message.smallIconId);
        // Vibrate mode turns off sound only. Silent mode turns off sound and vibration.
        if (null != mAudioManager) {
            //检测手机声音状态
            if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                PushLog.d(TAG, "手机处于非响铃模式");
                message.needSound = false;
            }

            if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                PushLog.d(TAG, "手机处于静音模式");
                message.needVibrate = false;
            }
        }

        // soundUri is parsed only when sound is still wanted after the throttle and ringer checks.
        if (message.needSound) {
            builder.setSound(Uri.parse(message.soundUri), AudioManager.STREAM_NOTIFICATION);
        }

        if (message.needVibrate) {
            builder.setVibrate(VibrateLong);
        }

        // The content intent starts this service again. By default a tap becomes
        // NOTIFICATION_OPEN_CHAT unless the message's intent carries its own TYPE.
        Intent intent = new Intent(SysUtil.sApp, XPushMessageHandleService.class);
        int type = NOTIFICATION_OPEN_CHAT;
        try {
            if (message.intent != null) {
                if (message.intent.getExtras() != null) {
                    message.intent.getExtras().setClassLoader(getClassLoader());
                }
                // The class loader is set on the extras before they are read. If reading still
                // throws, the default type is kept.
                type = message.intent.getIntExtra(TYPE, NOTIFICATION_OPEN_CHAT);
            }
        } catch (Exception e) {
            PushLog.e(TAG, "message.intent.getIntExtra exception:" + e.getMessage());
            type = NOTIFICATION_OPEN_CHAT;
        }

        intent.putExtra(TYPE, type);
        intent.putExtra(EXTRA_NOTIFICATION_MSG, message);
        intent.putExtra(EXTRA_NOTIFICATION_BUNDLE, bundle);

        // The request code is the message's hash code. With FLAG_CANCEL_CURRENT, a pending intent
        // that has the same code is replaced, so it carries this message.
        builder.setContentIntent(PendingIntent.getService(this, message.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT));
        notification = builder.build();

        // The badge count is applied through a static method called by class name. It uses the
        // launcher component of the message's package.
        if (message.needBadger) {
            Intent intentLauncher = getLauncherIntent(SysUtil.sApp, message.packageName);
            ComponentName cn = intentLauncher.getComponent();
            //设置角标数
            SysUtil.invokeVoidStaticMethod("com.alibaba.mobileim.fundamental.widget.shortcutbadger.ShortcutBadger", "applyCountOrThrow", new Class[]{Context.class, ComponentName.class, Notification.class, int.class},
                    SysUtil.sApp, cn, notification, message.badgerCount);
        }

        // When playSound returns true, the default sound and vibrate flags and the sound are
        // cleared before posting. Otherwise any notification already showing under the same id is
        // cancelled first.
        if (NotificationSoundPlayer.getInstance().playSound(notification, message.needVibrate)) {
            notification.defaults = notification.defaults & ~Notification.DEFAULT_SOUND;
            notification.defaults = notification.defaults & ~Notification.DEFAULT_VIBRATE;
            notification.sound = null;
        } else {
            notificationManager.cancel(message.notifyId);
        }

        // Reusing an id adds nothing new, because the set keeps each id once.
        synchronized (notifyIdSet) {
            notifyIdSet.add(message.notifyId);
        }
        notificationManager.notify(message.notifyId, notification);
        return notification;
    }

    /**
     * 从网络去拉取通知图标
     */
    private void setNotificationIconFromNet(NotificationCompat.Builder builder,String iconUrl) {
        // Only URLs starting with "http" are looked up. The MD5 of the URL bytes is the cache key
        // in both the memory and file caches.
        if(!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("http") ){
            String iconName = FileCacheManager.getInstance().md5(iconUrl.getBytes());
            Bitmap iconBitmap = IconCacheManager.getInstance().get(iconName);
            boolean hasSD = FileCacheManager.getInstance().hasSdcard();
            // The file cache is read only when the memory cache missed and an sdcard is present.
            if(iconBitmap == null && hasSD){
                String iconPath = StorageConstant.getDebugLogcatPath()+iconName;
                byte[] icon = FileCacheManager.getInstance().read(iconPath);
                if(icon != null && icon.length > 0){
                    iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                }
            }
            if(iconBitmap == null){
                // The request runs synchronously, which is why this method is only reached from
                // the handler thread.
                BaseRequest baseRequest = new BaseRequest(iconUrl,null, HttpMethod.GET);
                Response response = baseRequest.execute();
                if(response.isSuccess()){
                   byte[] icon = response.getContent();
                   iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                   if(iconBitmap != null){
                       IconCacheManager.getInstance().put(iconName,iconBitmap);
                       // A downloaded icon is cached only if it decodes to a bitmap. It goes to
                       // memory always and to the file cache only when an sdcard is present.
                       if(hasSD) FileCacheManager.getInstance().save(StorageConstant.getDebugLogcatPath(),iconName,icon);
                   }
                }

            }

        }
    }


    /**
     * bundle转intent
     * @param bundle
     * @param intent
     */
    private void fillBundleToIntent(Bundle bundle, Intent intent) {
        // Copies only String, Long, Integer, Bundle and Parcelable values as typed extras. Null
        // values and other types, such as booleans or arrays, are skipped. A null bundle leaves
        // the intent unchanged.
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            if (keySet != null) {
                for (String key : keySet) {
                    //有可能用户传进来的key-value是将原始数据在进行序列化的自定义类型
                    if (bundle.get(key) != null) {
                        if (bundle.get(key) instanceof String) {
                            intent.putExtra(key, (String) bundle.get(key));
                        }
                        if (bundle.get(key) instanceof Long || long.class.equals(bundle.get(key).getClass())) {
                            intent.putExtra(key, (Long) bundle.get(key));
                        }
                        if (bundle.get(key) instanceof Integer || int.class.equals(bundle.get(key).getClass())) {
                            intent.putExtra(key, (Integer) bundle.get(key));
                        }
                        if (bundle.get(key) instanceof Bundle) {
                            intent.putExtra(key, (Bundle) bundle.get(key));
                        }
                        if (bundle.get(key) instanceof Parcelable) {
                            intent.putExtra(key, (Parcelable) bundle.get(key));
                        }
                    }
                }
            }
        }
    }
}
