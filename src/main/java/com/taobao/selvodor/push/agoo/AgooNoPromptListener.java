/*
 * Callback contract that receives one OrignMessage through onSendMessage.
 */
package com.taobao.selvodor.push.agoo;

public interface AgooNoPromptListener {
    public void onSendMessage(AgooMsgParser.OrignMessage orignMessage);
}
