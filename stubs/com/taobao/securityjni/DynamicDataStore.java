/* Stand-in for the SecurityGuard JNI store (outside code): the dynamic data store, kept in the SharedPreferences file "security_guard_dynamic_data" (not encrypted). */
package com.taobao.securityjni;

import android.content.Context;

public class DynamicDataStore {
    private final Context mContext;

    public DynamicDataStore(Context context) {
        mContext = context;
    }

    public int putString(String key, String value) {
        mContext.getSharedPreferences("security_guard_dynamic_data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        return 0;
    }
}
