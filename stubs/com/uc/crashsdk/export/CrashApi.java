/* Stand-in for the UC native crash SDK (outside code): keeps the version info; no native crash capture. */
package com.uc.crashsdk.export;

public class CrashApi {
    private VersionInfo mVersionInfo;

    /** Called by reflection (CrashReporterManager.setNativeVersionInfo). */
    public boolean updateVersionInfo(VersionInfo versionInfo) {
        mVersionInfo = versionInfo;
        return versionInfo != null;
    }
}
