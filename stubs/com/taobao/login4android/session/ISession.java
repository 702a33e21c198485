/* Stand-in for the login4android sign-in SDK (outside code): the signed-in user's session. */
package com.taobao.login4android.session;

public interface ISession {
    String getSid();

    String getUserId();

    String getNick();

    String getEcode();

    String getHeadPicLink();

    String getLoginToken();

    String getOldUserId();

    String getOldNick();

    String getUidDigest();

    String getSessionDisastergrd();

    void clearSessionInfo();
}
