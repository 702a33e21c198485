/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): what a conversation is with. */
package com.alibaba.mobileim.conversation;

public abstract class YWConversationBody {
}
