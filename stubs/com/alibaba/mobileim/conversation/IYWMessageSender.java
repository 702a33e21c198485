/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a conversation's sender of messages. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWMessageSender {
    void sendMessage(YWMessage message, long timeout, IWxCallback callback);
}
