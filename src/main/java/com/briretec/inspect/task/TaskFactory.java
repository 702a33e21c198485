/*
 * Maps a numeric task id from TaskManager.TaskIds to a new boot Task and attaches the global
 * Application to it, so the boot framework can build the tasks that TaskManager schedules. Each
 * call creates a fresh instance. The switch compares against the TaskIds constants, so renumbering
 * a constant changes which case matches.
 */
package com.briretec.inspect.task;

import com.briretec.boottask.ITaskFactory;
import com.briretec.boottask.Task;
import com.taobao.selvodor.GlobalConfig;

public class TaskFactory implements ITaskFactory {

    public Task getTask(int taskId) {
        Task task = null;
        // An id with no case, for example 41, leaves task null and the method returns null. Each
        // built task receives the id it was asked for. Note that the DebugToolsInitTask id builds
        // a DebugToolsConfigTask.
        switch (taskId) {
            case TaskManager.TaskIds.InitTMImageTask:
                task = new InitTMImageTask(taskId);
                break;

            case TaskManager.TaskIds.HomeScreenTask:
                task = new HomeScreenTask(taskId);
                break;

            case TaskManager.TaskIds.ARouterTask:
                task = new ARouterTask(taskId);
                break;
            case TaskManager.TaskIds.InitPushTask:
                task = new InitPushTask(taskId);
                break;

            case TaskManager.TaskIds.OrangeInitTask:
                task = new OrangeInitTask(taskId);
                break;
            case TaskManager.TaskIds.MtopInitTask:
                task = new MtopInitTask(taskId);
                break;
            case TaskManager.TaskIds.TLogInitTask:
                task = new TLogInitTask(taskId);
                break;
            case TaskManager.TaskIds.WindVaneInitTask:
                task = new WindVaneInitTask(taskId);
                break;
            case TaskManager.TaskIds.DebugToolsInitTask:
                task = new DebugToolsConfigTask(taskId);
                break;
            case TaskManager.TaskIds.CrashHandleTask:
                task = new CrashHandleTask(taskId);
                break;
            case TaskManager.TaskIds.UpdateTask:
                task = new UpdateTask(taskId);
                break;
            case TaskManager.TaskIds.PrivacyPolicyTask:
                task = new PrivacyPolicyTask(taskId);
                break;
            case TaskManager.TaskIds.SCAN_INIT:
                task = new ScanInitTask(taskId);
                break;

        }

        // The application is set only on a built task, so an unknown id makes no call on null.
        if (task != null) {
            task.setApplication(GlobalConfig.getApplication());
        }
        return task;
    }

}
