/*
 * Stand-in for the login4android sign-in SDK (outside code): sign-in events go out as local broadcasts
 * (support LocalBroadcastManager) whose action is the LoginAction's name.
 */
package com.taobao.login4android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class LoginBroadcastHelper {

    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (LoginAction action : LoginAction.values()) {
            filter.addAction(action.name());
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
    }

    /** The SDK could not start (no app key): reported as a failed sign-in. */
    public static void sentInitFailBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent(LoginAction.NOTIFY_LOGIN_FAILED.name()));
    }
}
