/*
 * Stand-in for the Agoo push SDK (outside code): handles a vendor notification click. The click intent
 * carries the Agoo message extras ("id", "task_id", "body"); onCreate and onNewIntent hand it to
 * onMessage.
 */
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;

public abstract class BaseNotifyClick {

    public abstract void onMessage(Intent intent);

    public void onCreate(Context context, Intent intent) {
        onMessage(intent);
    }

    public void onNewIntent(Intent intent) {
        onMessage(intent);
    }
}
