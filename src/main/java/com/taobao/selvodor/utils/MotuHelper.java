package com.taobao.selvodor.utils;

import android.support.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton wrapper around AppMonitor. Every commit, begin and end call does nothing while the
 * static switch is off.
 */
public class MotuHelper {
    private static MotuHelper mHelper = new MotuHelper();

    public static final String HOME_MODULE_NAME = "Page_Home";
    public static final String HOME_MONITOR_NAME = "time";
    public static final String LOAD_DATA_TIME = "load_data_time";

    public static final String SEARCH_MODULE_NAME = "Page_Search";
    public static final String SEARCH_RESULT_MODULE_NAME = "Page_Search_Result";
    public static final String SPU_SEARCH_RESULT_MODULE_NAME = "Page_Spu_Search_Result";
    public static final String SEARCH_MONITOR_NAME = "consume_time";
    public static final String SEARCH_JUMP_TIME = "jump_time";

    public static final String SPLASH_MODULE_NAME = "Page_Splash";
    public static final String SPLASH_MONITOR_NAME = "time";

    public static final String LOCATION_MODULE_NAME = "Page_LocationManager";
    public static final String LOCATION_MONITOR_NAME = "time";
    public static final String DO_PAY = "doPay";
    public static final String BUILD_PAY = "buildPay";
    public static final String GET_LAT_LONT = "sysLoc";

    public static final String NET_WORK_MODULE = "Network";
    public static final String API = "api";
    public static final String TAKE_TIME = "takeTime";
    public static final String DATA_SIZE = "dataSize";
    public static final String NET_WORK_TIME = "net_work_time";
    public static final String LOCATE = "Locating";
    public static final String GET_ADDRESS = "GetAddress";

 public static final String PAY = "pay";

    public static final String PERFORMANCE = "performance";
    public static final String QUICK_PAY = "QuickPay";
    public static final String LOGIN = "Login";
    public static final String WW_LOGIN = "WWLogin";
    public static final String OPEN_IM_LOGIN = "OpenImLogin";
    public static final String MTOP_API = "mtopApi";
    public static final String EMPTY_DATA_ERROR_CODE = "-1";



    /**
     * This is static, so setOnOff on the shared instance changes it for the whole process. If it
     * is false when initMotu runs, nothing is registered.
     */
    private static boolean isOpen=true;

    private MotuHelper() {
    }

    /**
     * Registers the measure names that Stat commits use for each module and monitor point pair. It
     * must run with the switch on for those pairs to be known.
     */
    public void initMotu() {
        if (isOpen) {
            // appKey and channelId are only logged here; nothing below uses them.
            String appKey = GetAppKeyFromSecurity.getAppKey(0);
            TaoLog.Logd("", "------------------>appKey=" + appKey);
            String channelId = GlobalConfig.getTTID();
            TaoLog.Logd("", "------------------>channelId=" + channelId);
            MeasureSet splashMeasureSet = MeasureSet.create();
            splashMeasureSet.addMeasure("load_time");
            splashMeasureSet.addMeasure("load_time_before_handler");
                MeasureSet locationMeasureSet = MeasureSet.create();
                locationMeasureSet.addMeasure("locate_time");
                locationMeasureSet.addMeasure("locate_amap_time");
                locationMeasureSet.addMeasure("locate_server_time");
            MeasureSet measure = MeasureSet.create();
            measure.addMeasure("network_time");
            measure.addMeasure("healthtop_time");
            measure.addMeasure("expert_time");
            measure.addMeasure("divider_time");
            measure.addMeasure("process_up_data_time");
            measure.addMeasure("process_down_data_time");
            measure.addMeasure("ad_time");
            measure.addMeasure("fd_time");
            measure.addMeasure("nearby_time");
            measure.addMeasure("category_time");
            measure.addMeasure("sales_time");
            // Splash, home and location all use the monitor point name "time" and are told apart
            // only by module name.
            AppMonitor.register(SPLASH_MODULE_NAME, SPLASH_MONITOR_NAME, splashMeasureSet, null);
            AppMonitor.register(HOME_MODULE_NAME, HOME_MONITOR_NAME, measure, null);
            AppMonitor.register(LOCATION_MODULE_NAME, LOCATION_MONITOR_NAME, locationMeasureSet, null);

            MeasureSet searchMeasure = MeasureSet.create();
            searchMeasure.addMeasure(SEARCH_JUMP_TIME);
            searchMeasure.addMeasure(NET_WORK_TIME);
            searchMeasure.addMeasure(LOAD_DATA_TIME);

            // One measure set is registered under three modules, so all three search pages accept
            // exactly the same three measures.
            AppMonitor.register(SEARCH_MODULE_NAME, SEARCH_MONITOR_NAME, searchMeasure, null);
            AppMonitor.register(SEARCH_RESULT_MODULE_NAME, SEARCH_MONITOR_NAME, searchMeasure, null);
            AppMonitor.register(SPU_SEARCH_RESULT_MODULE_NAME, SEARCH_MONITOR_NAME, searchMeasure, null);

            MeasureSet netWorkMeasureSet = MeasureSet.create();
            netWorkMeasureSet.addMeasure(TAKE_TIME);
            netWorkMeasureSet.addMeasure(DATA_SIZE);

            DimensionSet dimensions = DimensionSet.create();
            dimensions.addDimension(API);

            // Here the module is "performance" and the monitor point is "Network". This is the
            // only registration with a dimension, so its commits need a DimensionValueSet keyed by
            // "api".
            AppMonitor.register(PERFORMANCE, NET_WORK_MODULE, netWorkMeasureSet, dimensions);

            // Debug builds only: sampling is set to 10000 and records are sent to the real-time
            // debug endpoint.
            if (GlobalConfig.isDebug()) {
                AppMonitor.setSampling(10000);
                Map<String,String> env = new HashMap<String, String>();
                env.put("debug_api_url", "http://monitor-upload.example/online/UploadRecords.do");
                env.put("debug_key", "selvodor_android");
                env.put("debug_sampling_option", "true");
                AppMonitor.turnOnRealTimeDebug(env);
            }
        }
    }

