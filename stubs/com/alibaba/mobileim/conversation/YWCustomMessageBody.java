/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a custom message's content,
 * with the flag that sends it through to the other side without showing it. */
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody extends YWMessageBody {
    private String mContent;
    private int mTransparentFlag;

    public YWCustomMessageBody() {
        super(null, null);
    }

    @Override
    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setTransparentFlag(int transparentFlag) {
        mTransparentFlag = transparentFlag;
    }
}
