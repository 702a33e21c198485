/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the app keys' account prefixes. */
package com.alibaba.mobileim.utility;

import java.util.HashMap;
import java.util.Map;

public class AccountInfoTools {
    private static final Map<String, String> sPrefixes = new HashMap<>();

    public static void initLocalAppKeysInfo(Map<String, String> appKeyPrefixes, int appId) {
        sPrefixes.putAll(appKeyPrefixes);
    }
}
