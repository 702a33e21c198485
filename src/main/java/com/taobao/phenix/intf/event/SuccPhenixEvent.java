/*
 * Success event carrying the decoded drawable plus flags for how it was obtained: immediate,
 * intermediate, memory-cache hit and disk hit. Every flag defaults to false and the drawable and
 * intermediate key to null, so a consumer sees only what the producer chose to set.
 */
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent extends PhenixEvent{
	BitmapDrawable drawable;
	/*
	* 图片是否立即成功，马上从内存中获取的图片,没有经过线程等的操作.
	* */
	boolean immediate;
	/**
	* 是否为中间图
	* */
	private boolean intermediate =false;
	
	/**
	 * The two source flags are independent fields; nothing here keeps both from being true at
	 * once.
	 */
	boolean fromMCache =false;
	boolean fromDisk =false;
	String memCacheKey4Intermediate;/** ONLY work if intermediate is true ,get the key from memory cache**/
	public SuccPhenixEvent(PhenixTicket ticket){
		super(ticket);
	}
	public BitmapDrawable getDrawable() {
		return drawable;
	}
	public void setDrawable(BitmapDrawable drawable) {
		this.drawable = drawable;
	}
	public boolean isImmediate() {
		return immediate;
	}
	public void setImmediate(boolean immediate) {
		this.immediate = immediate;
	}
	public boolean isIntermediate() {
		return intermediate;
	}
	public void setIntermediate(boolean intermediate) {
		this.intermediate = intermediate;
	}
	/**
	 * True only when the intermediate key is both non-null and non-empty, since TextUtils.isEmpty
	 * treats null and an empty string alike.
	 */
	public boolean isMemCacheIntermediate() {
		return !TextUtils.isEmpty(memCacheKey4Intermediate);
	}
	public String getMemCacheKey4Intermediate() {
		return memCacheKey4Intermediate;
	}
	public void setMemCacheKey4Intermediate(
			String memCacheKey4Intermediate) {
		this.memCacheKey4Intermediate = memCacheKey4Intermediate;
	}
	/**
	*  命中内存缓存
	* */
	public boolean isFromMCache() {
		return fromMCache;
	}
	public void setFromMCache(boolean fromMCache) {
		this.fromMCache = fromMCache;
	}
	/**
	*  来自磁盘缓存
	* */
	public boolean isFromDisk() {
		return fromDisk;
	}
	public void setFromDisk(boolean fromDisk) {
		this.fromDisk = fromDisk;
	}
	
	
}
