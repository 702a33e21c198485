/*
 * Forwards alarms, counters, stats, timings and metric registrations to AppMonitor, and trace logs
 * to the TraceLog singleton. init() must run first: it sets the debug flag and initialises
 * TraceLog, which log() relies on. The object-based commits send nothing when the debug flag is
 * set or the object is null or invalid, so a debug build reports no metrics; logging does not look
 * at the flag.
 */
package com.briretec.client.monitor;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.briretec.client.tracelog.TraceLog;

import java.util.List;

public class AHMonitor {

    /**
     * Static and unset until init(), so it reads false before then and metrics are sent.
     */
    private static boolean isDebug;

    public static void init(Application application, boolean isDebug){
        AHMonitor.isDebug = isDebug;
        TraceLog.getInstance().init(application);
    }

    public static void commitSuccess(AHMAlarm alarm){
        if(!isDebug && alarm != null && alarm.valid()){
            AppMonitor.Alarm.commitSuccess(alarm.module, alarm.monitorPoint, alarm.getExtensions());
        }
    }

    /**
     * Unlike the object overload, this one checks only that both names are non-empty and ignores
     * the debug flag; the string form of commitFail works the same way.
     */
    public static void commitSuccess(String module, String monitorPoint){
        if(!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)){
            AppMonitor.Alarm.commitSuccess(module, monitorPoint);
        }
    }

    public static void commitFail(AHMAlarm alarm){
        if(!isDebug && alarm != null && alarm.valid()){
            AppMonitor.Alarm.commitFail(alarm.module, alarm.monitorPoint, alarm.getExtensions(), alarm.errorCode, alarm.errorMsg);
        }
    }

    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg){
        if(!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)){
            AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
        }
    }

    public static void commitCount(AHMCount count){
        if(!isDebug && count != null && count.valid()){
            AppMonitor.Counter.commit(count.module, count.monitorPoint, count.getExtensions(), count.value);
        }
    }

    public static void commitStat(AHMStat stat){
        if(!isDebug && stat != null && stat.valid()){
            AppMonitor.Stat.commit(stat.module, stat.monitorPoint,
                    DimensionValueSet.fromStringMap(stat.dimensionValues),
                    MeasureValueSet.fromStringMap(stat.measureValues));
        }
    }

    /**
     * Both begin and end are skipped in debug mode, so neither half of a pair is sent.
     */
    public static void begin(String page, String tag, String name){
        if(!isDebug) {
            AppMonitor.Stat.begin(page, tag, name);
        }
    }

    public static void end(String page, String tag, String name){
        if(!isDebug) {
            AppMonitor.Stat.end(page, tag, name);
        }
    }

    /**
     * The four strings fill domain, bizDomain, action and result of the record, in that order.
     */
    public static void log(String tlogDomain, String businessId, String status, String log){
        log(new AHMLog(tlogDomain, businessId, status, log));
    }

    public static void register(String module, String monitorPoint, MeasureSet measureSet){
        if(!isDebug && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint) && measureSet != null){
            AppMonitor.register(module, monitorPoint, measureSet);
        }

    }

    public static void register(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet){
        if(!isDebug && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint) && measureSet != null && dimensionSet != null){
            AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
        }
    }

    /**
     * Builds the sets from name lists: nothing happens in debug mode or with no measures; with
     * measures ["cost"] and no dimensions it calls the measure-only overload, otherwise it adds
     * each dimension too. The overloads still check the names. Any throwable is caught and
     * printed, so a failure while building or registering does not reach the caller.
     */
    public static void register(String module, String monitorPoint, List<String> measures, List<String> dimensions) {
        try{
            if(isDebug) return;
            if(measures == null || measures.size() <= 0) return;


            MeasureSet measureSet = MeasureSet.create();
            for(int i = 0; i < measures.size(); i++){
                measureSet.addMeasure(measures.get(i));
            }

            if(dimensions == null || dimensions.size() == 0){
                AHMonitor.register(module, monitorPoint, measureSet);
            }else{
                DimensionSet dimensionSet = DimensionSet.create();
                for(int i = 0; i < dimensions.size(); i++){
                    dimensionSet.addDimension(dimensions.get(i));
                }

                AHMonitor.register(module, monitorPoint, measureSet, dimensionSet);
            }
        }catch (Throwable throwable){
               throwable.printStackTrace();
        }
    }

    /**
     * Passed on without a valid() check or the debug flag.
     */
    public static void log(AHMLog log){
        TraceLog.getInstance().addLog(log);
    }

}
