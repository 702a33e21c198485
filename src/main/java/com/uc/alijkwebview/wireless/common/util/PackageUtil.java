/*
 * Checks whether a package is installed by asking the package manager for its info. Found gives
 * true, and NameNotFoundException gives false.
 */
package com.uc.alijkwebview.wireless.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about installed packages.
 */
public final class PackageUtil {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
