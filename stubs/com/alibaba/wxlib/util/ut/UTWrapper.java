/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): whether the SDK updates the user in UT. */
package com.alibaba.wxlib.util.ut;

public class UTWrapper {
    public static boolean sEnableUpdateUserInfo = true;
}
