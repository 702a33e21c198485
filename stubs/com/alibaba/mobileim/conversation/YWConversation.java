/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a conversation. */
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {
    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    public abstract YWConversationBody getConversationBody();

    public abstract IYWMessageSender getMessageSender();

    public abstract String getLatestMessageAuthorId();
}
