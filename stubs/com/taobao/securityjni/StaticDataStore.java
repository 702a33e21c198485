/* Stand-in for the SecurityGuard JNI store (outside code): the same static data store as SecurityGuardManager. */
package com.taobao.securityjni;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class StaticDataStore {
    private final Context mContext;

    public StaticDataStore(Context context) {
        mContext = context;
    }

    public String getExtraData(String key) {
        return SecurityGuardManager.getInstance(mContext).getStaticDataStoreComp().getExtraData(key);
    }
}
