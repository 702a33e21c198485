/* Stand-in for the WindVane web container core (outside code): the process-wide container settings. */
package android.taobao.windvane.config;

import android.content.Context;

public class GlobalConfig {
    public static Context context;
    public static EnvEnum env = EnvEnum.ONLINE;
    /** Kind of UC core integration. */
    public static String zType;

    private static final GlobalConfig sInstance = new GlobalConfig();

    public String appKey;
    public String appTag;
    public String appVersion;
    public String ttid;
    public String deviceId;
    private String[] ucsdkappkeySec;
    private UCHASettings ucHASettings;

    public static GlobalConfig getInstance() {
        return sInstance;
    }

    public synchronized void initParams(WVAppParams params) {
        appKey = params.appKey;
        appTag = params.appTag;
        appVersion = params.appVersion;
        ttid = params.ttid;
        deviceId = params.deviceId;
        if (params.ucsdkappkeySec != null) {
            ucsdkappkeySec = params.ucsdkappkeySec;
        }
        ucHASettings = params.ucHASettings;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppTag() {
        return appTag;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getTtid() {
        return ttid;
    }

    public String[] getUcsdkappkeySec() {
        return ucsdkappkeySec;
    }

    public void setUcsdkappkeySec(String[] keys) {
        ucsdkappkeySec = keys;
    }
}
