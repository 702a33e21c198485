package com.taobao.qui.image.callback;

/**
 * Called around the host's onMeasure.
 */
public interface MeasureCallback {
	void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
	void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
