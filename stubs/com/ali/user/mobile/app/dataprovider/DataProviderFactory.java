/* Stand-in for the AliUser sign-in SDK (outside code): holds the app's settings that Login.init gave. */
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;

public class DataProviderFactory {
    private static TaobaoAppProvider sProvider;

    public static synchronized void setDataProvider(TaobaoAppProvider provider) {
        sProvider = provider;
    }

    /** The provider Login.init set, or one with no settings before that. */
    public static synchronized TaobaoAppProvider getDataProvider() {
        if (sProvider == null) {
            sProvider = new TaobaoAppProvider();
        }
        return sProvider;
    }

    public static Context getApplicationContext() {
        return getDataProvider().getContext();
    }
}
