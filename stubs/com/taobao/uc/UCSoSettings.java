/* Stand-in for the UC WebView core's download settings (outside code, the UC core is not rebuilt): the urls of
 * the core's native library builds, kept; no core is downloaded, the web pages use the platform WebView. */
package com.taobao.uc;

public class UCSoSettings {
    private static final UCSoSettings sInstance = new UCSoSettings();
    private String release64, release32, debug64, debug32;

    public static UCSoSettings getInstance() {
        return sInstance;
    }

    public UCSoSettings setUCCoreRelease64(String url) {
        release64 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease32(String url) {
        release32 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug64(String url) {
        debug64 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug32(String url) {
        debug32 = url;
        return this;
    }
}
