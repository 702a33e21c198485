/*
 * Reports whether the channel is enabled as an AppMonitorAdapter count, at most once per 24 hours
 * and from the main process only. It runs on the shared scheduled executor and keeps the last
 * report time in the ACCS_SDK preferences.
 */
package com.taobao.accs.ut;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.common.ThreadPoolExecutorFactory;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.AppMonitorAdapter;
import com.taobao.accs.utl.UtilityImpl;

public class MonitorReporter {

    private static final String TAG = "MonitorReporter";

    public static void monitorChannelEnabled(final boolean enabled) {
        ThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Context context = GlobalClientInfo.getContext();
                try {
                    // Other processes skip both the commit and the timestamp write.
                    if (UtilityImpl.isMainProcess(context)) {
                        SharedPreferences sp = context.getSharedPreferences("ACCS_SDK", Context.MODE_MULTI_PROCESS);
                        // The stored time defaults to 0, so the first call always reports: now
                        // minus 0 exceeds 86,400,000 ms.
                        long lastReportTime = sp.getLong("monitor_channel_enabled", 0);
                        long now = System.currentTimeMillis();
                        // report at most once a day, or again if the clock went backwards
                        if (now - lastReportTime > 24 * 60 * 60 * 1000 || now < lastReportTime) {
                            AppMonitorAdapter.commitCount("accs", "channel_enabled", String.valueOf(enabled), 0.0);
                            sp.edit().putLong("monitor_channel_enabled", now).apply();
                        }
                    }
                } catch (Throwable e) {
                    // Any failure is logged and dropped rather than thrown into the executor
                    // thread.
                    ALog.e(TAG, "monitorChannelEnabled", e);
                }
            }
        });
    }
}
