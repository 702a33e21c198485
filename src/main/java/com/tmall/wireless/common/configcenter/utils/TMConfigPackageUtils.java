/*
 * Static helper that reads the app's versionName from the package manager.
 */
package com.tmall.wireless.common.configcenter.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Describe  : 应用包信息的工具类.
 */
public final class TMConfigPackageUtils {

    /**
     * Private constructor, because the class is used only through its static method.
     */
    private TMConfigPackageUtils() {
    }

    /**
     * 获取客户端版本号（versionName），读取失败时为空串.
     */
    public static String getClientVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no versionName also yields an empty string, so callers always get a
            // non-null value.
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
