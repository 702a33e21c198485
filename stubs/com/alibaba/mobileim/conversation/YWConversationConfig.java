/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): whether conversations are merged in the list. */
package com.alibaba.mobileim.conversation;

public class YWConversationConfig {
    private static boolean sConversationMerged = true;

    public static void setConversationMerged(boolean merged) {
        sConversationMerged = merged;
    }
}
