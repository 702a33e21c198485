/* Stand-in for the AliUser sign-in SDK (outside code): stores a sign-in result in the session. */
package com.ali.user.mobile.base.helper;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.login.model.AliUserResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;

public class LoginDataHelper {

    public static void onLoginSuccess(LoginReturnData loginData, AliUserResponseData data, ISession session) {
        ((SessionManager) session).injectSession(data.sid, data.ecode, data.nick, data.userId, data.headPicLink,
                data.autoLoginToken);
    }

    /** Remembers the login id shown last, for the next sign-in page. */
    public static void handleHistory(LoginReturnData loginData, ISession session, AliUserResponseData data) {
        DataProviderFactory.getApplicationContext().getSharedPreferences("aliuser_history", 0).edit()
                .putString("lastLoginId", loginData.showLoginId).apply();
    }
}
