/* Stand-in for the Motu crash-report SDK (outside code): the properties that a crash report would carry. */
package com.alibaba.motu.crashreporter;

import java.util.HashMap;
import java.util.Map;

public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    /** Read by reflection (CrashReporterManager.setNativeVersionInfo). */
    private final CatcherManager mCatcherManager = new CatcherManager();
    private final Map<String, String> mProperties = new HashMap<>();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void setProperty(Propertys.Property property) {
        if (property != null && property.name != null) {
            mProperties.put(property.name, property.value);
        }
    }
}
