/*
 * Handles a notification click. If a message id is present, the click is first reported to
 * TaobaoRegister, and then what to open depends on whether the app is alive. When it is alive, the
 * target intent carried in BUNDLE_INTENT is started, or the portal activity if there is none, and
 * an EventBus event names the target class. Otherwise the launcher intent is started with all
 * click extras copied onto it.
 */
package com.taobao.selvodor.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.agoo.TaobaoRegister;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.Utils;

import de.greenrobot.event.EventBus;

public class PushIntentHandler {

    public static void handlePushNotificationClick(final Context context, Intent intent){
        String action = intent.getAction();
        final String msgId = intent.getStringExtra(BasePushParser.BUNDLE_MESSAGE_ID);
        final String taskId = intent.getStringExtra(BasePushParser.BUNDLE_TASK_ID);

        if (!TextUtils.isEmpty(msgId)) {
            TaobaoRegister.clickMessage(context, msgId,taskId);
        }

        boolean isAppAlive = Utils.isAppAlive(context, GlobalConfig.getApplication().getPackageName());
        Log.d("PushBroadcastReceiver", "onReceive isAppAlive:" + isAppAlive);

        if (isAppAlive) {
            final Intent portalIntent = new Intent();
            // NEW_TASK is required because the activity is started from a receiver context, not
            // from an activity.
            portalIntent.setClassName(context, PushNotification.getPortActivityClassPath());
            portalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                Intent targetIntent = intent.getParcelableExtra(BasePushParser.BUNDLE_INTENT);
                Log.d("PushBroadcastReceiver", "onReceive targetIntent:" + targetIntent);
                if(targetIntent == null){
                    Log.d("PushBroadcastReceiver", "onReceive start main Activity");
                    context.startActivity(portalIntent);
                } else {
                    // setFlags replaces any flags the target intent already had with NEW_TASK
                    // alone.
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    boolean isFromThirdChannel = intent.getBooleanExtra(BasePushParser.BUNDLE_FROM_THIRD_CHANNEL_PUSH,false);
                    Log.d("PushBroadcastReceiver", "onReceive getClassName:" + targetIntent.getComponent().getClassName());
                    PushNotificationActionEvent event = new PushNotificationActionEvent(action,targetIntent.getComponent().getClassName());
                    EventBus.getDefault().post(event);

                    // For third-channel pushes the portal activity is started before the target,
                    // so both are launched in that order.
                    if(isFromThirdChannel){
                        context.startActivity(portalIntent);
                    }
                    context.startActivity(targetIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("PushBroadcastReceiver", "onReceive exception：" + e.toString());
            }
        } else {
            // start app main Activity
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(GlobalConfig.getApplication().getPackageName());
            Log.d("PushBroadcastReceiver", "onReceive launchIntent：" + launchIntent.getComponent());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.d("PushBroadcastReceiver", "onReceive intent.getExtras()：" + intent.getExtras());
            // The copied extras include BUNDLE_INTENT and the ids, so the launched activity can
            // still reach the target once the app starts.
            if(intent.getExtras()!=null){
                launchIntent.putExtras(intent.getExtras());
            }
            Log.d("PushBroadcastReceiver", "onReceive launchIntent.getExtras()：" + launchIntent.getExtras());
            context.startActivity(launchIntent);
        }
    }

}
