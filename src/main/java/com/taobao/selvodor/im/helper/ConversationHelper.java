package com.taobao.selvodor.im.helper;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.taobao.selvodor.im.push.PushManager;

import java.util.List;

/**
 * Joins a logged-in kit's conversations to the app: messages that arrive go to the push manager's notifications,
 * and a conversation is looked up in the kit of its app key.
 */
public class ConversationHelper {
    private static final ConversationHelper sInstance = new ConversationHelper();

    private YWIMKit mKit;

    private final IYWP2PPushListener mP2PPushListener = new IYWP2PPushListener() {
        @Override
        public void onPushMessage(IYWContact contact, List<YWMessage> messages) {
            for (YWMessage message : messages) {
                PushManager.getInstance().dispatchOpenImMsg(YWChannel.getApplication(), contact, message);
            }
        }
    };

    public static ConversationHelper getInstance() {
        return sInstance;
    }

    public void initConversation(YWIMKit kit) {
        if (kit == null) {
            return;
        }
        mKit = kit;
        kit.getConversationService().removeP2PPushListener(mP2PPushListener);
        kit.getConversationService().addP2PPushListener(mP2PPushListener);
    }

    public void logoutOnConvcersation() {
        if (mKit != null) {
            mKit.getConversationService().removeP2PPushListener(mP2PPushListener);
            mKit = null;
        }
    }

    public YWConversation getCrossAppConversation(String userId, String appKey) {
        YWIMKit kit = ImLoginHelper.getInstance().getIMKit(appKey);
        if (kit == null) {
            return null;
        }
        return kit.getConversationService().getConversationByUserId(userId, appKey);
    }

    /** The conversation with the licensed pharmacist account (medication consultation) in the app's own kit. */
    public YWConversation getMCConversation() {
        return getCrossAppConversation(SelvodorWxAccountHelper.ACCOUNT_MEDICATIONCONSULTATION, ImLoginHelper.APP_KEY);
    }
}
