/*
 * Builds the text, title, id and tap intent of a system notification for one IM message and the
 * contact that sent it. The constructor wraps the message body's content and summary in a
 * DdtMessageBody, and each getter prefers that parsed body's fields when they are present.
 * Otherwise it falls back to the sender's name and message, the superclass title, or the message
 * and conversation ids. Sender names and chat intents are resolved through the IM kit registered
 * for the contact's app key.
 */
package com.taobao.selvodor.im.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.taobao.selvodor.im.Utils;
import com.taobao.selvodor.im.helper.SelvodorWxAccountHelper;
import com.taobao.selvodor.im.helper.ImLoginHelper;
import com.taobao.selvodor.im.unit.DdtMessageBody;
import com.taobao.selvodor.push.BasePushParser;

/**
 * 跨应用的消息统一处理类
 */
public class OpenImPushParser extends BasePushParser {
    public static final  String BUNDLE_URSERID = "userId";
    protected            IYWContact   mIywContact;
    protected            YWMessage    mYwMessage;
    protected DdtMessageBody mDdtMessageBody;

    /**
     * The message must be non-null because its body is read here. When the body is null,
     * mDdtMessageBody stays null, and every getter checks for that before using it.
     */
    public OpenImPushParser(Context context, IYWContact iywContact, YWMessage ywMessage) {
        super(context, null);
        this.mIywContact = iywContact;
        this.mYwMessage = ywMessage;
        YWMessageBody body = mYwMessage.getMessageBody();
        if(body != null) {
            mDdtMessageBody = new DdtMessageBody(body.getContent(), body.getSummary());
        }

    }

    /**
     * 获取通知内容
     *
     * @return
     */
    @Override
    public String getContentText() {
        // Falls back to "name:message". For example, a voice message from a contact whose show
        // name is Tom gives "Tom:[语音]".
        if (mDdtMessageBody != null && mDdtMessageBody.getBody() != null && !TextUtils.isEmpty(mDdtMessageBody.getBody().getContent())) {
            return mDdtMessageBody.getBody().getContent();
        } else {
            String sendName = getSenderName();
            String sendMsg = getSenderContent();
            return sendName + ":" + sendMsg;
        }
    }

    /**
     * 通知的id
     * 如果是订单应用则用buttonUrl生成
     * 阿里健康账号会话用msgId生成
     * 其他则用conversationId
     *
     * @return
     */
    @Override
    public int getNotificationId() {
        // The checks run in order. An order account with a parsed body hashes its button URL, so
        // messages sharing a URL share one id. An order account without a body drops through to
        // the later checks.
        String accountId = mIywContact.getUserId();
        if (SelvodorWxAccountHelper.isOrder(accountId) && mDdtMessageBody != null && mDdtMessageBody.getBody() != null) {
            String url = mDdtMessageBody.getBody().getButtonUrl();
            return url.hashCode();
        }

        if(SelvodorWxAccountHelper.isSelvodorAConversation(accountId)) {
            // The message id is turned into a string before hashing, so each message in a Selvodor
            // conversation gets its own id. Other conversations use the conversation id, so all of
            // their messages share one id.
            String msgId = String.valueOf(mYwMessage.getMsgId());
            return msgId.hashCode();
        }

        return mYwMessage.getConversationId().hashCode();
    }

    @Override
    public String getContentTitle() {

        // Uses the parsed title only when it is non-empty; otherwise the superclass decides the
        // title.
        if (mDdtMessageBody != null && mDdtMessageBody.getBody() != null && !TextUtils.isEmpty(mDdtMessageBody.getBody().getTitle())) {
            return mDdtMessageBody.getBody().getTitle();

        } else {
            return super.getContentTitle();
        }

    }

    private String getSenderContent() {
        String sendMsg;
        // 子类型 2 为语音，1 为图片
        if (mYwMessage.getSubType() == 2) {
            sendMsg = "[语音]";
        } else if (mYwMessage.getSubType() == 1) {
            sendMsg = "[图片]";
        } else {
            sendMsg = mYwMessage.getContent();
        }
        return sendMsg;
    }

    private String getSenderName() {
        String sendName;
        IYWContact iywImAccount = mIywContact;
        // The userId is the starting value, so it is what gets returned when no better name is
        // found.
        sendName = iywImAccount.getUserId();
        // Without a kit for this contact's app key, the raw userId is used as the name.
        YWIMKit mIMKit = ImLoginHelper.getInstance().getIMKit(iywImAccount.getAppKey());
        if (mIMKit == null) {
            return sendName;
        }
        // The cached profile's show name is tried first. Only if that is missing or empty does the
        // contact service lookup run, and its show name is used whenever it returns a contact.
        IYWContact contactProfileInfo = IMUtility.getContactProfileInfo(mIMKit.getUserContext(), sendName, iywImAccount.getAppKey());
        if (contactProfileInfo != null && !TextUtils.isEmpty(contactProfileInfo.getShowName())) {
            sendName = contactProfileInfo.getShowName();
        } else {
            final IYWContact contact = mIMKit.getContactService().getWXIMContact(sendName);
            if (contact != null) {
                sendName = contact.getShowName();
            }
        }
        return sendName;
    }

    @Override
    public Intent getActivityIntent() {
        Intent intent = null;
        String accountId = mIywContact.getUserId();
        String appKey = mIywContact.getAppKey();
        if (SelvodorWxAccountHelper.isSelvodorAConversation(accountId)) {
            // If an Selvodor conversation has no body, no intent is created and this returns null.
            if (mDdtMessageBody != null && mDdtMessageBody.getBody() != null) {
                String url = mDdtMessageBody.getBody().getButtonUrl();
                if (!TextUtils.isEmpty(url)) {
                    intent = Utils.getIntentFromUrl(mContext,url);
                }else{
                    // With an empty button URL, care-reminder and relation-apply conversations get
                    // no intent, so this returns null. Other Selvodor accounts open the message
                    // detail screen, keyed by userId and titled from the account nick.
                    if (!SelvodorWxAccountHelper.isCareReminderConversation(accountId)&&!SelvodorWxAccountHelper.isRelationApplyConversation(accountId)){
                        intent = new Intent();
                        intent.setClassName(mContext, "com.taobao.selvodor.messages.activity.MessageDetailActivity");
                        intent.putExtra(BUNDLE_URSERID, accountId);
                        intent.putExtra("name",SelvodorWxAccountHelper.getTitleByNick(accountId));
                    }
                }
            }
        } else {
            // For non-Selvodor contacts, the result is null when no kit is registered for this app
            // key.
            YWIMKit imKit = ImLoginHelper.getInstance().getIMKit(appKey);
            if(imKit == null){
                return null;
            }
            intent = imKit.getChattingActivityIntent(accountId, appKey);
        }
        return intent;
    }

}
