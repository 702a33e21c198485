/*
 * Navigation-bar plugin class extending TMJsApiPlugin, with only an empty constructor declared.
 */
package com.tmall.wireless.webview.plugins;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

/**
 * 
 * 这个类主要负责 webView中 的导航条初始化，设置，配置
 */

public class TMGlobalNavigationPlugin extends TMJsApiPlugin {

  public TMGlobalNavigationPlugin() {
  }

}
