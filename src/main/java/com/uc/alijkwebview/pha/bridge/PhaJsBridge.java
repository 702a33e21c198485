package com.uc.alijkwebview.pha.bridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * "PHAJSBridge" / "PHABridge" JS API of PHA pages. The first commit names none of its actions,
 * so every call answers "no handler".
 */
public class PhaJsBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
