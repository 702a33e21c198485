/* Stand-in for the AliPrivacy SDK's request answer (outside code): the state of the permissions after the request. */
package com.alibaba.wireless.aliprivacy;

public interface PermissionRequestListener {
    void onResult(String[] permissions, AuthStatus authStatus);
}
