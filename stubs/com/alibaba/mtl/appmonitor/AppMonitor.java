/* Stand-in for the AppMonitor SDK (outside code): registrations and commits are logged; nothing is uploaded. */
package com.alibaba.mtl.appmonitor;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

public class AppMonitor {
    private static final String TAG = "AppMonitor";

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        register(module, monitorPoint, measures, null, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        register(module, monitorPoint, measures, dimensions, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions, boolean isCommitDetail) {
        log("register", module, monitorPoint, measures, dimensions);
    }

    /**
     * The sampling rate is ignored here, so every commit is logged. The real AppMonitor uses this
     * rate to sample commits.
     */
    public static void setSampling(int sampling) {
    }

    public static void turnOnRealTimeDebug(Map<String, String> params) {
    }

    private static void log(String kind, String module, String monitorPoint, Object... values) {
        StringBuilder sb = new StringBuilder(kind).append(' ').append(module).append('/').append(monitorPoint);
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        Log.d(TAG, sb.toString());
    }

    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint) {
            log("alarm success", module, monitorPoint);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            log("alarm success", module, monitorPoint, arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            log("alarm fail", module, monitorPoint, errorCode, errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            log("alarm fail", module, monitorPoint, arg, errorCode, errorMsg);
        }
    }

    public static class Counter {
        public static void commit(String module, String monitorPoint, double value) {
            log("counter", module, monitorPoint, value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            log("counter", module, monitorPoint, arg, value);
        }
    }

    public static class Stat {
        private static final Map<String, Long> sBegins = new HashMap<>();

        public static void commit(String module, String monitorPoint, double value) {
            log("stat", module, monitorPoint, value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions, double value) {
            log("stat", module, monitorPoint, dimensions, value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet measures) {
            log("stat", module, monitorPoint, dimensions, measures);
        }

        public static void begin(String module, String monitorPoint, String measure) {
            synchronized (sBegins) {
                sBegins.put(module + "/" + monitorPoint + "/" + measure, SystemClock.elapsedRealtime());
            }
        }

        /** Commits the time since the matching begin, in milliseconds; an end without a begin commits nothing. */
        public static void end(String module, String monitorPoint, String measure) {
            Long begin;
            synchronized (sBegins) {
                begin = sBegins.remove(module + "/" + monitorPoint + "/" + measure);
            }
            if (begin != null) {
                commit(module, monitorPoint, null,
                        MeasureValueSet.create().setValue(measure, SystemClock.elapsedRealtime() - begin));
            }
        }

        /**
         * The module and monitor point are dropped, so the Transaction returned here holds
         * nothing. The real SDK's transaction belongs to that monitor point.
         */
        public static Transaction createTransaction(String module, String monitorPoint) {
            return new Transaction();
        }
    }
}
