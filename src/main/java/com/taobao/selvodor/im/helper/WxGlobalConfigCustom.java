/*
 * Subclass of the SDK's global config whose constructor only forwards the pointcut. Each
 * overridden switch returns a constant false, so no state can turn these features back on.
 */
package com.taobao.selvodor.im.helper;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

/**
 * Turns off SDK auto login and shortcut icon badges.
 */
public class WxGlobalConfigCustom extends YWSDKGlobalConfig {
    public WxGlobalConfigCustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean enableAutoLogin() {
        return false;
    }

    @Override
    public boolean enableShortcutBadger() {
        return false;
    }
}
