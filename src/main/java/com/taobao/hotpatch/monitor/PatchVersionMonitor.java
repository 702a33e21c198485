/*
 * Patch version monitor that initializes the batch monitor manager on construction, then records
 * each reported key and version as a trace ID, as crash extra info and as a native crash header.
 */
package com.taobao.hotpatch.monitor;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.android.batchmonitor.BatchMonitorManager;

public class PatchVersionMonitor implements IPatchVersionMonitor {

    public PatchVersionMonitor()
    {
        BatchMonitorManager.getInstance().init();
    }
    @Override
    public void patchVersion(String key, String version) {
        BatchMonitorManager.getInstance().addTraceID(key,version);
        BatchMonitorManager.getInstance().addExtraInfoInCrash(key,version);
        MotuCrashReporter.getInstance().addNativeHeaderInfo(key,version);
    }
}
