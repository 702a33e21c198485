/*
 * Stand-in for the AliUser sign-in SDK (outside code): sends its broadcasts. LoginAction events go out
 * under the action's name with "isSuccess", "errorCode", "message", "desc" and the given extras; plain
 * intents go out as they are. Both are local broadcasts (support LocalBroadcastManager).
 */
package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.Map;

public class BroadCastHelper {

    public static void sendBroadcast(LoginAction action, boolean isSuccess, int errorCode, String message,
                                     Map<String, String> extras, String desc) {
        Intent intent = new Intent(action.name());
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("message", message);
        intent.putExtra("desc", desc);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        sendLocalBroadCast(intent);
    }

    public static void sendLocalBroadCast(Intent intent) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
