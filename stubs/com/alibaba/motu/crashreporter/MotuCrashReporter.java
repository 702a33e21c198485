/* Stand-in for the Motu crash-report SDK (outside code): keeps what the app hands it and logs it; no crash capture, no upload. */
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

public class MotuCrashReporter {
    private static final String TAG = "MotuCrashReporter";
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public void changeHost(String host) {
        CrashReporter.getInstance().setProperty(new Propertys.Property("HOST", host));
    }

    public boolean enable(Context context, String appId, String appKey, String appVersion, String channel, String userNick, ReporterConfigure configure) {
        CrashReporter reporter = CrashReporter.getInstance();
        reporter.setProperty(new Propertys.Property("APP_ID", appId));
        reporter.setProperty(new Propertys.Property("APP_KEY", appKey));
        reporter.setProperty(new Propertys.Property("APP_VERSION", appVersion));
        reporter.setProperty(new Propertys.Property("CHANNEL", channel));
        reporter.setProperty(new Propertys.Property("USERNICK", userNick));
        Log.i(TAG, "enable " + appId + " " + appVersion + " " + channel);
        return true;
    }

    public void registerLifeCallbacks(Context context) {
    }

    public void setUserNick(String userNick) {
        CrashReporter.getInstance().setProperty(new Propertys.Property("USERNICK", userNick));
    }

    public void setAppVersion(String appVersion) {
        CrashReporter.getInstance().setProperty(new Propertys.Property("APP_VERSION", appVersion));
    }

    public void addNativeHeaderInfo(String key, String value) {
        CrashReporter.getInstance().setProperty(new Propertys.Property(key, value));
    }
}
