/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a user's kit,
 * holding its core (login state, contacts, conversations), the chat page intent and the notification settings. */
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.utility.UserContext;

public class YWIMKit {
    private final YWIMCore mCore;
    private final UserContext mUserContext;
    private String mTopConversationId = "";
    private boolean mEnableNotification = true;
    private String mAppName;
    private int mResId;

    YWIMKit(String userId, String appKey) {
        mCore = new YWIMCore(userId, appKey);
        mUserContext = new UserContext(userId, appKey, mCore);
    }

    public YWIMCore getIMCore() {
        return mCore;
    }

    public IYWLoginService getLoginService() {
        return mCore.getLoginService();
    }

    public YWContactManager getContactService() {
        return mCore.getContactManager();
    }

    public IYWConversationService getConversationService() {
        return mCore.getConversationService();
    }

    public UserContext getUserContext() {
        return mUserContext;
    }

    /** The SDK's conversation list page is not rebuilt: there is none. */
    public Fragment getConversationFragment() {
        return null;
    }

    public Intent getChattingActivityIntent(String userId, String appKey) {
        Intent intent = new Intent(YWChannel.getApplication(), WxChattingActvity.class);
        intent.putExtra(WxChattingActvity.EXTRA_USER_ID, userId);
        intent.putExtra(WxChattingActvity.EXTRA_APP_KEY, appKey);
        return intent;
    }

    public String getTopConversationId() {
        return mTopConversationId;
    }

    public void setTopConversationId(String topConversationId) {
        mTopConversationId = topConversationId;
    }

    public void setEnableNotification(boolean enable) {
        mEnableNotification = enable;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setResId(int resId) {
        mResId = resId;
    }
}
