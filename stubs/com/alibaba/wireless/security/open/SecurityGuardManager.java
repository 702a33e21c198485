/* Stand-in for the SecurityGuard SDK's open entry (outside code): initialises the same store as com.taobao.wireless.security.sdk.SecurityGuardManager. */
package com.alibaba.wireless.security.open;

import android.content.Context;

public class SecurityGuardManager {
    private static final Initializer INITIALIZER = new Initializer();

    public static Initializer getInitializer() {
        return INITIALIZER;
    }

    public static class Initializer {
        /** 0 is success; a null context throws, as the SDK does. */
        public int initialize(Context context) throws SecException {
            if (context == null) {
                throw new SecException("context is null");
            }
            return com.taobao.wireless.security.sdk.SecurityGuardManager.getInitializer().initialize(context);
        }
    }
}
