/*
 * A task whose run only logs a debug line; the executer links it after every added task and hangs
 * its end-of-set listener on it.
 */
package com.taobao.selvodor.taskmanager;

import android.app.Application;

import com.taobao.diandian.util.TaoLog;

public class DefaultFinishTask extends SelvodorAsyncTask {

    private static final String TAG = "DefaultFinishTask";

    @Override
    public void run(Application application) {
        TaoLog.Logd(TAG, "start run");
    }

    @Override
    public String getTaskIdentifer() {
        return "selvodor_default_finish_task";
    }

}
