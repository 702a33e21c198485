/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a message's content and summary. */
package com.alibaba.mobileim.conversation;

public class YWMessageBody {
    private final String mContent;
    private final String mSummary;

    public YWMessageBody(String content, String summary) {
        mContent = content;
        mSummary = summary;
    }

    public String getContent() {
        return mContent;
    }

    public String getSummary() {
        return mSummary;
    }
}
