/*
 * Estimates the server's current time as a base server timestamp plus the device uptime elapsed
 * since that base was taken, so changes to the device clock do not move it. The singleton fetches
 * the base through TimeStampBusiness and receives the result in onSuccess or onError, which move
 * timeFlag between LOADING, LOADED and ERROR and notify registered listeners. save and restore
 * keep the base pair in SharedPreferences across process restarts. Reading the current time starts
 * a new fetch only while the state is ERROR.
 */
package com.taobao.selvodor.webview.jsbridge.timestamp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: [time stamp] 时间戳控制类
 */
public class TimeStampManager implements IRemoteBusinessRequestListener {

    /**
     * The instance is created when instance() first loads this holder class, so construction is
     * lazy and happens once through class initialization.
     */
    private static class SingletonHolder {
        private static TimeStampManager instance = new TimeStampManager();
    }

    /**
     * @return TimeStampManager instance
     */
    public static TimeStampManager instance() {
        return SingletonHolder.instance;
    }

    public String TAG = "TimeStampManager";

    /**
     * 状态保存到本地sp的文件名
     */
    public static final String TIMESTAMP_SP_NAME = "timestamp_difference";

    private static final String BASE_TIME_ELAPSE_KEY = "base_time_elapsed";
    private static final String BASE_SERVER_TIMESTAMP_KEY = "base_server_timestamp";

    /**
     * SystemClock.elapsedRealtime value at which baseServerTimeStamp was taken; every write
     * updates the two fields together.
     */
    private long baseTimeElapsed;

    private long baseServerTimeStamp;


    /**
     * Handle of the latest request, used to cancel it; it still points to that request after it
     * completes.
     */
    private RemoteBusiness mApiID;

    /**
     * 从服务端获得时间戳成功或者失败的广播通知
     */ public static final String TIMESTAMP_ACTION = "com.taobao.tao.timestamp.action.TIMESTAMP_ACTION";

    /**
     * 获取时间戳中
     */
    public static final int TIME_FLAG_LOADING = 0;
    /**
     * 获取时间戳成功
     */
    public static final int TIME_FLAG_LOADED = 1;
    /**
     * 获取时间戳失败
     */
    public static final int TIME_FLAG_ERROR = -1;

    /**
     * 时间戳的状态标记(状态请查看如下定义)
     * {@link #TIME_FLAG_LOADING},{@link #TIME_FLAG_LOADED},{@link #TIME_FLAG_ERROR}
     */
    private int timeFlag = TIME_FLAG_ERROR;

    private TimeStampBusiness mBusiness;
    private List<TimeStampStateListener> callbacks;

    public TimeStampManager() {
        /*记录程序启动的时刻*/
        baseTimeElapsed = SystemClock.elapsedRealtime();
        // Until a server value arrives, the device clock at construction serves as the base, so
        // getCurrentTimeStamp returns roughly the local time.
        baseServerTimeStamp = new Date().getTime();
        mBusiness = new TimeStampBusiness();
        // Results of every request sent through mBusiness arrive in this manager's onSuccess or
        // onError.
        mBusiness.setRemoteBusinessRequestListener(this);
        callbacks = new ArrayList<TimeStampStateListener>();
    }

    /**
     * 从服务端拉取最新的时间戳
     * 返回是否开始拉取，更新需要等待服务端返回
     *
     * @param forceFlush 是否需要强制刷新
     * @return true 开始拉取
     * false 当前正在拉取且不强制刷新
     */
    public boolean pullTimeStamp(boolean forceFlush) {
        // A forced pull while loading cancels the request in flight and starts a new one; an
        // unforced pull while loading returns false. From LOADED or ERROR a pull always starts.
        if (timeFlag == TIME_FLAG_LOADING && forceFlush) {
            if (mApiID != null) {
                mApiID.cancelRequest();
                TaoLog.Logd(TAG, "get time stamp has been canceled");
            }

        } else if (timeFlag == TIME_FLAG_LOADING) {
            /*说明当前正在拉取时间戳，不需要更新*/
            return false;
        }
        /*begin 准备拉取更新的时间戳*/
        timeFlag = TIME_FLAG_LOADING;
        /*通知开始拉取数据*/
        for (TimeStampStateListener listener : callbacks) {
            // Listeners get onStart before the request is sent.
            listener.onStart();
        }

        /*开始拉取数据*/
        mApiID = mBusiness.getTimeStamp();
        TaoLog.Logd(TAG, "start pull time stamp from server");
        return true;
    }

    /**
     * 如果需要拉取时间戳就开始拉取 拉取过程中不能打断
     *
     * @return true 开始拉取
     * false 不需要拉取
     */
    public boolean pullTimeStampIfNeeded() {
        // Only ERROR triggers a pull, so once LOADED, by fetch or by restore, the base is not
        // refreshed automatically, and a pull in progress is not interrupted.
        if (timeFlag == TIME_FLAG_ERROR) {
            return pullTimeStamp(false);
        }
        return false;
    }


