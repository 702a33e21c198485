/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the server environment chosen. */
package com.alibaba.tcms.env;

import android.content.Context;

public class YWEnvManager {
    private static YWEnvType sEnvType = YWEnvType.ONLINE;

    public static void prepare(Context context, YWEnvType envType) {
        sEnvType = envType;
    }
}
