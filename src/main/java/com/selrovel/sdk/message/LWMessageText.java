/*
 * Text share message: the constructor sets the type to 1, and toBundle packs the inherited
 * credential, content and share-type fields into an Android Bundle.
 */
package com.selrovel.sdk.message;

import android.os.Bundle;

public class LWMessageText extends LWMessage {

    public LWMessageText() {
        super();
        // mark as text content
        msgType = 1;
    }
    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("clientId", clientId);
        bundle.putString("clientSecret", clientSecret);
        bundle.putString("content", content);
        bundle.putString("shareType", shareType);
        // msgType is stored as an int, and every other key holds a string.
        bundle.putInt("msgType", msgType);

        return bundle;
    }
}
