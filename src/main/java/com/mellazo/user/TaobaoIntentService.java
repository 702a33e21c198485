/*
 * Receives push callbacks from the Taobao agoo base service: message intents go to
 * AHPushHandler.handlerPushMsg, while error, registration and unregistration callbacks only log
 * the string they receive.
 */
package com.mellazo.user;

import android.content.Context;
import android.content.Intent;

import com.briretec.client.AHPushLog;
import com.briretec.client.handler.AHPushHandler;
import com.taobao.agoo.TaobaoBaseIntentService;

public class TaobaoIntentService extends TaobaoBaseIntentService {

    @Override
    public void onMessage(Context context, Intent intent) {
        AHPushHandler.handlerPushMsg(context, intent);
    }

    @Override
    public void onError(Context context, String s) {
        AHPushLog.d("onError->s=" + s);
    }

    @Override
    public void onRegistered(Context context, String s) {
        AHPushLog.d("onRegistered->s=" + s);
    }

    @Override
    public void onUnregistered(Context context, String s) {
        AHPushLog.d("onUnregistered->s=" + s);
    }

}
