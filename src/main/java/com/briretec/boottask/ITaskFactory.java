/*
 * Creates the boot task that matches a task id.
 */
package com.briretec.boottask;

/**
 * 按taskId创建启动任务
 */
public interface ITaskFactory {
    Task getTask(int taskId);
}
