/* Stand-in for the WangXin SDK's channel (outside code): the process's application and the debug flag. */
package com.alibaba.mobileim.channel;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

public class IMChannel {
    public static boolean DEBUG = false;

    public static Application getApplication() {
        return SysUtil.sApp;
    }
}
