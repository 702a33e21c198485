package com.taobao.qui.image.callback;

import android.graphics.Canvas;

/**
 * Called around the host's onDraw, draw and dispatchDraw.
 */
public interface CanvasCallback {
	void beforeOnDraw(Canvas canvas);
	void afterOnDraw(Canvas canvas);
	void beforeDraw(Canvas canvas);
	void afterDraw(Canvas canvas);
	void beforeDispatchDraw(Canvas canvas);
	void afterDispatchDraw(Canvas canvas);
}
