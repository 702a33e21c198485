package com.uc.alijkwebview.taobao.mtop.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * "MtopStatPlugin" JS API. The first commit names none of its actions, so every call answers "no handler".
 */
public class MtopStatPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
