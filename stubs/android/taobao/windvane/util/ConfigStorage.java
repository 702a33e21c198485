/* Stand-in for the WindVane web container core (outside code): stored config values, in a
 * SharedPreferences file per name. */
package android.taobao.windvane.util;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;

public class ConfigStorage {

    public static String getStringVal(String file, String key, String defValue) {
        if (GlobalConfig.context == null) {
            return defValue;
        }
        return GlobalConfig.context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putStringVal(String file, String key, String value) {
        if (GlobalConfig.context != null) {
            GlobalConfig.context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
