/*
 * Stand-in for the Agoo push-assist SDK's entry (outside code).
 * register() runs the SDK's checker chain (org.android.agoo.assist.channel.checker) to pick the vendor channel
 * of this device and asks that vendor's registrar to call back; a Meizu device goes to onRegisterFlyme
 * with meta-data "meizu.appId" and "meizu.appKey". reportToken() reports the vendor token that came back: it is
 * kept in the "agoo_assist" preferences under the channel's token type.
 */
package org.android.agoo.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import org.android.agoo.assist.channel.TokenChecker;
import org.android.agoo.assist.channel.checker.HuaweiChecker;
import org.android.agoo.assist.channel.checker.OppoChecker;
import org.android.agoo.assist.channel.checker.VivoChecker;
import org.android.agoo.assist.channel.checker.XiaomiChecker;
import org.android.agoo.assist.model.TokenInfo;
import org.android.agoo.assist.util.DeviceUtils;

public class AssistManager {
    private static SharedPreferences sPrefs;
    private static String sTokenType;

    public static void register(Context context, RegisterCallback callback) {
        Context app = context.getApplicationContext();
        sPrefs = app.getSharedPreferences("agoo_assist", Context.MODE_PRIVATE);
        TokenChecker chain = new XiaomiChecker();
        TokenChecker last = chain;
        for (TokenChecker checker : new TokenChecker[]{new HuaweiChecker(), new OppoChecker(), new VivoChecker()}) {
            last.next = checker;
            last = checker;
        }
        Pair<Boolean, TokenInfo> found = chain.findToken(app);
        if (found.first && found.second != null) {
            sTokenType = found.second.tokenType;
            found.second.registrar.init(app);
            found.second.registrar.register(callback);
        } else if (DeviceUtils.brand.contains("meizu")) {
            sTokenType = "MZ_TOKEN";
            callback.onRegisterFlyme(app, DeviceUtils.getMetaData(app, "meizu.appId"),
                    DeviceUtils.getMetaData(app, "meizu.appKey"));
        }
    }

    public static void reportToken(String token) {
        if (sPrefs != null && sTokenType != null && token != null) {
            sPrefs.edit().putString(sTokenType, token).apply();
        }
    }
}
