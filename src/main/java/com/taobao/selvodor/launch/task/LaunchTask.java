/*
 * Base for launch tasks: each subclass sets its schedule fields, usually in an instance
 * initializer, and implements run, while runInternal decides whether the task runs in this
 * process, times it and catches its exceptions. A subclass's initializer block runs after this
 * class's constructor, so the values it sets replace the defaults below.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.launch.TimeTracker;
import com.taobao.diandian.util.TaoLog;
import com.tmall.wireless.common.util.TMProcessUtil;

import java.util.LinkedList;

/**
 * 启动任务接口
 */
public abstract class LaunchTask {

    protected String TAG;

    public String identifier;
    public int timePoint = 2;

    /**
     * 任务优先级，默认为5
     */
    public int priority = 5;

    /**
     * 任务执行的进程，默认为主进程
     */
    public int process = 1;

    /**
     * 是否仅在Debug包中执行
     */
    public boolean debugOnly = false;

    public LinkedList<String> dependentTasks;

    /**
     * Used by the subclasses shown here; the identifier, and with it the log tag, defaults to the
     * class's simple name.
     */
    LaunchTask() {
        init(getClass().getSimpleName());
    }

    public LaunchTask(String identifier, int timePoint) {
        this.timePoint = timePoint;
        init(identifier);
    }

    public LaunchTask(String identifier, int timePoint, int priority) {
        this.timePoint = timePoint;
        this.priority = priority;
        init(identifier);
    }

    private void init(String identifier) {
        this.identifier = identifier;
        this.TAG = "LaunchTask:" + identifier;
    }

    /**
     * Creates the list on first use and returns this so calls can chain; duplicates are kept.
     */
    public LaunchTask addDependentTask(String dependentTask) {
        if (dependentTasks == null) {
            dependentTasks = new LinkedList<String>();
        }
        dependentTasks.add(dependentTask);
        return this;
    }

    public void runInternal(Application application) {
        if (!GlobalConfig.LOG_ENABLED && debugOnly) {
            TaoLog.Logi(TAG, "Skip this task for debugOnly is true");
            return;
        }

        // 2: all processes, 1: main process only
        if (process == 2
                || process == 1 && TMProcessUtil.isInMainProcess(application)) {
            // Reached only for process 2, or for process 1 in the main process; any other value
            // runs in no process.
            TimeTracker.getInstance().start(TAG);
            try {
                run(application);
            } catch (Exception e) {
                TaoLog.Loge(TAG, "LaunchTask run exception:" + e);
            }
            long time = TimeTracker.getInstance().end(TAG);
            // The elapsed time is read even when run threw, and anything over 1000 ms is logged as
            // an error.
            if (time > 1000) {
                TaoLog.Loge(TAG, "LaunchTask run too long:" + time + "ms");
            }
        }
    }

    public abstract void run(Application application);

}
