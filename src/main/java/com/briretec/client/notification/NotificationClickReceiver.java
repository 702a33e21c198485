/*
 * Receives the click and dismiss broadcasts posted with each push notification, taking the message
 * id from the bundle_message_id extra. A click forwards the whole intent to AHPushListenerMgr. A
 * dismiss reports the id to the Agoo SDK through TaobaoRegister and then to AHPushListenerMgr.
 */
package com.briretec.client.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.briretec.client.AHPushLog;
import com.briretec.client.handler.AHPushListenerMgr;
import com.taobao.agoo.TaobaoRegister;

/**
 * 通知点击与删除事件
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored. An action matching neither branch below also
        // does nothing.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        String msgId = intent.getStringExtra("bundle_message_id");
        if (action.equals("action.selvodor.push.notification.click")) {
            AHPushLog.i("notification clicked,msgid=====" + msgId);
            AHPushListenerMgr.getInstance().onNoticationClicked(context, intent);
        } else if (action.equals("action.selvodor.push.notification.dismiss")) {
            AHPushLog.i("notification dismiss=====" + msgId);
            TaobaoRegister.dismissMessage(context, msgId, null);
            AHPushListenerMgr.getInstance().onNoticationDismiss(msgId);
        }
    }
}
