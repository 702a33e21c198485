package com.taobao.qui.image.callback;

import android.graphics.Canvas;

<<<<<<< HEAD
public interface InterceptOnDrawCallback {
    /**
     * True when the feature has drawn the view itself, so the view's own drawing is skipped.
     */
    boolean interceptOnDraw(Canvas canvas);
=======
/**
 * Draws in place of the host's onDraw when it returns true.
 */
public interface InterceptOnDrawCallback {
	boolean interceptOnDraw(Canvas canvas);
>>>>>>> main
}
