/*
 * A boot task named TaskNames.InitPush whose run passes the application to PushManager.initPush.
 */
package com.briretec.inspect.task;

import com.briretec.boottask.Task;
import com.briretec.inspect.push.PushManager;

/**
 * 主进程初始化push
 */
public class InitPushTask extends Task {

    public InitPushTask(int taskId) {
        super(taskId, TaskManager.TaskNames.InitPush);
    }

    @Override
    public void run() {
        PushManager.initPush(getApplication());
    }
}
