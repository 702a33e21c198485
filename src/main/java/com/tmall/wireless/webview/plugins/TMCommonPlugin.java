/*
 * Final TMJsApiPlugin subclass holding a Handler bound to the constructing thread's Looper and an
 * AtomicBoolean, loginRtn, that starts false.
 */
package com.tmall.wireless.webview.plugins;

import android.os.Handler;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通用的插件
 * 
 * 
 */
public final class TMCommonPlugin extends TMJsApiPlugin {

	private final Handler handler = new Handler();
	private final AtomicBoolean loginRtn = new AtomicBoolean(false);
}
