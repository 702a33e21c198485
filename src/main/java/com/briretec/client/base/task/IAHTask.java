package com.briretec.client.base.task;

/**
 * 页面任务，由 AHTaskManager 按注册的类名创建
 */
public interface IAHTask {

    /**
     * @param taskInfo 任务信息
     * @param url 任务所在页面url
     */
    void mount(String taskInfo, String url);

    void showUI(IUIoperator uiOperator);

    void unMount();

    void pause();

    void resume();

    boolean isFinish();

    /**
     * 任务描述，退出页面确认时展示
     */
    String getTaskDesc();
}
