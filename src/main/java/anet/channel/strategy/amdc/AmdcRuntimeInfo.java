/*
 * Holds process-wide static runtime settings for AMDC: app identity, location, a listener, a
 * context and a timed limit level. setLimit stores a level with an absolute expiry time, and
 * getLimitLevel clears it lazily on read, so no timer is needed.
 */
package anet.channel.strategy.amdc;

import android.content.Context;

import anet.channel.util.ALog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Get the run-time information for AMDC.
 */
public final class AmdcRuntimeInfo {
    private static volatile Context context;
    private static AmdcListener listener;
    public static volatile String appKey;
    public static volatile String appName;
    public static volatile String appVersion;
    public static volatile double latitude;
    public static volatile double longitude;
    private static volatile int limitLevel;
    private static volatile long limitExpireTime;
    private static Map<String, String> params;

    /**
     * Set AMDC limit. Levels outside 0~3 are ignored.
     * 
     * @param level Limit level, 0~3, 0 means no limit
     * @param time Expiration time of limit, in seconds
     */
    public static void setLimit(int level, int time) {
        ALog.i("awcn.AmdcRuntimeInfo", "set amdc limit", null, "level", level, "time", time);
        // An out-of-range level leaves the earlier level and expiry unchanged.
        if (level < 0 || level > 3) {
            return;
        }
        limitLevel = level;
        // 1000L makes the multiplication long, avoiding int overflow; time 60 expires 60000 ms
        // after now.
        limitExpireTime = System.currentTimeMillis() + time * 1000L;
    }

    /**
     * Get the current limit level, resetting it once expired
     */
    public static int getLimitLevel() {
        // Level 0 never expires; a limit set at T for 60 seconds reads as 0 from T+60001 ms.
        if (limitLevel > 0 && (System.currentTimeMillis() - limitExpireTime) > 0) {
            // reset limitLevel
            limitLevel = 0;
            limitExpireTime = 0L;
        }
        return limitLevel;
    }


    public static void setContext(Context context) {
        AmdcRuntimeInfo.context = context;
    }

    public static void setListener(AmdcListener lis) {
        listener = lis;
    }

    public static AmdcListener getListener() {
        return listener;
    }

    public static void setAppInfo(String name, String version, String key) {
        appName = name;
        appVersion = version;
        appKey = key;
    }

    public static synchronized Map<String, String> getParams() {
        // Callers get a copy, so edits to it never reach the stored map.
        return (params == null) ? Collections.<String, String> emptyMap() : new HashMap<String, String>(params);
    }

}
