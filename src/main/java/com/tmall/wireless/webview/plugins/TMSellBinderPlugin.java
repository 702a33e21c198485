/*
 * TMJsApiPlugin subclass for sellbinder calls, declaring only an empty constructor.
 */
package com.tmall.wireless.webview.plugins;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

/**
 * 
 * sellbinder 相关的jsApi
 * 
 */
public class TMSellBinderPlugin extends TMJsApiPlugin {

    public TMSellBinderPlugin() {
    }

}
