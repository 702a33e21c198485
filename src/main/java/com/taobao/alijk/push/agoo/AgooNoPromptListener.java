package com.taobao.alijk.push.agoo;

public interface AgooNoPromptListener {
    public void onSendMessage(AgooMsgParser.OrignMessage orignMessage);
}
