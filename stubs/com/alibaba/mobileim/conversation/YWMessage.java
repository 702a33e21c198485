/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a message. */
package com.alibaba.mobileim.conversation;

public abstract class YWMessage {
    public abstract long getMsgId();

    public abstract String getConversationId();

    public abstract String getAuthorUserId();

    /** 0 text, 1 image, 2 voice. */
    public abstract int getSubType();

    public abstract String getContent();

    public abstract YWMessageBody getMessageBody();

    /** The author's long id (site prefix and user id). */
    public abstract String getAuthorId();

    public abstract void setContent(String content);

    public abstract void setPushInfo(YWPushInfo pushInfo);

    /** Whether the message is stored on this device. */
    public abstract void setNeedSave(boolean needSave);
}
