/*
 * TMShare extends TMJsApiPlugin, declaring just an empty no-argument constructor.
 */
package com.tmall.wireless.webview.plugins;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

/**
 * 
 * 分享组件相关
 * 
 */
public class TMShare extends TMJsApiPlugin {
    public TMShare() {
    }

}
