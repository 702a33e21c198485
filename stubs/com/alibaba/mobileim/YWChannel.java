/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the process's application and the SDK's UT switch. */
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

public class YWChannel {
    private static boolean sEnableInitUT = true;

    public static Application getApplication() {
        return SysUtil.getApplication();
    }

    public static void setEnableInitUT(boolean enable) {
        sEnableInitUT = enable;
    }
}
