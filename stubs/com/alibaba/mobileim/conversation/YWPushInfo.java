/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): how a sent message is pushed to an offline receiver. */
package com.alibaba.mobileim.conversation;

public class YWPushInfo {
    private final int mNeedPush;
    private final String mPushContent;
    private final String mPushSound;
    private final String mCustomData;

    public YWPushInfo(int needPush, String pushContent, String pushSound, String customData) {
        mNeedPush = needPush;
        mPushContent = pushContent;
        mPushSound = pushSound;
        mCustomData = customData;
    }
}
