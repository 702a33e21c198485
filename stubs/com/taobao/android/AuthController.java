/* Stand-in for the auth SDK (outside code, a sign-in service): it starts no session, so Auth.session
   stays unset; the trojan check finds nothing. */
package com.taobao.android;

import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;

public class AuthController {
    private static final AuthController INSTANCE = new AuthController();

    public static AuthController getInstance() {
        return INSTANCE;
    }

    public void initAuthSDK(TaobaoAppProvider dataProvider) {
    }

    public void handleTrojan(String scene) {
    }
}
