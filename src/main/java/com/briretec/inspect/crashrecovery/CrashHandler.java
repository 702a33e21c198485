/*
 * Installs itself as the process-wide uncaught-exception handler and keeps the one it replaced. On
 * a crash it triggers a trace upload, pops the page stack and records the crash count through
 * CrashRecoveryUtil. It then opens CrashHandleActivity in a fresh task with the Throwable
 * attached, waits three seconds and passes the crash on to the previous handler. init also starts
 * a background check of the counters kept in the SP_NAME preferences file.
 */
package com.briretec.inspect.crashrecovery;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.briretec.client.global.PageStack;
import com.briretec.client.tracelog.TraceLog;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.AHLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        // The previous handler must be read before this object replaces it; swapping the two lines
        // would store this handler, and the delegation at the end of uncaughtException would call
        // itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        reportCrashInfo(application);
    }


    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        TraceLog.getInstance().triggerUploadAll();
        clearAllActivity();
        Application application = GlobalConfig.getApplication();
        // The count is written before the page opens, so the cleanup started from that page reads
        // this crash's count: the first crash with a given stack stores 1, and an identical repeat
        // stores 2.
        CrashRecoveryUtil.getInstance(application).saveCrashCount(throwable);
        Intent intent = new Intent(application, CrashHandleActivity.class);
        // NEW_TASK is needed because the start comes from the Application context, and CLEAR_TASK
        // drops whatever activities remain in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("crash", throwable);
        intent.putExtras(bundle);
        startCrashPage(application, intent, throwable);
        try {
            // Gives the activity start time to be dispatched before the previous handler takes
            // over; an interrupt only cuts the wait short.
            Thread.sleep(3 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (null != defaultHandler) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Starts the error page. When the crash cannot be written to the intent, a copy that keeps only
     * its text and stack trace goes instead; a second failure is only printed, so the caller goes
     * on to the previous handler.
     */
    public static void startCrashPage(Context context, Intent intent, Throwable throwable) {
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // Only the toString() text and the frames survive, and the cause chain is dropped.
            // Putting it under the same key replaces the original in the intent's extras.
            Throwable copy = new RuntimeException(throwable.toString());
            copy.setStackTrace(throwable.getStackTrace());
            intent.putExtra("crash", copy);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 清除所有的Activity
     */
    private void clearAllActivity() {
        StringBuilder sb = new StringBuilder();
        sb.append("clearAllActivity:").append(PageStack.getInstance().getDeep());
        PageStack.getInstance().popTo("end");
    }


    /**
     * Keys of the SP_NAME preferences file: CrashRecoveryUtil writes the serialized last exception
     * and its occurrence count, and reportCrashInfo writes the upload count.
     */
    public static final String KEY_LAST_EXCEPTION = "lastException";
    public static final String KEY_OCCUR_TIMES = "occurTimes";
    public static final String KEY_UPLOAD_TIMES = "uploadCrashTimes";
    public static final String SP_NAME = "inspect_crash_recover";

    private void reportCrashInfo(final Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                    String exObString = sp.getString(KEY_LAST_EXCEPTION, null);
                    Throwable throwable = (Throwable) CrashRecoveryUtil.String2Object(exObString);
                    if (null != throwable) {
                        int occurTimes = sp.getInt(KEY_OCCUR_TIMES, 0);
                        int uploadTimes = sp.getInt(KEY_UPLOAD_TIMES, 0);
                        AHLog.Logi(TAG, "reportCrashInfo run() occurTimes = " + occurTimes
                                + ", uploadCrashTimes = " + uploadTimes);
                        // Brings the upload count up to the occurrence count; for example,
                        // occurTimes 2 with uploadTimes 1 stores 2, and equal counts are left
                        // alone.
                        if (occurTimes > 0 && uploadTimes != occurTimes) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt(KEY_UPLOAD_TIMES, occurTimes);
                            editor.apply();
                        } else if (occurTimes == 1 && uploadTimes > occurTimes) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt(KEY_UPLOAD_TIMES, 0);
                            editor.apply();
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).start();
    }
}
