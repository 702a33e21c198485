/*
 * Carries one message about advertise work: an integer type from the constants below and, for the
 * types that need them, a decoded bitmap and the advertise info it belongs to. The one-argument
 * constructor leaves bitmap and info null, so receivers should read those only for types that set
 * them.
 */
package com.taobao.selvodor.utils;

import android.graphics.Bitmap;

import com.taobao.selvodor.business.out.AdvertiseInfo;

public class AdvertiseEvent {

	public static final int BIT_MAP_DECOMPOSE_DONE = 1;
	public static final int FLASH_ADVERTISE_THREAD_INITI_DONE = 2;
	public static final int FLOATING_ADVERTISE_THREAD_INITI_DONE = 3;
	public static final int INTENT_CLOSE_FLASH_LOADING_THREAD = 4;		//意图关闭闪屏加载线程

	public static final int CLEAN_ADVERTISE_PROCESS = 5;//清空所有广告进程资源
	public static final int SHOW_ADVERTISE_REQUEST = 6;

	public Bitmap bitmap;
	public int type;
	public AdvertiseInfo info;

	public AdvertiseEvent(int type){
		this.type=type;
	}

	public AdvertiseEvent(int type, Bitmap bitmap,AdvertiseInfo info) {
		this.type = type;
		this.bitmap = bitmap;
		this.info=info;
	}

	@Override
	public String toString() {
		return "AdvertiseEvent{" +
				"bitmap=" + bitmap +
				", type=" + type +
				", info=" + info +
				'}';
	}
}
