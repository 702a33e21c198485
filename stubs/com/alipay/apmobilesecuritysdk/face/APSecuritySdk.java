/* Stand-in for the Alipay device security SDK (outside code): no device tokens without its server, so both are empty. */
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;

public class APSecuritySdk {
    private static APSecuritySdk sInstance;

    public static class TokenResult {
        public String apdidToken = "";
        public String umidToken = "";
    }

    public static synchronized APSecuritySdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new APSecuritySdk();
        }
        return sInstance;
    }

    public TokenResult getTokenResult() {
        return new TokenResult();
    }
}
