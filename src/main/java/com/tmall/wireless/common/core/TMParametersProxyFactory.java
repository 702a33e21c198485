/*
 * Singleton that exposes one account manager; each getAccountInfo call builds a fresh
 * TMAccountInfo from the login session.
 */
package com.tmall.wireless.common.core;

import android.text.TextUtils;

import com.taobao.login4android.Login;
import com.tmall.wireless.common.datatype.TMAccountInfo;

/**
 * 通用参数代理：账户信息取自登录 SDK 的当前会话
 */
public class TMParametersProxyFactory {

	private static final TMParametersProxyFactory sProxy = new TMParametersProxyFactory();

	private final ITMAccountManager accountManager = new ITMAccountManager() {
		@Override
		public TMAccountInfo getAccountInfo() {
			String sid = Login.getSid();
			// A null or empty sid counts as logged out and gives null. Otherwise the user id and
			// sid are read at call time, so the result follows the current session.
			return TextUtils.isEmpty(sid) ? null : new TMAccountInfo(Login.getUserId(), sid);
		}
	};

	public static TMParametersProxyFactory getProxy() {
		return sProxy;
	}

	public ITMAccountManager getAccountManager() {
		return accountManager;
	}
}
