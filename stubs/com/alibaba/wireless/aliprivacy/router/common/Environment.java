/* Stand-in for the AliPrivacy SDK's environment (outside code): the application context the core was started with. */
package com.alibaba.wireless.aliprivacy.router.common;

import android.content.Context;

public class Environment {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
