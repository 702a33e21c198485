/*
 * When a boot project finishes, logs its name and total cost in milliseconds, then one line per
 * task's execution info.
 */
package com.briretec.inspect.boot;

import com.briretec.boottask.BootLogger;
import com.briretec.boottask.ExecuteMonitor;
import com.briretec.boottask.IBootStatCallback;

import java.util.List;

/**
 * 启动耗时统计：记录每个task的耗时
 */
public class BootStatCallback implements IBootStatCallback {
    private static final String TAG = "BootStatCallback";

    @Override
    public void projectFinish(String projectName, List<ExecuteMonitor.ExecuteInfo> executeInfos, long costTime) {
        BootLogger.i(TAG, "project " + projectName + " cost " + costTime + "ms");
        for (ExecuteMonitor.ExecuteInfo info : executeInfos) {
            // The task line relies on ExecuteInfo's toString for its content.
            BootLogger.i(TAG, "task " + info);
        }
    }
}
