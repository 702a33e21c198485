/*
 * A TMJsApiPlugin subclass that overrides nothing, so inherited behaviour applies.
 */
package com.tmall.wireless.webview.plugins;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

public class TMTBSExt extends TMJsApiPlugin {

    public TMTBSExt() {
    }
}
