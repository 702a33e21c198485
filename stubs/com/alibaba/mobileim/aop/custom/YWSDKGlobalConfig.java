/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the app's global settings of the SDK, with their defaults. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class YWSDKGlobalConfig {
    public YWSDKGlobalConfig(Pointcut pointcut) {
    }

    public boolean enableAutoLogin() {
        return true;
    }

    public boolean enableShortcutBadger() {
        return true;
    }
}
