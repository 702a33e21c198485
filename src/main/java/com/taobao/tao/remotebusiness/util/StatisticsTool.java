/*
 * Registers monitor points with AppMonitor and commits their statistics, converting plain Java
 * sets and maps into the library's measure and dimension types. onRegister declares which measure
 * and dimension names a module and monitor point carry, and onCommit then sends values keyed by
 * those names. Both methods catch every Throwable and log it, so a monitoring failure never
 * reaches the caller.
 */
package com.taobao.tao.remotebusiness.util;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;
import java.util.Set;

import mtopsdk.common.util.TBSdkLog;

/**
 * Statistics tool
 *
 */
public class StatisticsTool {

    private static final String TAG = "mtop.rb-StatisticsTool";
    public static final String STATS_MODULE_MTOPRB = "mtoprb";
    public static final String STATS_MONITOR_POINT_SESSION_INVALID = "SessionInvalid";


    public static void onRegister(String module, String monitorPoint, Set<String> measureValueSet, Set<String> dimensionValueSet, boolean isCommitDetail) {
        try {
            MeasureSet mSet = null;
            // A null measure set leaves mSet null, so the point is registered with dimensions
            // only.
            if (measureValueSet != null) {
                mSet = MeasureSet.create(measureValueSet);
            }
            DimensionSet dSet = DimensionSet.create(dimensionValueSet);

            AppMonitor.register(module, monitorPoint, mSet, dSet, isCommitDetail);

            // The guard skips building the log string when debug logging is off.
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "onRegister called. module=" + module + ",monitorPoint=" + monitorPoint);
            }
        } catch (Throwable throwable) {
            TBSdkLog.e(TAG, "call appmonitor register failed.", throwable);
        }
    }

    public static void onCommit(String module, String monitorPoint, Map<String, Double> measureValueMap, Map<String, String> dimensionValueMap) {
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setMap(dimensionValueMap);

            MeasureValueSet measureValueSet = null;
            if (measureValueMap != null) {
                measureValueSet = MeasureValueSet.create();
                Set<Map.Entry<String, Double>> entrySet = measureValueMap.entrySet();
                for (Map.Entry<String, Double> entry : entrySet) {
                    // A null Double value throws here, which the catch below logs, and the whole
                    // commit is then skipped.
                    measureValueSet.setValue(entry.getKey(), entry.getValue().doubleValue());
                }
            }

            // measureValueSet is null when no measure map was given, so only dimensions are sent.
            AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "onCommit called. module=" + module + ",monitorPoint=" + monitorPoint);
            }

        } catch (Throwable throwable) {
            TBSdkLog.e(TAG, "call appmonitor Stat.commit failed.", throwable);
        }
    }
}
