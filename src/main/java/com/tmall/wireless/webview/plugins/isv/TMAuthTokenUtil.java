/*
 * Holds a single static map from string key to TMAuthTokenInfo, shared by every user of the class.
 */
package com.tmall.wireless.webview.plugins.isv;

import java.util.HashMap;

public class TMAuthTokenUtil {

	private static HashMap<String, TMAuthTokenInfo> key2TokenMap = new HashMap<String, TMAuthTokenInfo>();
}
