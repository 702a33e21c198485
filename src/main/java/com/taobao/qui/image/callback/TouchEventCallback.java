package com.taobao.qui.image.callback;

import android.view.MotionEvent;

/**
 * Called around the host's dispatchTouchEvent and onTouchEvent.
 */
public interface TouchEventCallback {
	void beforeDispatchTouchEvent(MotionEvent event);
	void afterDispatchTouchEvent(MotionEvent event);
	void beforeOnTouchEvent(MotionEvent event);
	void afterOnTouchEvent(MotionEvent event);
}
