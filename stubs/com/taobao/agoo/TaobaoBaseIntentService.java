/*
 * Stand-in for the Agoo push SDK (outside code): the base of the app's message service. Agoo delivers
 * by starting the service with an intent: a message carries "id", "task_id" and "body" (command
 * "message", the default); command "registration", "unregistered" or "error" carries "registration_id"
 * or "error" instead.
 */
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoBaseIntentService extends IntentService {

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    public abstract void onMessage(Context context, Intent intent);

    public abstract void onError(Context context, String error);

    public abstract void onRegistered(Context context, String registrationId);

    public abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra("command");
        if ("registration".equals(command)) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        } else if ("unregistered".equals(command)) {
            onUnregistered(this, intent.getStringExtra("registration_id"));
        } else if ("error".equals(command)) {
            onError(this, intent.getStringExtra("error"));
        } else {
            onMessage(this, intent);
        }
    }
}
