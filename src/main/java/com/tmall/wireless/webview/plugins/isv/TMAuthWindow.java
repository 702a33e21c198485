/*
 * Declares a type with no members, held by TMIsvAuth as its authWindow field.
 */
package com.tmall.wireless.webview.plugins.isv;

public class TMAuthWindow {

}
