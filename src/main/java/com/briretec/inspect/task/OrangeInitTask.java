/*
 * A boot task named TaskNames.OrangeInitTask that calls OrangeInitHelper.init when run.
 */
package com.briretec.inspect.task;

import com.briretec.boottask.Task;
import com.briretec.inspect.orange.OrangeInitHelper;

/**
 * 初始化Orange配置中心
 */
public class OrangeInitTask extends Task {

    public OrangeInitTask(int taskId) {
        super(taskId, TaskManager.TaskNames.OrangeInitTask);
    }

    @Override
    public void run() {
        OrangeInitHelper.init();
    }
}
