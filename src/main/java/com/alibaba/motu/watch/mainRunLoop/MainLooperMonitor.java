/*
 * Detects main-thread stalls by installing a Printer as the main Looper's message logger, which
 * stamps the time when a message starts dispatching and clears it when dispatch finishes. A
 * background thread wakes every half interval; if a stamp is older than the interval, it clears
 * that stamp and calls the listener, so one long message is reported once. The sampling and beta
 * flags are read once, by samplingCal at thread start, to decide whether checks run. While an idle
 * monitor reports idle, extra sleep spaces the checks out.
 */
package com.alibaba.motu.watch.mainRunLoop;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.util.Printer;

import com.alibaba.motu.watch.ApplicationIdleMonitor;
import com.alibaba.motu.watch.MotuWatch;
import com.alibaba.motu.watch.WatchConfig;

/**
 * 主线程消息循环监控
 */
public class MainLooperMonitor extends Thread {

    public interface MainLooperListener {
        void onAppNotResponding(String _namePrefix);
        void onAppMonitorStat(String measureName, int val);
    }
    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }

    private static final int DEFAULT_ANR_TIMEOUT = 5000;

    private static final MainLooperListener DEFAULT_ANR_LISTENER = new MainLooperListener() {
        public void onAppNotResponding(String _namePrefix) {
        }
        @Override
        public void onAppMonitorStat(String measureName, int val) {
        }
    };

    private static final InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new InterruptionListener() {
        public void onInterrupted(InterruptedException exception) {
            Log.w("MainLooperListener", "Interrupted: "
                    + exception.getMessage());
        }
    };

    private MainLooperListener _mainLooperListener = DEFAULT_ANR_LISTENER;
    private InterruptionListener _interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
    private String _namePrefix = "";
    public long intervalTime;
    public long _baseInterval;
    /**
     * Zero means no message is being dispatched, or the current one has already been reported;
     * volatile so the monitor thread sees the Printer's writes.
     */
    private volatile long _loopTimeStamp = 0;
    public boolean _isStopMonitor = false; //是否关闭监控　true:关闭
    public boolean _isCloseSampling = false; //是否关闭配置抽样　true:关闭抽样
    public boolean _isBetaVersion = false; //是否是beta版本
    public ApplicationIdleMonitor _applicationIdleMonitor = null;


    /**
     * @param timeoutInterval The interval during which the loop must proceed
     *            without being reported as stuck
     * @param context
     */
    public MainLooperMonitor(long timeoutInterval, Context context) {
        // The printer is installed as soon as the object is built, before the thread starts, and
        // it replaces any logger already set on the main Looper.
        _baseInterval = timeoutInterval;
        intervalTime = _baseInterval;

        // System watch
        Looper.getMainLooper().setMessageLogging(printer);
    }

    public MainLooperMonitor(Context context) {
        this(DEFAULT_ANR_TIMEOUT, context);
    }

    public MainLooperMonitor setMainLooperListener(MainLooperListener mainLooperListener) {
        if (mainLooperListener == null) {
            this._mainLooperListener = DEFAULT_ANR_LISTENER;
        } else {
            this._mainLooperListener = mainLooperListener;
        }
        return this;
    }

    public MainLooperMonitor setInterruptionListener(InterruptionListener interruptionListener) {
        if (interruptionListener == null) {
            this._interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
        } else {
            this._interruptionListener = interruptionListener;
        }
        return this;
    }

    public MainLooperMonitor setReportThreadNamePrefix(String _namePrefix) {
        this._namePrefix = _namePrefix == null ? "" : _namePrefix;
        return this;
    }

    public MainLooperMonitor setReportMainThreadOnly() {
        // Unlike setReportThreadNamePrefix, which maps null to an empty string, this passes null
        // on to onAppNotResponding.
        this._namePrefix = null;
        return this;
    }


    /**
     * 设置是否检测
     * @param isStop
     */
    public void setiSStopMonitor(boolean isStop){
        this._isStopMonitor = isStop;
    }


    @Override
    public void run() {
        setName("MainLooper_Monitor");
        // This overwrites any value given to setiSStopMonitor before start(), so the flags it
        // reads must be set before then.
        samplingCal();

        // The config flag is checked on every pass, so closing it ends the thread within about one
        // sleep.
        while (!this.isInterrupted() && !MotuWatch.getInstance().getWatchConfig().closeMainLooperMonitor) {
            try {

                if(!_isStopMonitor){
                    //stuck  event
                    long startTimeStamp = _loopTimeStamp;
                    long currentTimeStamp = System.currentTimeMillis();
                    // Math.abs keeps the interval positive if the wall clock moves backwards.
                    long interval  = Math.abs(currentTimeStamp - startTimeStamp);
                    // With intervalTime 5000, a dispatch stamped at 1000 and checked at 6200 gives
                    // 5200 ≥ 5000 and is reported.
                    if (startTimeStamp > 0  && interval >= intervalTime) {
                        synchronized (this) {
                            // The stamp is cleared only if it is still the same one, so a newer
                            // dispatch stamped meanwhile is not lost.
                            if (_loopTimeStamp == startTimeStamp) {
                                _loopTimeStamp = 0;
                            }
                        }
                        _mainLooperListener.onAppNotResponding(_namePrefix);
                    }
                    if(_applicationIdleMonitor != null && _applicationIdleMonitor.isIdleStatus()) {
                        long idleLoopTime;
                        long intervalWaitTime;
                        // With intervalTime 2000 the draw is from [2000,5000]; a draw of 3000
                        // exceeds the half interval 1000, so 2000 ms is added. With 8000, a draw
                        // of 4000 or less adds nothing.
                        if(intervalTime < 5000) {
                            idleLoopTime = getRandomNumber((int) intervalTime, 5000);
                        } else {
                            idleLoopTime = getRandomNumber(5000, (int) intervalTime);
                        }
                        if(idleLoopTime > ( intervalTime /2 )) {
                            intervalWaitTime = idleLoopTime -  ( intervalTime /2 );
                            Thread.sleep(intervalWaitTime);
                        }
                    }
                }

                // Sleeping half the interval means a stall is noticed at most about 1.5 intervals
                // after it began.
                Thread.sleep(intervalTime / 2);
            } catch (InterruptedException exception) {
                _interruptionListener.onInterrupted(exception);
                // Restoring the interrupt flag makes the loop condition fail, so one interrupt
                // stops the monitor.
                Thread.currentThread().interrupt();
            }
        }


        Log.w(WatchConfig.TAG, "stuck is close");
    }


    public void samplingCal() {
        try {
            // Checks stay on when sampling is closed or the build is beta; otherwise monitoring is
            // switched off.
            if( !_isCloseSampling){ //未关闭配置抽样
                if (!_isBetaVersion) { //不是beta版本
                    _isStopMonitor = true;
                } else { //是beta包，由配置控制监控
                    _isStopMonitor = false;
                }
            }else{
                _isStopMonitor = false;
            }
        }catch (Exception e){
            Log.e(WatchConfig.TAG,"sampling cal err", e);

        }
    }


    // 返回 [rangeStart, rangeEnd] 之间的随机数，出错时返回 0
    private int getRandomNumber(int rangeStart, int rangeEnd) {
        int retValueAsInt = 0;
        try {
            // For the range [2000,5000] the width is 3001, so the result falls between 2000 and
            // 5000 inclusive.
            retValueAsInt = ((int) (Math.random() * (rangeEnd - rangeStart + 1)) + rangeStart);
        } catch (Exception exp) {
            Log.e(WatchConfig.TAG, "get random number err", exp);
        }
        return retValueAsInt;
    }


    final Printer printer = new Printer() {

        public void println(String line) {
            // These prefixes match the lines the Looper logs before and after each dispatched
            // message; any other lines are ignored.
            if (line.startsWith(">>>>> Dispatching to")) {
                synchronized (MainLooperMonitor.this) {
                    _loopTimeStamp = System.currentTimeMillis();
                }
            } else if (line.startsWith("<<<<< Finished to")) {
                synchronized (MainLooperMonitor.this) {
                    _loopTimeStamp = 0;
                }
            }

        }
    };
}
