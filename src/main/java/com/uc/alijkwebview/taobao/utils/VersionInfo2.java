package com.uc.alijkwebview.taobao.utils;

public final class VersionInfo2
{
    public VersionInfo2() {
    }

    /**
     * Static slot; null until some caller assigns it.
     */
    public static String VERSION_INFO;
}
