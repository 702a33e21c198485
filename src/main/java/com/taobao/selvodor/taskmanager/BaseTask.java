package com.taobao.selvodor.taskmanager;

import android.app.Application;

/**
 * A task that the executer runs: its identifier and its work.
 */
public interface BaseTask {
    String getTaskIdentifer();

    void run(Application application);
}
