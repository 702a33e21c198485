/* Stand-in for the WangXin SDK's account id helpers (outside code): a long id is the Taobao nick with the "cntaobao" site prefix. */
package com.alibaba.mobileim.channel.util;

public class AccountUtils {
    private static final String TAOBAO_PREFIX = "cntaobao";

    public static String hupanIdToTbId(String id) {
        if (id != null && id.startsWith(TAOBAO_PREFIX)) {
            return id.substring(TAOBAO_PREFIX.length());
        }
        return id;
    }
}
