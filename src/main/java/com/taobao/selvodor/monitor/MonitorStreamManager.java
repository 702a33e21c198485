/*
 * Keeps a bounded, time-ordered stream of user behavior records (Activity enter and leave, clicks,
 * WebView loads) in a process-wide queue. When upload is allowed, it sends the whole stream as one
 * text block. Each add method stamps a millisecond timestamp, builds a record, pushes it through
 * addStreamInfo and logs its text. uploadStreamInfoIfNec joins the records' toString output and
 * hands it in a Bundle to MonitorLogHelper.commitFail. The isReported flag links the two sides: an
 * upload sets it and any later add clears it.
 */
package com.taobao.selvodor.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.monitor.helper.MonitorLogHelper;
import com.taobao.selvodor.utils.DateTimeUtil;
import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.taobao.selvodor.utils.Utils;
import com.taobao.diandian.util.SelvodorLogHelper;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.Login;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 日志收集类，按时间顺序收集Activity进入/退出、点击、WebView加载等行为数据（指定大小列表）
 */

public class MonitorStreamManager {
    //收集的最大数目
    public static long MAX_SIZE = 1000;
    //存储数据
    private Queue<Object> mQueue;
    //是否已上报，添加数据后重置为false
    public boolean isReported;
    //单例
    private static volatile MonitorStreamManager instance;


    public MonitorStreamManager() {
        // A concurrent queue lets records be added and iterated from different threads without an
        // external lock.
        mQueue = new ConcurrentLinkedQueue<Object>();
        isReported = false;
    }

    public static MonitorStreamManager getInstance() {

        // Double-checked locking: the volatile field plus the second null check inside the lock
        // mean this method creates only one instance.
        if (instance == null) {
            synchronized (MonitorStreamManager.class) {
                if (instance == null) {
                    instance = new MonitorStreamManager();
                }
            }
        }
        return instance;
    }

    /**
     * 向监控流的队列中插入行为数据，超出最大数目时丢弃最早的数据
     *
     * @param o
     */
    public void addStreamInfo(Object o) {
        // ConcurrentLinkedQueue rejects null, so o must be non-null. Trimming happens after the
        // insert: with MAX_SIZE 1000, the 1001st add makes the size 1001 and poll removes the
        // oldest record, leaving 1000.
        if (mQueue.add(o)) {
            if (mQueue.size() > MAX_SIZE) {
                mQueue.poll();
            }
        }
        //添加数据的动作将isReported置为false
        isReported = false;
    }

    /**
     * 获取存储的行为数据
     * @return
     */
    public Queue<Object> getStreamInfoQueue() {
        // Returns the live queue itself, so callers iterating it can see later additions and
        // trims.
        return mQueue;
    }

    //Activity进入/退出监控日志
    public void addActivityMonitorInfo(int type, Activity a) {
        ActivityMonitorInfo info = new ActivityMonitorInfo();
        info.type = type;
        info.timeStr = DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm:ss + SSS");
        info.activityName = a.getClass().getSimpleName();
        info.activityHash = String.valueOf(a.hashCode());
        Intent intent = a.getIntent();
        // Extras are captured only on ENTER and only when non-empty; otherwise bundleStr stays
        // null and toString prints it as "null".
        if (ActivityMonitorInfo.ENTER == type) {
            if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
                info.bundleStr = Utils.bundleToString(intent.getExtras());
            }
        }
        addStreamInfo(info);
        TaoLog.Logi("MONITOR_STREAM", info.toString());
    }

    //点击事件监控日志
    public void addViewClickInfo(String buttonName, String params, int type) {
        ClickMonitorInfo info = new ClickMonitorInfo();
        info.type = type;
        info.timeStr = DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm:ss + SSS");
        info.buttonName = buttonName;
        info.buttonParam = params;
        addStreamInfo(info);
        TaoLog.Logi("MONITOR_STREAM", info.toString());
    }

    //WebView事件监控日志
    public void addWebviewInfo(String url, String webviewPage) {
        WebViewMonitorInfo info = new WebViewMonitorInfo();
        info.timeStr = DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm:ss + SSS");
        info.url = url;
        info.containerName = webviewPage;
        addStreamInfo(info);
        TaoLog.Logi("MONITOR_STREAM", info.toString());
    }

    //上报行为收集日志
    public void uploadStreamInfoIfNec() {
        // Any one of the three gates is enough; upload is skipped only when all three say no.
        boolean canUploadByUtdid = SelvodorLogHelper.isUploadByUtdid(GlobalConfig.getApplication());
        boolean canUploadByUserNick = SelvodorLogHelper.isUploadByUserNick();
        boolean canUploadByAppKey = isUploadByAppkey();
        if (!canUploadByUtdid && !canUploadByUserNick && !canUploadByAppKey) {
            return;
        }
        //如果isReported为false，可以进行上报
        if (!isReported) {
            // Set before the payload is built, so later calls send nothing until addStreamInfo
            // clears the flag again.
            isReported = true;
            Queue<Object> querys = getStreamInfoQueue();
            StringBuilder query = new StringBuilder();
            // The queue is read, not drained, so the same records are sent again in the next
            // upload together with newer ones, up to MAX_SIZE.
            for (Object o : querys) {
                query.append(o.toString());
                query.append("\n");
            }

            String st = query.toString();

            // No BUSINESS or MANAGER key is set, so commitFail fills those fields with empty
            // strings.
            Bundle bundle = new Bundle();
            bundle.putString(MonitorLogHelper.TB_USER_ID, Login.getUserId());
            bundle.putString(MonitorLogHelper.TB_USER_NICK, Login.getNick());
            bundle.putString(MonitorLogHelper.MODULE, "BEHAVIOR");
            bundle.putString(MonitorLogHelper.CONTENT, st);
            MonitorLogHelper.commitFail(bundle);
        }
    }

    /**
     * A missing config value or app key returns false; otherwise the config value must contain
     * this app's key as a substring and the network check must pass.
     */
    private boolean isUploadByAppkey() {
        String APPKEYS = JKOrangeConfigCenterUtil.getInstance().getConfig("common_config", "upload_behavior_appkey");
        if (TextUtils.isEmpty(APPKEYS)) {
            return false;
        }
        String appKey = GetAppKeyFromSecurity.getAppKey(0);
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        return APPKEYS.contains(appKey) && isUploadByNetwork();
    }

    private boolean isUploadByNetwork() {
        // Wi-Fi always allows upload; on other networks a config value equal to "true", in any
        // letter case, allows it.
        boolean isWifi = NetworkUtil.isWifi(GlobalConfig.getApplication());
        if (isWifi) {
            return true;
        }

        return "true".equalsIgnoreCase(JKOrangeConfigCenterUtil.getInstance().getConfig("common_config", "upload_behavior_appkey_ignore_network"));
    }
}
