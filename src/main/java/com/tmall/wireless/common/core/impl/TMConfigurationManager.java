/*
 * Lazily created singleton implementing the configuration manager. It holds the current
 * environment, which starts as PRODUCT, and builds one strong box per environment when the
 * instance is constructed. setCurrentEnv replaces the environment, and getYaPlatform returns a
 * fixed platform name.
 */
package com.tmall.wireless.common.core.impl;

import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.core.ITMStrongBox;

public class TMConfigurationManager implements ITMConfigurationManager {
	// 单实例对象
	private static TMConfigurationManager sInstance;

	// 当前的环境,默认是生产环境
	private AppEnvironment env = AppEnvironment.PRODUCT;
	// 生产环境强类型数据
	private ITMStrongBox productBox = new TMProductStrongBox();
	// 预发布环境强类型数据
	private ITMStrongBox stageBox = new TMStageStrongBox();
	// 测试环境强类型数据
	private ITMStrongBox testBox = new TMTestStrongBox();
	// mock环境强类型数据
	private ITMStrongBox mockBox = new TMMockStrongBox();

	/**
	 * 私有化的构造器
	 */
	private TMConfigurationManager() {
	}

	/**
	 * 加载单实例对象
	 * 
	 * @return TMConfigurationManager
	 */
	public synchronized static TMConfigurationManager getInstance() {
		if (null == sInstance) {
			// The first call runs the field initializers, including the mock box that reads assets
			// through GlobalConfig.getApplication(), so that application must be available by
			// then.
			sInstance = new TMConfigurationManager();
		}
		return sInstance;
	}

	/**
	 * 注册环境的接口
	 * 
	 * @param newEnv 新的环境
	 */
	public void setCurrentEnv(AppEnvironment newEnv) {
		this.env = newEnv;
	}

	/**
	 * Y!A的平台
	 * 
	 * @return 平台名称
	 */
	public String getYaPlatform() {
		return "android";
	}
}
