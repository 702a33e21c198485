/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the app keys' account prefixes.
 * A long user id is the prefix and the user id; the WangXin sites' app keys ("cntaobao", "cnhhupan") are their prefixes. */
package com.alibaba.mobileim.utility;

import java.util.HashMap;
import java.util.Map;

public class AccountInfoTools {
    private static final Map<String, String> sPrefixes = new HashMap<>();

    public static void initLocalAppKeysInfo(Map<String, String> appKeyPrefixes, int appId) {
        sPrefixes.putAll(appKeyPrefixes);
    }

    public static String getPrefix(String appKey) {
        String prefix = sPrefixes.get(appKey);
        return prefix != null ? prefix : appKey;
    }

    /** The app key whose prefix begins the long id, else the id's 8-letter site prefix, else "". */
    public static String getAppkeyFromUserId(String longUserId) {
        for (Map.Entry<String, String> entry : sPrefixes.entrySet()) {
            if (longUserId.startsWith(entry.getValue())) {
                return entry.getKey();
            }
        }
        return longUserId.startsWith("cn") && longUserId.length() > 8 ? longUserId.substring(0, 8) : "";
    }
}
