package com.tmall.wireless.address.core;

import android.content.Context;

public interface BaseAddressView {
	
	int EVENT_WRITE_LOG = 1000;
	int EVENT_SHOW_CONFIRM_TOWN_DLG = 1001;
	int EVENT_TRACK = 1002;

	Context context();
	
	void toast(String msg);
	
	void loading(String msg);
	
	void dismissLoading();
	
	boolean alive();
	
	/**
	 * nid is one of the EVENT_ constants; data carries that event's payload.
	 */
	void notifyEvent(int nid, Object data, Object error);
	
}
