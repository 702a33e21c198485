/*
 * Wraps the default uncaught-exception handler so that an OutOfMemoryError first writes a heap
 * dump to external storage. When an earlier handler exists, each stack frame is written as one log
 * line and the crash is passed on; when none exists, the trace is printed and the process ends
 * itself. It runs only when logging is enabled and keeps the base class's main-process default.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.os.Debug;
import android.os.Environment;

import com.taobao.selvodor.utils.FileManagerUtils;
import com.taobao.diandian.util.TaoLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashDumpLaunchTask extends LaunchTask {

    {
        timePoint = 2;
        debugOnly = true;
    }

    public CrashDumpLaunchTask() {
    }

    @Override
    public void run(Application application) {
        initDD();
    }

    private void initDD() {
        // The handler is captured before it is replaced so the new one can chain to whatever was
        // installed earlier.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {

                if (ex instanceof OutOfMemoryError) {
                    dumpHprof();
                }
                if (null != defaultHandler) {
                    StackTraceElement[] elements = ex.getStackTrace();
                    for (StackTraceElement ele : elements) {
                        FileManagerUtils.writeLog(ele.toString());
                    }
                    defaultHandler.uncaughtException(thread, ex);

                } else {
                    ex.printStackTrace();
                    // With no earlier handler to end the process, this branch kills it and then
                    // exits with status 10.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                }
            }
        });
    }

    /**
     * Dump 内存镜像到指定目录
     */
    private void dumpHprof() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            TaoLog.Logw(TAG, "Can't dump hprof, sd card is unmounted");
            return;
        }
        try {
            File dir = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/OOM/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMddHHmmss", Locale.US);
            String date = format.format(new Date());
            // The file name is "hprof-" plus the local time down to the second as 14 digits, in an
            // OOM folder at the root of external storage.
            File dump = new File(dir.getAbsolutePath(), "hprof-" + date + ".hprof");
            TaoLog.Logd(TAG, "dump = " + dump.getAbsolutePath());
            Debug.dumpHprofData(dump.getAbsolutePath());
        } catch (Exception e) {
            TaoLog.Logw(TAG, "Can't dump hprofFile, " + e);
            e.printStackTrace();
        }
    }
}
