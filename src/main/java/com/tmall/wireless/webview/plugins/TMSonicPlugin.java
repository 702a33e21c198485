/*
 * TMJsApiPlugin subclass with a single isSonicCalled flag, initially false.
 */
package com.tmall.wireless.webview.plugins;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

public class TMSonicPlugin extends TMJsApiPlugin{
	private boolean isSonicCalled = false;

}
