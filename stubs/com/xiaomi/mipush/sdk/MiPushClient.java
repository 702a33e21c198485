/*
 * Stand-in for the Xiaomi push SDK (outside code): registration derives the reg id from the device
 * (ANDROID_ID), the app and the app id, and keeps it in the "mipush" preferences.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        String seed = "mipush|" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + context.getPackageName() + "|" + appId;
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit()
                .putString("regId", UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString()).apply();
    }
}
