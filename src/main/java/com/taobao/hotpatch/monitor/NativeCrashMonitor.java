/*
 * Crash listener that records crash flags with HotPatchManager. A call with both thread and
 * exception null is handled as a native crash: if it comes within 10 seconds of the start time
 * given to the constructor, the native flag is set and patches are cleaned. A Java exception sets
 * the Java crash flag to true when its printed stack trace contains "_CF_".
 */
package com.taobao.hotpatch.monitor;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

public class NativeCrashMonitor implements IUTCrashCaughtListener {

    long startTime = 0L;
    public NativeCrashMonitor(long startTime)
    {
        this.startTime = startTime;
    }
    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable exception) {
        if(thread == null && exception == null){
            if(System.currentTimeMillis() - startTime <= 10000){
                HotPatchManager.getInstance().setNativeCrashFlag();
                HotPatchManager.getInstance().cleanPatchs(true);
            }
           
        }else if(exception != null){
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            exception.printStackTrace(new PrintStream(buf));
            boolean isCrashInCf =  buf.toString().contains("_CF_");
            HotPatchManager.getInstance().setJavaCrashFlag(isCrashInCf);
        }
      return null;
    }


}
