/*
 * Stand-in for the SecurityGuard SDK (outside code). Its static data store holds what the user or a
 * test wrote into the SharedPreferences file "security_guard_static_data": app keys under
 * "appkey_<index>", extra data under "extra_<key>". The stand-in makes up no key: a missing entry
 * reads as null, and whatever needs it keeps failing until one is provided.
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {
    private static final String STATIC_DATA_PREFS = "security_guard_static_data";
    private static SecurityGuardManager sInstance;

    private final Context mContext;

    private SecurityGuardManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new SecurityGuardManager(context);
        }
        return sInstance;
    }

    public static Initializer getInitializer() {
        return Initializer.INSTANCE;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index) {
                return read("appkey_" + index);
            }

            @Override
            public String getExtraData(String key) {
                return read("extra_" + key);
            }
        };
    }

    private String read(String name) {
        return mContext.getSharedPreferences(STATIC_DATA_PREFS, Context.MODE_PRIVATE).getString(name, null);
    }

    public static class Initializer {
        static final Initializer INSTANCE = new Initializer();

        /** Makes the manager for this context; 0 is success. */
        public int initialize(Context context) {
            return getInstance(context) != null ? 0 : -1;
        }
    }
}
