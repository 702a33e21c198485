package com.selrovel.sdk.message;

import android.os.Bundle;

import com.pnf.dex2jar0;

public class LWMessageText extends LWMessage {

    public LWMessageText() {
        super();
        // mark as text content
        msgType = 1;
    }
    @Override
    public Bundle toBundle() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Bundle bundle = new Bundle();
        bundle.putString("clientId", clientId);
        bundle.putString("clientSecret", clientSecret);
        bundle.putString("content", content);
        bundle.putString("shareType", shareType);
        bundle.putInt("msgType", msgType);

        return bundle;
    }
}
