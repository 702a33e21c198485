package com.taobao.selvodor.taskmanager;

/**
 * Listener of a whole task set run by SelvodorAsyncTaskExecuter: its start, each task's end and the set's end.
 */
public interface OnTasksSetListener {
    void onTasksSetStart();

    void onTaskFinish(String taskIdentifier);

    void onTasksSetFinish(long costTime);
}
