/* Stand-in for the Agoo push-assist SDK (outside code): device facts and the app's push settings. */
package org.android.agoo.assist.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class DeviceUtils {
    /** The device brand in lower case ("xiaomi", "huawei", "oppo", ...). */
    public static final String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);

    /** A value of the application's manifest meta-data, or "" when it has none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
