/*
 * TMServer extends TMJsApiPlugin and declares only an empty constructor.
 */
package com.tmall.wireless.webview.plugins;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

/**
 * 一些服务性质的东西
 * 
 * 
 */
public class TMServer extends TMJsApiPlugin {
    public TMServer() {
    }
}
