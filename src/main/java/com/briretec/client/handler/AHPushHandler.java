/*
 * Handles a received push intent in a fixed order. It reads the intent's extras into a
 * PushBaseModel and lets the most recently registered listener preprocess it. It then passes the
 * result to every registered listener and shows a notification if the message asks for one. This
 * order means listeners and the notification both see the preprocessed model.
 */
package com.briretec.client.handler;

import android.content.Context;
import android.content.Intent;

import com.briretec.client.AHPushLog;
import com.briretec.client.model.AHPushMessage;
import com.briretec.client.model.PushBaseModel;
import com.briretec.client.notification.AHPushNotification;

public class AHPushHandler {

    public static void handlerPushMsg(Context context, Intent intent) {
        if (intent == null) {
            AHPushLog.e("AHPushHandler", "intent is null");
            return;
        }

        PushBaseModel model = parseIntentMsg(intent);

        /****************统一通过监听回调******************/

        /**
         * 触发设置并处理数据
         */
        model = preHandlerModel(model);


        /**
         * 触发自定义处理
         */
        AHPushListenerMgr.getInstance().onMessage(model);

        /**
         * 触发sdk默认处理
         */
        createNotication(context, model);
    }

    public static PushBaseModel parseIntentMsg(Intent intent) {
        PushBaseModel model = new PushBaseModel();

        // An extra missing from the intent leaves the matching field null.
        model.setContent(intent.getStringExtra("body"));
        model.setTaskId(intent.getStringExtra("task_id"));
        model.setMessageId(intent.getStringExtra("id"));

        AHPushLog.d("onMessage messageId：" + model.messageId + "， taskId："
                + model.taskId + "， content： " + model.content);

        return model;
    }

    public static PushBaseModel preHandlerModel(PushBaseModel model) {
        return AHPushListenerMgr.getInstance().preHandlerModel(model);
    }

    private static void createNotication(Context context, PushBaseModel model) {
        AHPushMessage msg = AHPushMessage.parse(model.messageId, model.taskId, model.content);
        // Both flags must be true: needPush comes from the exts object in content and is false
        // when absent, and isShowNotification comes from the model.
        if (msg.isNeedPush() && model.isShowNotification) {
            AHPushNotification ahPushNotification = new AHPushNotification(context, msg);
            ahPushNotification.showNotification();
        }
    }

}
