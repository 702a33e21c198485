/*
 * Receives the two broadcasts sent by the notification PendingIntents. A click is passed to
 * PushIntentHandler, and a dismissal is reported through TaobaoRegister.dismissMessage with the
 * message and task ids; any other action is ignored.
 */
package com.taobao.selvodor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.agoo.TaobaoRegister;

public class PushBroadcastReceiver extends BroadcastReceiver {

    public PushBroadcastReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("PushBroadcastReceiver", "onReceive action:" + action);
        if (PushNotification.ACTION_PUSH_NOTIFICATION_CLICK.equals(action)) {
            PushIntentHandler.handlePushNotificationClick(context,intent);
        } else if (PushNotification.ACTION_PUSH_NOTIFICATION_CANCEL.equals(action)) {
            final String msgId = intent.getStringExtra(BasePushParser.BUNDLE_MESSAGE_ID);
            final String taskId = intent.getStringExtra(BasePushParser.BUNDLE_TASK_ID);
            // Without a message id nothing is reported; the task id may still be null here.
            if (!TextUtils.isEmpty(msgId)) {
                TaobaoRegister.dismissMessage(context, msgId,taskId);
            }
        }
    }
}
