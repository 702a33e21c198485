/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a user's core.
 * There is no IM server here: a login with a user id and a password is taken as this device's own session, which
 * issues a login token; a later login of the token type is accepted only with the token that was issued. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.AccountInfoTools;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class YWIMCore {
    private final String mUserId;
    private final String mAppKey;
    private volatile YWLoginState mLoginState = YWLoginState.idle;
    private String mLoginUserId;
    private String mLoginToken;
    private final List<IYWConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private final YWContactManager mContactManager = new YWContactManager();
    private final List<IYWP2PPushListener> mP2PPushListeners = new CopyOnWriteArrayList<>();
    private final IYWConversationService mConversationService = new IYWConversationService() {
        @Override
        public void addP2PPushListener(IYWP2PPushListener listener) {
            mP2PPushListeners.add(listener);
        }

        @Override
        public void removeP2PPushListener(IYWP2PPushListener listener) {
            mP2PPushListeners.remove(listener);
        }

        /** No server delivers conversations here, so there are none. */
        @Override
        public YWConversation getConversationByUserId(String userId, String appKey) {
            return null;
        }

        @Override
        public YWConversation getConversationByConversationId(String conversationId) {
            return null;
        }
    };

    private final IYWLoginService mLoginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            mLoginState = YWLoginState.logining;
            String error = null;
            if (param == null || param.getUserId() == null || param.getUserId().isEmpty()) {
                error = "user id is empty";
            } else if (param.getPassword() == null || param.getPassword().isEmpty()) {
                error = "password is empty";
            } else if (param.getPwdType() == YWPwdType.token && !param.getPassword().equals(mLoginToken)) {
                error = "token is invalid";
            }
            if (error != null) {
                mLoginState = YWLoginState.fail;
                if (callback != null) {
                    callback.onError(-1, error);
                }
                return;
            }
            mLoginUserId = param.getUserId();
            // Each successful login issues a fresh token, so the token from an earlier login no
            // longer passes the token check; logout clears the user but keeps the token.
            mLoginToken = UUID.randomUUID().toString();
            mLoginState = YWLoginState.success;
            if (callback != null) {
                callback.onSuccess(mLoginUserId);
            }
        }

        @Override
        public void logout(IWxCallback callback) {
            mLoginState = YWLoginState.idle;
            mLoginUserId = null;
            if (callback != null) {
                callback.onSuccess();
            }
        }
    };

    YWIMCore(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    public IYWLoginService getLoginService() {
        return mLoginService;
    }

    public YWLoginState getLoginState() {
        return mLoginState;
    }

    public String getLoginUserId() {
        return mLoginUserId;
    }

    /** The logged-in user with the app key's account prefix, or null. */
    public String getLongLoginUserId() {
        return mLoginUserId == null ? null : AccountInfoTools.getPrefix(mAppKey) + mLoginUserId;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public YWContactManager getContactManager() {
        return mContactManager;
    }

    public IYWConversationService getConversationService() {
        return mConversationService;
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    public void removeConnectionListener(IYWConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }
}
