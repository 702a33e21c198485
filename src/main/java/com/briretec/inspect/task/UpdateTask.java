/*
 * Boot task that starts update-SDK setup by passing the global Application to UpgradeUtils.init,
 * whose own flag ignores repeated runs.
 */
package com.briretec.inspect.task;

import com.briretec.boottask.Task;
import com.briretec.inspect.update.UpgradeUtils;
import com.taobao.selvodor.GlobalConfig;

public class UpdateTask extends Task {

    public UpdateTask(int taskId) {
        super(taskId, TaskManager.TaskNames.FlutterTask);
    }

    @Override
    public void run() {
        UpgradeUtils.init(GlobalConfig.getApplication());
    }
}
