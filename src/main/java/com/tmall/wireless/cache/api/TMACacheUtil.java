/*
 * Hands out the cache service. It returns the TMACacheMgr singleton directly, or, when
 * BaseConfig.printLog is set, a dynamic proxy around that singleton which times each ITMACache
 * call and logs it.
 */
package com.tmall.wireless.cache.api;

import android.util.Log;

import com.tmall.wireless.config.BaseConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TMACacheUtil {
	public static final String TCACHE_EXCEPTION = "c_exception";
	public static final boolean DEBUG = BaseConfig.printLog;
	public static final String LOG_TAG = "tma_cache";
	public static final String LOG_CONFIG_TAG = "tma_cache_config";

	public static ITMACache getTMACache() {
		if (DEBUG) {
			return (ITMACache) Proxy.newProxyInstance(TMACacheUtil.class.getClassLoader(),
					new Class[] { ITMACache.class }, new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
							if (DEBUG) {
								long c = System.currentTimeMillis();
								Object result = null;
								try {
									// Any exception from the real call is printed and swallowed,
									// leaving result null.
									result = method.invoke(TMACacheMgr.getsInstance(), args);
								} catch (Throwable e) {
									e.printStackTrace();
								}
								c = System.currentTimeMillis() - c;
								StringBuilder buffer = new StringBuilder();
								if (args != null && args.length > 0) {
									for (int i = 0; i < args.length; i++) {
										buffer.append(args[i]);
									}
								}
								// Logged at error level with the elapsed milliseconds; the
								// arguments are joined with no separator, and a byte array prints
								// only its identity, not its contents.
								Log.e(LOG_TAG, "methodName=" + method.getName() + ",useTime=" + c + ",args="
										+ buffer.toString());
								return result;
							} else {
								return method.invoke(proxy, args);
							}
						}
					});
		}
		return TMACacheMgr.getsInstance();
	}

}
