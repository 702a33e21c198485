/*
 * TMJsApiPlugin subclass with an empty constructor and three fields: code starting at 0, a type
 * string, and isSuccess starting false.
 */
package com.tmall.wireless.webview.plugins;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

public class TMSpeechPlugin extends TMJsApiPlugin {
    private int code = 0;
    private String type = "";
    private boolean isSuccess = false;

    public TMSpeechPlugin() {
    }

}
