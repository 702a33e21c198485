/*
 * Static entry point for behavior tracking. init registers the activity lifecycle listener with
 * the Application and adds the app in/out and page observers to the AppEventListener singleton. It
 * then installs the page observer as the user-behavior provider and finally sets the init flag.
 * trackRequest reports request metrics only after init and only when ConfigManager allows
 * collection. The lifecycle black list is passed on to the listener, while the request-path black
 * list is kept here for other code to read.
 */
package com.briretec.behavior.x;

import android.app.Application;

import androidx.annotation.UiThread;

import com.briretec.behavior.x.bean.BehaviorBean;
import com.briretec.behavior.x.config.ConfigManager;
import com.briretec.behavior.x.event.AppEventListener;
import com.briretec.behavior.x.event.AppInOutObserver;
import com.briretec.behavior.x.event.PageEventObserver;
import com.briretec.client.usertrack.AHUserTrackProvider;
import com.briretec.client.usertrack.UserTrackHelper;
import com.taobao.diandian.util.AHLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 埋点采集工具类
 */
public class AHBehaviorX {
    private static final String TAG = "AHBehaviorX";
    private static PageEventObserver pageEventObserver = new PageEventObserver();
    private static AppInOutObserver appInOutObserver = new AppInOutObserver();
    private static AHBehaviorXActivityLifeCycleListener ahBehaviorXActivityLifeCycleListener = new AHBehaviorXActivityLifeCycleListener();
    /**
     * Volatile so that trackRequest, when called from any thread, sees the value written by init
     * on the UI thread.
     */
    private static volatile boolean init = false;
    /**
     * A plain ArrayList with no locking; duplicates are kept.
     */
    private static List<String> mtopBlackList = new ArrayList<>();

    /**
     * 工具初始化
     */
    @UiThread
    public static void init(Application application) {
        // A null application leaves init false, so trackRequest keeps returning false.
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(ahBehaviorXActivityLifeCycleListener);
        initObservers();
        AHUserTrackProvider.getInstance().setUserBehaviorProvider(pageEventObserver);
        // Set last, so trackRequest only proceeds once the observers and the provider are in
        // place.
        init = true;
    }

    private static void initObservers() {
        // Because init runs on the UI thread, both adds take effect immediately rather than being
        // posted.
        AppEventListener.instance().addObserver(appInOutObserver);
        AppEventListener.instance().addObserver(pageEventObserver);
    }

    public static void addLifeCycleBlackList(String className) {
        ahBehaviorXActivityLifeCycleListener.addBlackList(className);
    }

    public static void addMtopBlackList(String mtopPath) {
        mtopBlackList.add(mtopPath);
    }

    /**
     * Returns the same list instance, so changes made by callers change the stored black list.
     */
    public static List<String> getMtopBlackList() {
        return mtopBlackList;
    }

    public static void setCurrentFlutterPage(String currentFlutterPage) {
        AHLog.Logd(TAG, "setCurrentFlutterPage: " + currentFlutterPage);
        appInOutObserver.setCurrentFlutterPage(currentFlutterPage);
    }

    /**
     * mtop 请求的埋点采集，埋点 spm 为 alihospital_app.behavior.common.api
     *
     * @param apiName   接口名字
     * @param time      请求耗时
     * @param traceId   接口 traceId
     * @param errorMsg  服务端返回业务报错信息
     * @param reqParam  请求参数
     * @param errorCode 请求错误码
     * @param params    其他扩展字段
     * @return true-采集成功
     */
    public static boolean trackRequest(String apiName, long time, String traceId, String errorMsg, String reqParam, int errorCode, Map<String, String> params) {
        // A false result means nothing was sent, either because init has not completed or because
        // collection is switched off.
        if (!init) {
            return false;
        }
        // 根据配置判断是否需要采集
        if (!ConfigManager.shouldCollect()) {
            return false;
        }
        AHLog.Loge(TAG, "url: " + apiName + ", duration: " + time + ", traceId: " + traceId);
        AHLog.Logd(TAG, "errorMsg: " + errorMsg + ", requestParams: " + reqParam + ", responseCode: " + errorCode);
        // The values map to d1..d6 in order: apiName, time, traceId, errorMsg, reqParam and
        // errorCode. Empty values are left out of the gokey JSON, but errorCode is always present
        // because a code of 0 becomes "0".
        Map<String, String> behaviorData = BehaviorBean.getBehaviorData("alihospital_app.behavior.common.api", "tec", "api",
                "api",
                apiName,
                String.valueOf(time), traceId, errorMsg, reqParam, String.valueOf(errorCode));
        // 拼接自定义的其他内容
        if (params != null && params.size() > 0) {
            // Added after the built fields, so a caller key such as "logkey" or "gokey" replaces
            // the value built above.
            behaviorData.putAll(params);
        }
        UserTrackHelper.custom("behavior", "api", null, null, behaviorData);
        // Returns true once the data has been handed to UserTrackHelper, whatever that call does
        // with it.
        return true;
    }
}
