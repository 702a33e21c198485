package com.taobao.qui.image.callback;

<<<<<<< HEAD
public interface SizeChangeCallback {
    void beforeOnSizeChanged(int w, int h, int oldw, int oldh);

    void afterOnSizeChanged(int w, int h, int oldw, int oldh);
=======
/**
 * Called around the host's onSizeChanged.
 */
public interface SizeChangeCallback {
	void beforeOnSizeChanged(int w, int h, int oldw, int oldh);
	void afterOnSizeChanged(int w, int h, int oldw, int oldh);
>>>>>>> main
}
