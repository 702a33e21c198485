package com.tmall.wireless.webview.plugins.isv;

/**
 * The ISV app key and the domain whose auth permission is asked for.
 */
public class TMAuthPermissionRequest {
	public String appkey;
	public String domain;
}
