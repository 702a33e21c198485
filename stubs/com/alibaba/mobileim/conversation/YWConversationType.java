/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the kinds of conversation. */
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P, SHOP, Tribe, Custom
}
