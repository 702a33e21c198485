/*
 * Holds the two broadcast actions shared by BasePushParser and PushBroadcastReceiver. It also
 * resolves the portal activity class: homePageClassName when non-empty, otherwise the built-in
 * PortalActivity name.
 */
package com.taobao.selvodor.push;

import android.text.TextUtils;

public class PushNotification {

    public static final String ACTION_PUSH_NOTIFICATION_CLICK = "action.selvodor.push.notification.click";
    public static final String ACTION_PUSH_NOTIFICATION_CANCEL = "action.selvodor.push.notification.cancel";

    public static String getPortActivityClassPath() {
        if(!TextUtils.isEmpty(PushAppProperties.homePageClassName)){
            return PushAppProperties.homePageClassName;
        }else{
            return "com.taobao.selvodor.activity.PortalActivity";
        }
    }
}
