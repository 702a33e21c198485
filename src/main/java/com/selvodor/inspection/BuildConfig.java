package com.selvodor.inspection;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.selvodor.inspection";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "online";
	public static final int VERSION_CODE = 18;
	public static final String VERSION_NAME = "1.4.0.1";
}
