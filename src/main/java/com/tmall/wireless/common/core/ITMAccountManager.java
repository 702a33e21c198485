package com.tmall.wireless.common.core;

import com.tmall.wireless.common.datatype.TMAccountInfo;

/**
 * 账户管理接口
 */
public interface ITMAccountManager {

	/**
	 * @return 当前登录用户的信息，未登录时为null
	 */
	TMAccountInfo getAccountInfo();
}
