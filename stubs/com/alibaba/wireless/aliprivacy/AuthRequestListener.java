/* Stand-in for the AliPrivacy SDK's request answer (outside code): the state of the group after the request. */
package com.alibaba.wireless.aliprivacy;

public interface AuthRequestListener {
    void onResult(AuthType authType, AuthStatus authStatus);
}
