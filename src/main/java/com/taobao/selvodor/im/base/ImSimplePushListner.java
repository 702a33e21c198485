package com.taobao.selvodor.im.base;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.taobao.selvodor.im.helper.SelvodorWxAccountHelper;
import com.taobao.selvodor.im.unit.DdtMessageBody;

public abstract class ImSimplePushListner implements ImPushListener {
    /**
     * Forwards a push only when the contact's app key matches and the user id is one of the
     * accounts in isSelvodorAConversation; anything else is dropped. The subclass receives the parsed
     * body and its button URL, and is not called when the parsed body has no inner body.
     */
    @Override
    public void onPushMessage(IYWContact contact, YWMessage message) {
        if(("<OPENIM_APP_KEY>".equals(contact.getAppKey()) && SelvodorWxAccountHelper.isSelvodorAConversation(contact.getUserId()))){
            YWMessageBody messageBody = message.getMessageBody();
            DdtMessageBody body = new DdtMessageBody(messageBody.getContent(), messageBody.getSummary());
            if (body.getBody() != null) {
                onPushMessage(body.getBody().getButtonUrl(), body);
            }
        }
    }

    public abstract void onPushMessage(String url, DdtMessageBody body);
}
