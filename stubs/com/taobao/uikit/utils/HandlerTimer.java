/* Stand-in for the Taobao UI kit's timer (outside code): runs a task on the main thread every interval from
 * start until paused or stopped. */
package com.taobao.uikit.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerTimer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mInterval;
    private final Runnable mTask;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTask.run();
            mHandler.postDelayed(this, mInterval);
        }
    };

    public HandlerTimer(long interval, Runnable task) {
        mInterval = interval;
        mTask = task;
    }

    public void start() {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, mInterval);
    }

    /** Starts the interval over, as after a touch. */
    public void restart() {
        start();
    }

    public void pause() {
        mHandler.removeCallbacks(mTick);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }
}