    /**
     * 更新时间戳状态
     *
     * @param serverTimeStamp 更新时间戳
     */
    private void updateTimeStamp(long serverTimeStamp) {
        this.baseTimeElapsed = SystemClock.elapsedRealtime();
        this.baseServerTimeStamp = serverTimeStamp;
        TaoLog.Logd(TAG, "update baseServerTimeStamp: " + baseServerTimeStamp + " | update baseTimeElapsed: " + baseTimeElapsed);
    }

    /**
     * 获取按基准时刻推算的当前服务端时间戳
     *
     * @return 基准时刻开始时的服务端时间戳+从基准时刻开始到当前时刻的时间戳
     */
    public long getCurrentTimeStamp() {
        // Example: base server time 1,000,000 taken at uptime 5,000; at uptime 8,000 this returns
        // 1,003,000. The value is computed before any pull starts, so it uses the current base.
        long realTimeMilSecond = baseServerTimeStamp + SystemClock.elapsedRealtime() - baseTimeElapsed;
        pullTimeStampIfNeeded();
        return realTimeMilSecond;
    }


    /**
     * 获取当前时间戳拉取状态
     *
     * @return 取值如下：
     * {@link #TIME_FLAG_LOADING},{@link #TIME_FLAG_LOADED},{@link #TIME_FLAG_ERROR}
     */
    public int getTimeStampState() {
        return timeFlag;
    }

    /**
     * 添加时间戳监听器
     *
     * @param listener 时间戳状态监听器
     */
    public void addTimeStampStateListener(TimeStampStateListener listener) {
        // Duplicates, compared by equals, are skipped, so each listener is notified once per
        // event.
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    /**
     * 移除时间戳监听器
     *
     * @param listener 时间戳状态监听器
     */
    public void removeTimeStampListener(TimeStampStateListener listener) {
        callbacks.remove(listener);
    }

    /**
     * 存储当前的基准时刻与对应的服务端时间戳到本地
     *
     * @param context 上下文
     */
    public void save(Context context) {
        // commit writes synchronously and blocks the caller until the preferences are stored.
        SharedPreferences.Editor editor = context.getSharedPreferences(TIMESTAMP_SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(BASE_TIME_ELAPSE_KEY, baseTimeElapsed);
        editor.putLong(BASE_SERVER_TIMESTAMP_KEY, baseServerTimeStamp);
        editor.commit();
    }

    /**
     * 读取上次暂存的基准时刻与服务端时间戳
     *
     * @param context Context
     */
    public void restore(Context context) {
        SharedPreferences pres = context.getSharedPreferences(TIMESTAMP_SP_NAME, Context.MODE_PRIVATE);
        long baseElapsed = pres.getLong(BASE_TIME_ELAPSE_KEY, -1);
        long baseServer = pres.getLong(BASE_SERVER_TIMESTAMP_KEY, -1);
        // Missing keys default to -1, so a missing or non-positive pair keeps the current base, as
        // does a pair whose elapsed time lies ahead of the current uptime (saved before a reboot).
        // A restored pair counts as LOADED, which stops automatic pulls.
        if (baseElapsed > 0 && baseServer > 0 && baseElapsed <= SystemClock.elapsedRealtime()) {
            baseTimeElapsed = baseElapsed;
            baseServerTimeStamp = baseServer;
            timeFlag = TIME_FLAG_LOADED;
        }

    }

    /**
     * 程序启动先拉取一次时间戳
     */
    public void onCreated() {
        pullTimeStampIfNeeded();
    }

    /**
     * 程序关闭 如果时间戳还在拉取就取消拉取
     */
    public void onStop() {
        // Only a request in flight is cancelled; timeFlag is left unchanged here.
        if (timeFlag == TIME_FLAG_LOADING && mApiID != null) {
            mApiID.cancelRequest();
        }
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object o, int i, MtopResponse mtopResponse) {
        // Failure sets ERROR, so the next getCurrentTimeStamp or onCreated call retries with an
        // unforced pull.
        timeFlag = TIME_FLAG_ERROR;
        for (TimeStampStateListener listener : callbacks) {
            listener.onReceived(timeFlag);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object o, int i, Object data) {
        try {
            // Expects a JSON string whose "t" field is read as milliseconds, since it is added to
            // elapsedRealtime differences; a non-String payload or non-numeric "t" throws outside
            // the JSONException catch, leaving timeFlag at LOADING with listeners not notified.
            JSONObject succeed = new JSONObject((String) data);
            String timeStamp = succeed.getString("t");

            /*服务器时间戳获取成功 记录最新时间戳*/
            updateTimeStamp(Long.parseLong(timeStamp));
            timeFlag = TIME_FLAG_LOADED;

            TaoLog.Logd(TAG, "get service time stamp success ,t:" + timeStamp);

        } catch (JSONException e) {
            // A missing "t" or malformed JSON keeps the old base and marks ERROR.
            timeFlag = TIME_FLAG_ERROR;
        }

        // Listeners receive the final flag, LOADED or ERROR, after any base update.
        for (TimeStampStateListener listener : callbacks) {
            listener.onReceived(timeFlag);
        }
    }
}
