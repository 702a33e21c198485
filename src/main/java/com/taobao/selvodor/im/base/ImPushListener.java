package com.taobao.selvodor.im.base;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Receives an IM message pushed from a contact.
 */
public interface ImPushListener {
    void onPushMessage(IYWContact contact, YWMessage message);
}
