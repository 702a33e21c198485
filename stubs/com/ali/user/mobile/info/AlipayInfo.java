/* Stand-in for the AliUser sign-in SDK (outside code): the Alipay device id, derived from the device's ANDROID_ID. */
package com.ali.user.mobile.info;

import android.content.Context;
import android.provider.Settings;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AlipayInfo {
    private static final AlipayInfo INSTANCE = new AlipayInfo();

    public static AlipayInfo getInstance() {
        return INSTANCE;
    }

    public String getApdid() {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return null;
        }
        String seed = "apdid|" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
