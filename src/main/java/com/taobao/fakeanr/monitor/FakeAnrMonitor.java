/*
 * Reports fake-ANR events as AppMonitor statistics under one module and monitor point, with three
 * dimensions and no measures. commit sends an event at once when doRegister has already run, and
 * otherwise queues it in a shared list. doRegister registers the dimension layout, raises the
 * flag, then sends the queued events in insertion order and empties the list. The list is guarded
 * by its own lock, and the flag is volatile so commits on other threads see it once it is set.
 */
package com.taobao.fakeanr.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.List;

public class FakeAnrMonitor {
    private static final String MODULE = "delay_anr";
    private static final String MODULE_POINT = "statics";
    /**
     * Starts false; only doRegister sets it, and nothing in this class resets it.
     */
    private static volatile boolean registered;
    private static final List<DimensionValueSet> DIMENSION_VALUE_SETS = new ArrayList<DimensionValueSet>();

    public static void commit(String clsName, String istance, String message) {
        DimensionValueSet dimension = DimensionValueSet.create()
                .setValue("ClassName", clsName)
                .setValue("ComponentName", istance)
                .setValue("Message", message);
        if (registered) {
            AppMonitor.Stat.commit(MODULE, MODULE_POINT, dimension, MeasureValueSet.create());
        } else {
            // 未注册前先缓存，注册后统一上报
            synchronized (DIMENSION_VALUE_SETS) {
                // Queued events keep their order, because the flush walks the list from the front.
                DIMENSION_VALUE_SETS.add(dimension);
            }
        }

    }


    public static void doRegister() {
        DimensionSet dimension = DimensionSet.create()
                .addDimension("ClassName")
                .addDimension("ComponentName")
                .addDimension("Message");
        // Registration happens before the flag is raised, so no direct commit reaches AppMonitor
        // ahead of its dimension layout.
        AppMonitor.register(MODULE, MODULE_POINT, MeasureSet.create(), dimension);
        registered = true;
        doReportCacheMonitor();
    }

    private static void doReportCacheMonitor() {
        synchronized(DIMENSION_VALUE_SETS) {
            if (DIMENSION_VALUE_SETS.size() == 0) {
                return;
            }
            // One empty measure set is shared by every queued event, matching the empty MeasureSet
            // registered for this point.
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            for (DimensionValueSet dimensionValueSet : DIMENSION_VALUE_SETS) {
                AppMonitor.Stat.commit("delay_anr", "statics", dimensionValueSet, measureValueSet);
            }

            DIMENSION_VALUE_SETS.clear();
        }
    }
}
