/*
 * Declares the app configuration interface and its AppEnvironment enum, whose parseEnv turns a
 * numeric string into one of four environments.
 */
package com.tmall.wireless.common.core;

/**
 * 应用配置管理接口，用于定义泛应用的业务配置界面
 */
public interface ITMConfigurationManager {

	/**
	 * 应用启动环境定义
	 */
	enum AppEnvironment {
		PRODUCT, STAGE, TEST, MOCK;

		public static AppEnvironment parseEnv(String env) {
			int nVersion = 0;
			try {
				nVersion = Integer.parseInt(env);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			//0:线上(product environment)   1:pre环境(stage environment)   2:日常(test environment)   3:mock
			AppEnvironment appEnv;
			// Example: "2" gives TEST, while "7", "abc" or null give PRODUCT, because a failed
			// parse leaves nVersion at 0 and out-of-range numbers hit default.
			switch (nVersion) {
			case 0:
				appEnv = PRODUCT;
				break;
			case 1:
				appEnv = STAGE;
				break;
			case 2:
				appEnv = TEST;
				break;
			case 3:
				appEnv = MOCK;
				break;
			default:
				appEnv = PRODUCT;
				break;
			}
			return appEnv;
		}
	}

}
