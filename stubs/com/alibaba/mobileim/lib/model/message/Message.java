/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a message as the SDK keeps it. */
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWPushInfo;

public class Message extends YWMessage {
    private static long sLastMsgId;

    private final long mMsgId = nextMsgId();
    private String mConversationId;
    private String mAuthorId;
    private int mSubType;
    private String mContent;
    private YWMessageBody mMessageBody;
    private YWPushInfo mPushInfo;
    private boolean mNeedSave = true;

    private static synchronized long nextMsgId() {
        return sLastMsgId = Math.max(sLastMsgId + 1, System.currentTimeMillis());
    }

    @Override
    public long getMsgId() {
        return mMsgId;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    @Override
    public String getAuthorUserId() {
        return AccountUtils.getShortUserID(mAuthorId);
    }

    @Override
    public String getAuthorId() {
        return mAuthorId;
    }

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

    @Override
    public int getSubType() {
        return mSubType;
    }

    public void setSubType(int subType) {
        mSubType = subType;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public YWMessageBody getMessageBody() {
        return mMessageBody;
    }

    public void setMessageBody(YWMessageBody messageBody) {
        mMessageBody = messageBody;
    }

    @Override
    public void setPushInfo(YWPushInfo pushInfo) {
        mPushInfo = pushInfo;
    }

    @Override
    public void setNeedSave(boolean needSave) {
        mNeedSave = needSave;
    }
}
