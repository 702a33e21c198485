/*
 * Exposes a mutable static version string that stays null until assigned.
 */
package com.uc.alijkwebview.taobao.utils;

public final class VersionInfo
{
    public VersionInfo() {
    }

    public static String VERSION_INFO;
}
