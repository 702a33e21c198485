/* Stand-in for the Motu crash-report SDK (outside code): holds the native crash SDK's API object. */
package com.alibaba.motu.crashreporter;

import com.uc.crashsdk.export.CrashApi;

public class CatcherManager {
    /** Read by reflection (CrashReporterManager.setNativeVersionInfo). */
    private final CrashApi mCrashApi = new CrashApi();
}
