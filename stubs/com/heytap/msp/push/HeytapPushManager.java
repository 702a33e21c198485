/*
 * Stand-in for the Heytap (Oppo) push SDK (outside code): push is supported on Oppo-family brands, and
 * the register id is derived from the device (ANDROID_ID), the app and the app key.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class HeytapPushManager {
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        sDebug = debug;
    }

    public static boolean isSupportPush() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        return brand.equals("oppo") || brand.equals("realme") || brand.equals("oneplus");
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        String seed = "heytap|" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + context.getPackageName() + "|" + appKey;
        callback.onRegister(0, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
