/*
 * Answers whether the delay switch is on and sends FakeAnrMonitor events for exceptions, broadcast
 * receivers and service connections. The switch is the marker entry that the Orange listener
 * maintains under the files directory. Reporting is gated by MonitorUtils, which checks a second
 * marker once per process and caches the answer. Every method catches Throwable, so a failure here
 * gives false or drops the report instead of reaching the caller.
 */
package com.taobao.fakeanr.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;

import com.taobao.fakeanr.monitor.FakeAnrMonitor;

import java.io.File;

public class ANRUtils {

    public static boolean needDelay(Context context) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // Below API 21 the answer is always false, whatever the marker says.
        if (sdkInt < 21) {//小于5.0
            return false;
        }
        try {
            File filesDir = context.getFilesDir();
            // The marker is checked on every call, so a change made by the listener takes effect
            // at the next call.
            return new File(filesDir, ".fake_anr.txt").exists();
        } catch (Throwable exception) {
            return false;
        }
    }

    public static void reportException(Context context, Class target, Exception e) {
        try {
            String.format("className=%s;componentName=%s;message=%s", target, "exception", e.getMessage());
            if (MonitorUtils.needReportMonitor(context)) {
                // Sends the class name with component "exception"; a null message is passed
                // through as the Message dimension.
                FakeAnrMonitor.commit(target.getName(), "exception", e.getMessage());
            }
        } catch (Throwable exception) {
        }
    }

    public static void reportDelayRegister(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        try {
            String.format("className=%s;componentName=%s;message=%s", broadcastReceiver, "receiver", "");
            if (!MonitorUtils.needReportMonitor(context)) return;
            if (broadcastReceiver != null) {
                // Reports the receiver's runtime class with component "receiver" and an empty
                // message; a null receiver sends nothing.
                FakeAnrMonitor.commit(broadcastReceiver.getClass().getName(), "receiver", "");
            }
        } catch (Throwable e) {
        }
    }

    public static void reportDelayService(Context context, Intent intent, ServiceConnection serviceConnection) {
        try {
            String.format("className=%s;componentName=%s;message=%s", serviceConnection, "service", "");
            if (!MonitorUtils.needReportMonitor(context)) return;
            if (serviceConnection != null) {
                // Same pattern as for receivers: the connection's runtime class is sent with
                // component "service", and a null connection sends nothing.
                FakeAnrMonitor.commit(serviceConnection.getClass().getName(), "service", "");
            }
        } catch (Throwable e) {
        }
    }

    public static final class MonitorUtils {
        /**
         * Null until first asked; after that it holds the marker's state for the rest of the
         * process, so later listener changes apply only in a new process.
         */
        static Boolean needReportMonitor;

        public static boolean needReportMonitor(Context context) {
            try {
                if (needReportMonitor == null) {
                    File filesDir = context.getFilesDir();
                    needReportMonitor = new File(filesDir, ".fake_anr_sample.txt").exists();
                }
                return needReportMonitor == null ? false : needReportMonitor.booleanValue();
            } catch (Throwable exception) {
                return false;
            }
        }
    }
}
