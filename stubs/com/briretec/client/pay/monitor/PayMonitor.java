/* Stand-in for the app's Alipay pay module (billing service, not part of this build): logs pay
 * bridge calls to logcat. */
package com.briretec.client.pay.monitor;

import android.util.Log;

public class PayMonitor {

    public static void log(String action, String errorCode, String errorMsg, String params) {
        Log.i("PayMonitor", action + " code=" + errorCode + " msg=" + errorMsg + " params=" + params);
    }
}
