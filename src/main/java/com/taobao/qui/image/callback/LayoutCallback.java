/*
 * Lets a feature run code just before and just after its host's onLayout.
 */
package com.taobao.qui.image.callback;

/**
 * Called around the host's onLayout.
 */
public interface LayoutCallback {
	void beforeOnLayout(boolean changed, int left, int top, int right, int bottom);
	void afterOnLayout(boolean changed, int left, int top, int right, int bottom);
}
