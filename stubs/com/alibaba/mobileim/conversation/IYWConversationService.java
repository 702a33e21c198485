/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a kit's conversations and the listeners of messages that arrive. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;

public interface IYWConversationService {
    void addP2PPushListener(IYWP2PPushListener listener);

    void removeP2PPushListener(IYWP2PPushListener listener);

    YWConversation getConversationByUserId(String userId, String appKey);

    YWConversation getConversationByConversationId(String conversationId);
}
