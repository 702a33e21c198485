/*
 * Cache subclass that adds one public integer index field, initially zero.
 */
package com.taobao.nbcache;

public class ImageCache extends Cache {

	/**
	 * 质量ID
	 */
	public int index = 0;
}
