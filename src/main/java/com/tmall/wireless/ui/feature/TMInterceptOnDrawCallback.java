/*
 * Declares two callbacks for a View type: one given a scroll-state flag, and one given a Canvas
 * that returns a boolean.
 */
package com.tmall.wireless.ui.feature;

import android.graphics.Canvas;
import android.view.View;

public interface TMInterceptOnDrawCallback<T extends View> {

	void scroll(boolean isScroll);

	boolean interceptOnDraw(Canvas canvas);
}
