/*
 * Share message contract: callers set the content and credentials, read the type fields, then
 * serialise the message with toBundle.
 */
package com.selrovel.sdk.message;

import android.os.Bundle;

public interface MessageBundle {

    String getShareType();
    int    getMsgType();
    void   setContent(String content);
    void   setClientId(String clientId);
    void   setClientSecret(String clientSecret);
    Bundle toBundle();
}
