/*
 * Declares a type with no members, held by TMSocialPlugin as mSocialWindow.
 */
package com.tmall.wireless.webview.plugins.isv;

public class TMSocialWindow {

}
