/* Stand-in for the AliUser sign-in SDK (outside code): the device's UMID token, derived from ANDROID_ID and the app. */
package com.ali.user.mobile.info;

import android.content.Context;
import android.provider.Settings;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getUmidToken() {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return null;
        }
        String seed = "umid|" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
