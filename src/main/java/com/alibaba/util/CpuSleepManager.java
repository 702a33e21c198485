/*
 * Measures CPU deep-sleep time as elapsedRealtime minus uptimeMillis, since only the former keeps
 * counting during sleep. setSleepDuration stores the running total and keeps the first one as a
 * start point. needResendHeartBeat compares the total with the last stored one and stores the new
 * total. In the half hour before TimeUtils.getCurDay24ClockInSec, it also commits the seconds
 * slept since the start point.
 */
package com.alibaba.util;

import android.os.SystemClock;

import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.TimeUtils;

public class CpuSleepManager {
    //休眠时长增量超过该阈值(毫秒)时需要重发心跳
    private final static int TIMEOUT_THRESHOLD = 10000;
    private static long sleepDuration = 0;
    private static long startSleepDuration = 0;

    public static void setSleepDuration(){
        sleepDuration = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
        if (startSleepDuration == 0){
            startSleepDuration = sleepDuration;
        }
    }

    public static boolean needResendHeartBeat(){
        long tmpSleepDuration = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
        // E.g. last total 5000 ms, now 17000 ms: 12000 > 10000, so the result is true.
        boolean ret = tmpSleepDuration - sleepDuration > TIMEOUT_THRESHOLD;
        sleepDuration = tmpSleepDuration;
        counterTodayCpuSleepTime();
        return ret;
    }

    private static void counterTodayCpuSleepTime(){
        long curTime = System.currentTimeMillis()/1000;
        long lastTime = TimeUtils.getCurDay24ClockInSec();
        if (curTime <= lastTime && curTime >= lastTime - 30*60){       //在最后半小时打点
            if (startSleepDuration > 0){
                AppMonitorWrapper.counterCommit("Core", "CpuSleepTime", (SystemClock.elapsedRealtime() - SystemClock.uptimeMillis() - startSleepDuration)/1000);
            }
        }
    }

}
