/*
 * Holds a push message's id, task id and content, plus a flag that decides whether a notification
 * is shown.
 */
package com.briretec.client.model;

/**
 * 推送消息原始数据
 */
public class PushBaseModel {

    public String messageId;

    public String taskId;

    public String content;

    /**
     * 是否展示通知栏消息，监听器可在预处理时关闭
     */
    public boolean isShowNotification = true;

    /**
     * The setters only assign the public fields, so setting a field directly has the same effect.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