    public static MotuHelper getInstance() {
        return mHelper;
    }

    public boolean isOnOff() {
        return isOpen;
    }

    /**
     * This writes the static field, so every holder of the helper sees the change.
     */
    public void setOnOff(boolean onOff) {
        this.isOpen=onOff;
    }

    public void counterCommit(String module, String monitorPoint, double value) {
        if (isOpen) {
            AppMonitor.Counter.commit(module, monitorPoint, value);
        }
    }

    public void commit(String module, String monitorPoint, String arg, double value) {
        if (isOpen) {
            AppMonitor.Counter.commit(module, monitorPoint, arg, value);
        }
    }

    public void commitSuccess(String module, String monitorPoint) {
        if (isOpen) {
            AppMonitor.Alarm.commitSuccess(module, monitorPoint);
        }
    }

    public void commitSuccess(String module, String monitorPoint, String arg) {
        if (isOpen) {
            AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
        }
    }

    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        if (isOpen) {
            AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
        }
    }
    public void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        if (isOpen) {
            AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
        }
    }

    public void commit(String module, String monitorPoint, DimensionValueSet dimensions, double value) {
        if ( isOpen){
            AppMonitor.Stat.commit(module,monitorPoint, dimensions,value);
        }
    }

    public void commit(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet value) {
        if (isOpen) {
            AppMonitor.Stat.commit(module, monitorPoint, dimensions, value);
        }
    }

    public void stateCommit(String module, String monitorPoint, double value){
        if(isOpen){
            AppMonitor.Stat.commit(module,monitorPoint,value);
        }
    }

    public void begin(String module, String monitorPoint, String measureName) {
        if (isOpen)
            AppMonitor.Stat.begin(module,monitorPoint, measureName);
    }

    public void end(String module, String monitorPoint, String measureName) {
        if (isOpen)
            AppMonitor.Stat.end(module,monitorPoint, measureName);
    }

    /**
     * Returns null while the switch is off, so callers must check before using the transaction.
     */
    public Transaction createTransaction(String module, String monitorPoint) {
        Transaction transaction=null;
        if (isOpen)
            transaction=AppMonitor.Stat.createTransaction(module,monitorPoint);
        return  transaction;
    }
    /**
     * Never null. A null business gives "". Otherwise the result is name and version, e.g.
     * "mtop.x" with version "1.0" gives "mtop.x&v=1.0".
     */
    @NonNull
    public static String getMtopArgs(RemoteBusiness remoteBusiness) {
        String apiName = "";
        if (remoteBusiness != null) {
            apiName = remoteBusiness.getApiName() + "&v=" + remoteBusiness.getApiVersion();
        }
        return apiName;
    }
}
