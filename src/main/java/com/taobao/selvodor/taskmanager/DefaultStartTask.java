/*
 * A task whose run only logs; the executer starts it first, and increasePathCount skips ancestors
 * with this identifier.
 */
package com.taobao.selvodor.taskmanager;

import android.app.Application;

import com.taobao.diandian.util.TaoLog;

public class DefaultStartTask extends SelvodorAsyncTask {

    private static final String TAG = "DefaultStartTask";

    @Override
    public void run(Application application) {
        TaoLog.Logd(TAG, "start run");
    }

    @Override
    public String getTaskIdentifer() {
        return "selvodor_default_start_task";
    }

}
