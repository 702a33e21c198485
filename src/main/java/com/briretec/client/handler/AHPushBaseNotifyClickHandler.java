/*
 * Base for notification-click handlers: turns the click intent from BaseNotifyClick into an
 * AHPushMessage and hands it to the subclass through onMessageParse. Parsing reuses
 * AHPushHandler.parseIntentMsg and AHPushMessage.parse, the same steps used when a push is
 * received.
 */
package com.briretec.client.handler;

import android.content.Context;
import android.content.Intent;

import com.briretec.client.AHPushLog;
import com.briretec.client.model.AHPushMessage;
import com.briretec.client.model.PushBaseModel;
import com.briretec.client.uitils.ThreadManager;
import com.taobao.agoo.BaseNotifyClick;

public abstract class AHPushBaseNotifyClickHandler extends BaseNotifyClick {
    private static final String LOG_TAG = "AHPushBaseNotifyClick";

    /**
     * Receives the parsed message, or null when the intent or its extras are missing or parsing
     * fails.
     */
    public abstract void onMessageParse(AHPushMessage msg);

    /**
     * 通知的事件回调
     *
     * @param intent 通知参数
     */
    @Override
    public void onMessage(Intent intent) {
        AHPushLog.i(LOG_TAG, "onMessage");
        // Parsing and the callback are posted through ThreadManager rather than run before
        // onMessage returns.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                if(intent==null||intent.getExtras()==null){
                    AHPushLog.e(LOG_TAG, "intent ==null");
                    onMessageParse(null);
                    return;
                }
                boolean parsed = false;
                try {
                    PushBaseModel model = AHPushHandler.parseIntentMsg(intent);
                    AHPushMessage msg = AHPushMessage.parse(model.messageId, model.taskId, model.content);
                    parsed = true;
                    onMessageParse(msg);
                } catch (Exception e) {
                    AHPushLog.e(LOG_TAG, "Exception e=" + e.getMessage());
                    // If onMessageParse itself throws, parsed is already true, so the subclass is
                    // not called a second time with null.
                    if (!parsed) {
                        onMessageParse(null);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通知的事件回调
     *
     * @param intent 通知参数
     */
    @Override
    public void onCreate(Context context, Intent intent) {
        super.onCreate(context, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
