package com.taobao.qui.image.callback;

import android.graphics.Canvas;

/**
 * Draws in place of the host's onDraw when it returns true.
 */
public interface InterceptOnDrawCallback {
	boolean interceptOnDraw(Canvas canvas);
}
