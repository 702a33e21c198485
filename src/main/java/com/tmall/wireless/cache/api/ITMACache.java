package com.tmall.wireless.cache.api;

/**
 * TMA 全局的cache服务接口
 */
public interface ITMACache {

	/**
	 * 缓存一个二进制数组
	 * 
	 * @param key
	 *            key不能为空
	 * @param content
	 *            缓存内容，为二进制数组
	 * @return 是否缓存成功
	 */
	public boolean saveToCache(String key, byte[] content);

}
