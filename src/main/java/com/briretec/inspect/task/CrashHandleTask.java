/*
 * A boot task registered under TaskNames.CrashHandleTask that sets up the CrashHandler singleton
 * with the application.
 */
package com.briretec.inspect.task;

import com.briretec.boottask.Task;
import com.briretec.inspect.crashrecovery.CrashHandler;

/**
 * 初始化崩溃恢复
 */
public class CrashHandleTask extends Task {

    public CrashHandleTask(int taskId) {
        super(taskId, TaskManager.TaskNames.CrashHandleTask);
    }

    @Override
    public void run() {
        CrashHandler.getInstance().init(getApplication());
    }
}
