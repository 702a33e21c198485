/*
 * Declares a type with no members, used as the value type of TMAuthTokenUtil's map.
 */
package com.tmall.wireless.webview.plugins.isv;

public class TMAuthTokenInfo {

}
