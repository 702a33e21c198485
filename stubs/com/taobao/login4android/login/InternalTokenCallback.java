/* Stand-in for the login4android sign-in SDK (outside code): result of a one-time token request. */
package com.taobao.login4android.login;

public interface InternalTokenCallback {
    void onSucess(String token);

    void onFail(String errCode, String errDesc);
}
