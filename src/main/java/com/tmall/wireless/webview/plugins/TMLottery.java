/*
 * TMJsApiPlugin subclass with two int fields: timeVal starting at 3000 and oldShakeCount at -1.
 */
package com.tmall.wireless.webview.plugins;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

public class TMLottery extends TMJsApiPlugin {

    private int timeVal = 3000;
    private int oldShakeCount = -1;

}
