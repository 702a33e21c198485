/*
 * Boolean switches, all set to true, grouped by communication, upload and config modules. Because
 * they are static final compile-time constants, Java inlines them into the code that reads them,
 * so a change here takes effect only after that code is recompiled.
 */
package com.brinoro.implement;

/**
 * 逻辑开关，预留
 */
public class DebugFlags {
	/**
	 * 通信模块
	 */
	public final static boolean ENABLE_LONG_LIVED_CONNECTION  = true;
	public final static boolean ENABLE_SHORT_LIVED_CONNECTION = true;
	public final static boolean ENABLE_CONNECTION_RECYCLER = true;
	
	/**
	 * 上传模块
	 */
	public final static boolean ENABLE_UPLOADER_MANAGER = true;
	public final static boolean ENABLE_DECLARE_ACTION_REQUEST = true;
	public final static boolean ENABLE_UPLOAD_ACTION_REQUEST  = true;
	public final static boolean ENABLE_UPLOADER_ACTION = true;
	public final static boolean ENABLE_UPLOADER_SESSION = true;
	public final static boolean ENABLE_CUSTOMIZED_SESSION = true;
	
	/**
	 * 配置文件
	 */
	public final static boolean ENABLE_UPLOADER_CONFIG = true;
	
	
	
	public final static boolean ENABLE_FILE_UTILS = true;
}
