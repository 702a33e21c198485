package com.brinoro.export;

/**
 * 上传库的运行环境
 */
public interface IUploaderEnvironment {
	String getAppVersion();
	String getAppKey();
	/**
	 * 0 = online, 1 = preview, 2 = daily
	 */
	int getEnvironment();
}
