/* Stand-in for the ACCS push SDK (outside code): the SDK's global context and service registry. */
package com.taobao.accs.client;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class GlobalClientInfo {
    public static Context mContext;
    private static GlobalClientInfo sInstance;
    private final ConcurrentHashMap<String, String> services = new ConcurrentHashMap<>();

    public static Context getContext() {
        return mContext;
    }

    public static synchronized GlobalClientInfo getInstance(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
        if (sInstance == null) {
            sInstance = new GlobalClientInfo();
        }
        return sInstance;
    }

    /** Maps an ACCS service id to the class name of the service that receives its data. */
    public void registerService(String serviceId, String className) {
        services.put(serviceId, className);
    }
}
