/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): makes messages to send. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.lib.model.message.Message;

public class YWMessageChannel {
    /** Sub type of custom messages. */
    public static final int SUB_TYPE_CUSTOM = 66;

    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        Message message = new Message();
        message.setSubType(SUB_TYPE_CUSTOM);
        message.setMessageBody(body);
        message.setContent(body.getContent());
        return message;
    }
}
