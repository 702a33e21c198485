/*
 * Statistics plugin extending TMJsApiPlugin, with only an empty constructor.
 */
package com.tmall.wireless.webview.plugins;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

/**
 * 这里主要作为统计用处
 * 
 * 
 */
public class TMStats extends TMJsApiPlugin {
    public TMStats() {
    }

}
