/* Stand-in for the WangXin SDK's id encoding (outside code): the long user id ("cntaobao" + nick), UTF-8, in Base64. */
package com.alibaba.wxlib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {
    public static String fetchEcodeLongUserId(String nick) {
        String longId = nick.startsWith("cntaobao") ? nick : "cntaobao" + nick;
        return Base64.encodeToString(longId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
