/*
 * Registers page and network monitor points with AppMonitor and forwards counter, alarm and stat
 * commits to it, through one eager singleton. initMotu builds the measure sets, registers them,
 * sets up MonitorLogHelper and starts tracking resumed activities. Each forwarding method first
 * checks the static isOpen switch and does nothing while it is off. The commitFail overloads also
 * send a monitor log entry that carries the user, the top activity, a timestamp and a recently
 * resumed activity name taken from sResumeQueue.
 */
package com.taobao.selvodor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.monitor.MonitorStreamManager;
import com.taobao.selvodor.monitor.helper.MonitorLogHelper;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.login4android.Login;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MotuHelper {

    /**
     * Created eagerly when the class loads; with the private constructor this is the only instance
     * handed out by getInstance.
     */
    private static MotuHelper mHelper = new MotuHelper();

    public static final String SEARCH_MODULE_NAME = "Page_Search";

    public static final String HOME_MODULE_NAME = "Page_Home";

    public static final String SPLASH_MODULE_NAME = "Page_Splash";

    /**
     * Static switch, on by default, read by initMotu and by every forwarding method; setOnOff
     * changes it for all callers at once.
     */
    private static boolean isOpen = true;

    public static final String HOME_MONITOR_NAME = "time";

    public static final String SEARCH_MONITOR_NAME = "consume_time";

    public static final String SPLASH_MONITOR_NAME = "time";

    public static final String SEARCH_JUMP_TIME = "jump_time";

    public static final String NET_WORK_TIME = "net_work_time";

    public static final String LOAD_DATA_TIME = "load_data_time";

    public static final String EMPTY_DATA_ERROR_CODE = "-1";

    public static final String LOCATION_MODULE_NAME = "Page_LocationManager";

    public static final String LOCATION_MONITOR_NAME = "time";

    /**
     * Keeps at most two class names of recently resumed activities, trimmed in onActivityResumed.
     * peek returns the older one, which is the page shown before the current one and is reported
     * as START_FROM.
     */
    private static Queue<String> sResumeQueue = new ConcurrentLinkedQueue<String>();

    public static final String SEARCH_RESULT_MODULE_NAME = "Page_Search_Result";

    public static final String SPU_SEARCH_RESULT_MODULE_NAME = "Page_Spu_Search_Result";

    public static final String GET_LAT_LONT = "sysLoc";
    public static final String GET_ADDRESS = "GetAddress";
    public static final String LOCATE = "Locating";
    public static final String LOGIN = "Login";
    public static final String OPEN_IM_LOGIN = "OpenImLogin";
    public static final String WW_LOGIN = "WWLogin";
    public static final String QUICK_PAY = "QuickPay";
    public static final String INTELLIGENT_CARE_MODULE = "IntelligentCare";
    public static final String DIABETES_PLUS = "DiabetesPlus";

    public static final String BUILD_PAY = "buildPay";
    public static final String PAY = "pay";
    public static final String DO_PAY = "doPay";


    // Network
    // 对外服务的mtop服务，用来记录请求回包的耗时和包大小
    public static final String NET_WORK_MODULE = "Network";

    // 对外服务的mtop服务名, 用来记录请求回包的耗时和包大小
    public static final String MTOP_API = "mtopApi";

    // 时间监控， 对外服务的mtop服务，用来记录请求回包的耗时和包大小
    public static final String TAKE_TIME = "takeTime";

    // 大小监控， 对外服务的mtop服务，用来记录请求回包的耗时和包大小
    public static final String DATA_SIZE = "dataSize";

    public static final String API = "api";



    public static final String PAGE_ROUTE = "PAGE_ROUTE";
    public static final String PAGE_ROUTE_ERROR = "pageRouteError";

    public static final String PERFORMANCE = "performance";

    /**
     * Private so that mHelper stays the only instance.
     */
    private MotuHelper() {
    }

    public void initMotu() {
        // When the switch is off, nothing is registered and the lifecycle callback is never
        // installed. If the switch is turned on later, sResumeQueue stays empty and failure logs
        // show "START_FROM null".
        if (!isOpen) {
            return;
        }

        // Logs the app key and channel id for debugging only; neither value is used further here.
        TaoLog.Logd("", "------------------>appKey=" + GetAppKeyFromSecurity.getAppKey(0));
        TaoLog.Logd("", "------------------>channelId=" + GlobalConfig.getTTID());

        // The splash point records two load durations under the "time" monitor point.
        MeasureSet splashMeasureSet = MeasureSet.create();
        splashMeasureSet.addMeasure("load_time");
        splashMeasureSet.addMeasure("load_time_before_handler");

        // Location measures cover the whole locate time plus the timing of a single request for
        // each of the two lookups that make up a locate.
        MeasureSet locationinfoMeasureSet = MeasureSet.create();
        locationinfoMeasureSet.addMeasure("locate_time");//定位耗时
        locationinfoMeasureSet.addMeasure("locate_amap_time");//amap定位请求一次的耗时时间
        locationinfoMeasureSet.addMeasure("locate_server_time");//geopoint逆向地址请求一次的耗时时间

        // The home page point covers network time, the processing time for the upper and lower
        // data parts, and the set-up times of the individual sections.
        MeasureSet homeMeasureSet = MeasureSet.create();
        homeMeasureSet.addMeasure("network_time"); // 网络获取的耗时
        homeMeasureSet.addMeasure("healthtop_time");
        homeMeasureSet.addMeasure("expert_time");
        homeMeasureSet.addMeasure("divider_time");
        homeMeasureSet.addMeasure("process_up_data_time"); // 首页上部分的数据
        // 处理耗时
        homeMeasureSet.addMeasure("process_down_data_time"); // 首页下部分的数据
        // 处理耗时
        homeMeasureSet.addMeasure("ad_time");
        homeMeasureSet.addMeasure("fd_time");
        homeMeasureSet.addMeasure("nearby_time");
        homeMeasureSet.addMeasure("category_time"); // 商城分类初始化耗时
        homeMeasureSet.addMeasure("sales_time"); // 爆款分类初始化耗时

        // Each call binds a module name and a monitor point to a measure set. A null dimension set
        // means commits to these points carry no dimensions.
        AppMonitor.register(SPLASH_MODULE_NAME, SPLASH_MONITOR_NAME, splashMeasureSet, null);
        AppMonitor.register(HOME_MODULE_NAME, HOME_MONITOR_NAME, homeMeasureSet, null);
        AppMonitor.register(LOCATION_MODULE_NAME, LOCATION_MONITOR_NAME, locationinfoMeasureSet, null);

        MeasureSet homeSearchMeasureSet = MeasureSet.create();
        homeSearchMeasureSet.addMeasure(SEARCH_JUMP_TIME);
        homeSearchMeasureSet.addMeasure(NET_WORK_TIME);
        homeSearchMeasureSet.addMeasure(LOAD_DATA_TIME);

        // One MeasureSet object is shared by the three search modules, so each of them exposes
        // jump_time, net_work_time and load_data_time under "consume_time".
        AppMonitor.register(SEARCH_MODULE_NAME, SEARCH_MONITOR_NAME, homeSearchMeasureSet, null);
        AppMonitor.register(SEARCH_RESULT_MODULE_NAME, SEARCH_MONITOR_NAME, homeSearchMeasureSet, null);

        AppMonitor.register(SPU_SEARCH_RESULT_MODULE_NAME, SEARCH_MONITOR_NAME, homeSearchMeasureSet, null);

        // 网络请求的调试， 包的大小和耗时
        MeasureSet networkMeasureSet = MeasureSet.create();
        networkMeasureSet.addMeasure(TAKE_TIME);
        networkMeasureSet.addMeasure(DATA_SIZE);
        // The network point has a single "api" dimension, so takeTime and dataSize can be split
        // per API, for example with the getMtopArgs string as the value.
        DimensionSet networkDimensionSet = DimensionSet.create();
        networkDimensionSet.addDimension(API);

        // The module is PERFORMANCE and the point is NET_WORK_MODULE. Callers must commit with
        // "performance" as the monitor and "Network" as the point, or the commit will not match
        // this registration.
        AppMonitor.register(PERFORMANCE, NET_WORK_MODULE, networkMeasureSet, networkDimensionSet);

        // Only debug builds change the sampling rate and switch on real-time debug upload, using
        // the extras map built below.
        if (GlobalConfig.isDebug()) {
            AppMonitor.setSampling(10000);

            HashMap<String, String> extras = new HashMap<>();
            extras.put("debug_api_url", "http://monitor.example/online/UploadRecords.do");
            extras.put("debug_key", "DEBUG_KEY_PLACEHOLDER");
            extras.put("debug_sampling_option", "true");
            AppMonitor.turnOnRealTimeDebug(extras);
        }

        // Must run before any commitFail, because commitMonitorLog hands its bundles to
        // MonitorLogHelper.
        MonitorLogHelper.init(GlobalConfig.getApplication());

        // Registered last and only on the enabled path, so resumed activities are tracked only
        // after a successful init.
        registerActivityLifecycle();
    }

    public static MotuHelper getInstance() {
        return mHelper;
    }

    public boolean isOnOff() {
        return isOpen;
    }

    public void setOnOff(boolean onOff) {
        isOpen = onOff;
    }

    /**
     * A counter commit with no dimension, adding arg to the point.
     */
    public void counterCommit(String monitor, String monitorPoint, double arg) {
        if (!isOpen) {
            return;
        }

        AppMonitor.Counter.commit(monitor, monitorPoint, arg);
    }

    /**
     * A counter commit that tags the value with a single dimension string.
     */
    public void commit(String monitor, String monitorPoint, String dimensionValue, double value) {
        if (!isOpen) {
            return;
        }
        AppMonitor.Counter.commit(monitor, monitorPoint, dimensionValue, value);
    }

    /**
     * Records a successful alarm. The overload below also attaches a dimension string.
     */
    public void commitSuccess(String monitor, String monitorPoint) {
        if (!isOpen) {
            return;
        }
        AppMonitor.Alarm.commitSuccess(monitor, monitorPoint);
    }

    public void commitSuccess(String monitor, String monitorPoint, String dimensionValueSet) {
        if (!isOpen) {
            return;
        }
        AppMonitor.Alarm.commitSuccess(monitor, monitorPoint, dimensionValueSet);
    }

    /**
     * Besides the alarm, a log entry is written with monitorPoint as MODULE and arg as BUSINESS.
     * For example, commitFail("Page_Home", "Login", "x.api&v=1.0", "timeout") gives the content
     * "x.api&v=1.0\ntimeout\n".
     */
    public void commitFail(String monitor, String monitorPoint, String arg, String errorMsg) {
        if (!isOpen) {
            return;
        }
        AppMonitor.Alarm.commitFail(monitor, monitorPoint, arg, errorMsg);
        commitMonitorLog(monitorPoint, arg, arg + "\n" + errorMsg + "\n");
    }

    /**
     * Any value of the remote isMonitorLogOpen setting other than "false", in any letter case and
     * including null, enables the log. The outer catch swallows every exception, so logging can
     * never fail the caller. The stream upload check runs whether the log is on or not.
     */
    private void commitMonitorLog(String monitor, String arg, String content) {
        // 返回的错误原因都放在了CONTENT
        try {
            String isMonitorLogOpen = JKOrangeConfigCenterUtil
                    .getInstance()
                    .getConfig(
                            "common_config",
                            "isMonitorLogOpen");
            if (!"false".equalsIgnoreCase(isMonitorLogOpen)) {
                Bundle bundle = new Bundle();
                bundle.putString("TB_USER_ID", Login.getUserId());
                bundle.putString("TB_USER_NICK", Login.getNick());
                bundle.putString("MODULE", monitor);
                bundle.putString("BUSINESS", arg);
                // Stays empty if the top-activity or date lookup throws, in which case only the
                // original content is reported.
                String suffix = "";
                try {
                    // 取不到页面和时间信息时只上报原内容
                    suffix = " AT "
                            + Utils.getTopActivity(GlobalConfig.getApplication())
                            + " " + DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm:ss + SSS") + " START_FROM " + sResumeQueue.peek();
                } catch (Exception e) {
                }
                bundle.putString("CONTENT", content + suffix);
                MonitorLogHelper.commitFail(bundle);
            }
            // Called after the log branch, so it also runs when the log switch is off.
            MonitorStreamManager.getInstance().uploadStreamInfoIfNec();
        } catch (Exception e) {
        }
    }

    /**
     * Passes an empty originUrl, so the content ends with an empty line after the module.
     */
    public void commitFail(String monitor, String monitorPoint, String module, String arg, String errorMsg) {
        commitFail(monitor, monitorPoint, module, arg, errorMsg, "");
    }

    /**
     * The content grows to four lines: arg, errorMsg, module and originUrl, each followed by a
     * newline.
     */
    public void commitFail(String monitor, String monitorPoint, String module, String arg, String errorMsg, String originUrl) {
        if (!isOpen) {
            return;
        }
        AppMonitor.Alarm.commitFail(monitor, monitorPoint, module, arg, errorMsg);
        commitMonitorLog(monitorPoint, arg, arg + "\n" + errorMsg + "\n" + module + "\n" + originUrl + "\n");
    }

    /**
     * A stat commit with a dimension value set and a single measure value.
     */
    public void commit(String monitor, String monitorPoint, DimensionValueSet dimensionValueSet, double value) {
        if (!isOpen) {
            return;
        }

        AppMonitor.Stat.commit(monitor, monitorPoint, dimensionValueSet, value);
    }

    /**
     * A stat commit that carries several measures at once, as the network point needs for takeTime
     * and dataSize.
     */
    public void commit(String monitor, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet values) {
        if (!isOpen) {
            return;
        }

        AppMonitor.Stat.commit(monitor, monitorPoint, dimensions, values);
    }

    /**
     * A stat commit with neither dimensions nor a value set, for points registered with a null
     * dimension set.
     */
    public void stateCommit(String monitor, String monitorPoint, double value) {
        if (!isOpen) {
            return;
        }

        AppMonitor.Stat.commit(monitor, monitorPoint, value);
    }

    /**
     * Paired with end using the same monitor, key and label. Both return early while the switch is
     * off, so toggling it between the two calls leaves an unmatched begin or end.
     */
    public void begin(String monitor, String key, String label) {
        if (!isOpen) {
            return;
        }
        AppMonitor.Stat.begin(monitor, key, label);
    }

    public void end(String monitor, String key, String label) {
        if (!isOpen) {
            return;
        }
        AppMonitor.Stat.end(monitor, key, label);
    }

    /**
     * Returns null when the switch is off, so callers must check for null before using the
     * transaction.
     */
    public Transaction createTransaction(String monitor, String key) {
        if (!isOpen) {
            return null;
        }
        return AppMonitor.Stat.createTransaction(monitor, key);
    }

    /**
     * Builds "apiName&v=version". For example, api "a.b.c" with version "1.0" gives "a.b.c&v=1.0".
     * A null business gives "", so the result is never null.
     */
    @NonNull
    public static String getMtopArgs(RemoteBusiness remoteBusiness) {
        String args = "";
        if (remoteBusiness != null) {
            args = remoteBusiness.getApiName() + "&v=" + remoteBusiness.getApiVersion();
        }
        return args;
    }

    /**
     * Only the resume callback does any work; the other callbacks are empty overrides the
     * interface requires.
     */
    private void registerActivityLifecycle() {
        GlobalConfig.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (null != activity) {
                            // add on a ConcurrentLinkedQueue returns true, so every resume is
                            // recorded. Resuming A, then B, then C leaves [B, C] once A is polled,
                            // and peek then gives B.
                            if (sResumeQueue.add(activity.getLocalClassName())) {
                                if (sResumeQueue.size() > 2) {
                                    sResumeQueue.poll();
                                }
                            }
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity,
                            Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity,
                            Bundle outState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }
                });
    }
}
