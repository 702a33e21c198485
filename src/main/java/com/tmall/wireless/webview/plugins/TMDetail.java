/*
 * TMJsApiPlugin subclass declaring just an empty no-argument constructor.
 */
package com.tmall.wireless.webview.plugins;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

/**
 * 商品详情页详情模块 的 Js Api
 * 
 */
public class TMDetail extends TMJsApiPlugin {

    public TMDetail() {
    }

}
