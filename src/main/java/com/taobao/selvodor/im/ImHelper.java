/*
 * Keeps one process-wide IMessageHelper in a static field alongside two broadcast action strings;
 * getMessageHelper returns null until setMessageHelper has been called, and a later set replaces
 * the earlier helper.
 */
package com.taobao.selvodor.im;

public class ImHelper {

    public static final String ACTION_IM_RECEIVE_MSG = "action.im.receive.msg";
    public static final String ACTION_IM_CONVERSATION_ITEM_UPDATE = "action.im.conversation.item.update";

    private static IMessageHelper mMessageHelper;

    public static IMessageHelper getMessageHelper() {
        return mMessageHelper;
    }

    public static void setMessageHelper(IMessageHelper messageHelper) {
        mMessageHelper = messageHelper;
    }


}
