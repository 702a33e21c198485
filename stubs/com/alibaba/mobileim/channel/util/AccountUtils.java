/* Stand-in for the WangXin SDK's account id helpers (outside code): a long id is the Taobao nick with the "cntaobao" site prefix. */
package com.alibaba.mobileim.channel.util;

import com.alibaba.mobileim.utility.AccountInfoTools;

public class AccountUtils {
    private static final String TAOBAO_PREFIX = "cntaobao";

    public static String hupanIdToTbId(String id) {
        if (id != null && id.startsWith(TAOBAO_PREFIX)) {
            return id.substring(TAOBAO_PREFIX.length());
        }
        return id;
    }

    /** The user id without its app key's account prefix. */
    public static String getShortUserID(String longUserId) {
        if (longUserId == null) {
            return null;
        }
        String prefix = AccountInfoTools.getPrefix(AccountInfoTools.getAppkeyFromUserId(longUserId));
        return longUserId.startsWith(prefix) ? longUserId.substring(prefix.length()) : longUserId;
    }
}
