/*
 * Abstract base class holding two public settings: an overwrite flag and a compression mode.
 */
package com.taobao.nbcache;

public abstract class Cache {
	public boolean isOverWrite = true;
	public int compressMode = -1; // 默认的压缩模式
}
