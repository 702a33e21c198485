package com.taobao.qui.image.callback;

/**
 * Puts in sizes the measure specs that the host measures with; true takes the sizes in sizes as measured.
 */
public interface InterceptOnMeasureCallback {
	boolean interceptOnMeasure(int widthMeasureSpec, int heightMeasureSpec, int[] sizes);
}
