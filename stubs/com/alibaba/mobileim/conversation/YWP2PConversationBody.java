/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a one-to-one conversation's other party. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public abstract class YWP2PConversationBody extends YWConversationBody {
    public abstract IYWContact getContact();
}
