/*
 * When run, stores the scheme and host given at construction in the resource locator's Util.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.selvodor.reslocator.Util;

public class ResourceLocatorLaunchTask extends LaunchTask {
	private String host;
	private String scheme;
	public ResourceLocatorLaunchTask(String scheme,String host) {
		this.scheme = scheme;
		this.host = host;
		process = 2;
	}

	@Override
	public void run(Application application) {
		Util.setScheme(scheme);
		Util.setHost(host);
	}

}
