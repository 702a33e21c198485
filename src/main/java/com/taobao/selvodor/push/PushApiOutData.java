package com.taobao.selvodor.push;

import java.io.Serializable;

/**
 * 推送消息内容：通知标题、正文及消息/任务 id
 */
public class PushApiOutData implements Serializable {

    private String title;
    private String content;
    private String messageId;
    private String taskId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
