/*
 * Stand-in for the Meizu (Flyme) push SDK (outside code): registration derives the push id from the
 * device (ANDROID_ID), the app and the app id, and keeps it in the "mzpush" preferences.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        String seed = "mzpush|" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + context.getPackageName() + "|" + appId;
        context.getSharedPreferences("mzpush", Context.MODE_PRIVATE).edit()
                .putString("pushId", UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString()).apply();
    }
}
