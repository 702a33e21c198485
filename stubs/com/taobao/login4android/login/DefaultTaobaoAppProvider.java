/* Stand-in for the login4android sign-in SDK (outside code): the app's default settings for the SDK. */
package com.taobao.login4android.login;

import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;

public class DefaultTaobaoAppProvider extends TaobaoAppProvider {
}
