/*
 * On a background thread, reads the crash record that the crash handler keeps in shared
 * preferences and reports a repeated crash once for each new occurrence count, by committing a
 * failure event and uploading logs. The count already reported is kept under "uploadCrashTimes"
 * and reset when the occurrence count falls back to one.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.briretec.inspect.crashrecovery.CrashHandler;
import com.briretec.inspect.crashrecovery.CrashRecoveryUtil;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.diandian.util.SelvodorLogHelper;

public class SelvodorCrashHandleReportLaunchTask extends LaunchTask {

    {
        timePoint = 2;
    }

    @Override
    public void run(final Application application) {
        // Work runs on its own thread, so runInternal's timing and catch cover only starting it;
        // failures inside are printed here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences preferences = application.getSharedPreferences(CrashHandler.SP_NAME, Context.MODE_PRIVATE);
                    Throwable lastException = (Throwable)CrashRecoveryUtil.String2Object(preferences.getString("lastException", null));
                    if (lastException != null) {
                        int occurTimes = preferences.getInt("occurTimes", 0);
                        boolean didClearCache = preferences.getBoolean("didClearCache", false);
                        boolean didClearData = preferences.getBoolean("didClearData", false);
                        int uploadCrashTimes = preferences.getInt("uploadCrashTimes", 0);

                        // Example: occurTimes 2 with uploadCrashTimes 0 reports and stores 2, a
                        // later launch still at 2 is skipped, and a launch at 3 reports again.
                        if(occurTimes > 1 && uploadCrashTimes != occurTimes){
                            MotuHelper.getInstance().commitFail(null, "crashRecover", "SAME_CRASH", lastException.getMessage()
                                    + "|occurtimes:" + String.valueOf(occurTimes)
                                    + "|didClearCache:" + didClearCache
                                    + "|didClearData:" + didClearData);
                            // The second argument is true only when the crash has occurred more
                            // than three times.
                            SelvodorLogHelper.uploadTlog(application, occurTimes > 3 ? true : false, SelvodorLogHelper.UPLOAD_FOR_FEEDBACK);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("uploadCrashTimes", occurTimes);
                            editor.apply();
                        } else if(occurTimes == 1 && uploadCrashTimes > 1){
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("uploadCrashTimes", 0);
                            editor.apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
