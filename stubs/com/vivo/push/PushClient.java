/*
 * Stand-in for the vivo push SDK (outside code): push is supported on vivo/iQOO brands; turning push on
 * derives the registration id from the device (ANDROID_ID) and the app.
 */
package com.vivo.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class PushClient {
    private static PushClient sInstance;
    private final Context context;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient(context);
        }
        return sInstance;
    }

    public void initialize() {
    }

    public boolean isSupport() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        return brand.contains("vivo") || brand.contains("iqoo");
    }

    public void turnOnPush(IPushActionListener listener) {
        String seed = "vivo|" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + context.getPackageName();
        regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return regId;
    }
}
