/*
 * Shared helpers for the full-link module. The running Application comes from SysUtil, and the
 * package name and debug check are read from it. Ids convert between the prefixed long form and
 * the plain nick. md5 turns text into a hex digest.
 */
package com.alibaba.mobileim.fulllink.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.wxlib.util.SysUtil;

import java.security.MessageDigest;

/**
 * The full-link module's helpers. A user's tables are kept under the long id: the Taobao nick with
 * the "cntaobao" site prefix.
 */
public class FullLinkUtils {
    private static final String TAOBAO_PREFIX = "cntaobao";

    public static Application getApp() {
        return SysUtil.getApplication();
    }

    public static String getAppName() {
        return getApp().getPackageName();
    }

    public static boolean isDebug() {
        return (getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A null id is returned as it is, and so is an id that already starts with the prefix, so
     * calling this twice is harmless: "abc" becomes "cntaobaoabc", and "cntaobaoabc" stays the
     * same.
     */
    public static String tbToHpId(String nick) {
        if (nick == null || nick.startsWith(TAOBAO_PREFIX)) {
            return nick;
        }
        return TAOBAO_PREFIX + nick;
    }

    public static String hpToTbId(String id) {
        return AccountUtils.hupanIdToTbId(id);
    }

    /**
     * Returns 32 lowercase hex digits. Each of the 16 digest bytes is masked to 0–255 and printed
     * as two digits, so byte -1 becomes "ff". If the digest fails, the hex of the string's
     * hashCode is returned instead; it is shorter and is not a digest.
     */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 255));
            }
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
