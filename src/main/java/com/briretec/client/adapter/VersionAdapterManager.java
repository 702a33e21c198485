/*
 * Picks a per-SDK adapter and runs it on the given Context; only API level 26 has one, VersionO,
 * and every other level does nothing.
 */
package com.briretec.client.adapter;

import android.content.Context;
import android.os.Build;

public class VersionAdapterManager {

    public static void adapterVersion(Context context) {
        Impl impl = null;
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode == 26) {
            impl = new VersionO();
        }

        if (impl != null) {
            impl.adapterVersion(context);
        }
    }

    interface Impl {
        void adapterVersion(Context context);
    }
}
