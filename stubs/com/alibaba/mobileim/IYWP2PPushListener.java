/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a listener of one-to-one messages that arrive. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public interface IYWP2PPushListener {
    void onPushMessage(IYWContact contact, List<YWMessage> messages);
}
