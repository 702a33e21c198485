package com.taobao.qui.image.callback;

import android.graphics.Canvas;

public interface InterceptOnDrawCallback {
    /**
     * True when the feature has drawn the view itself, so the view's own drawing is skipped.
     */
    boolean interceptOnDraw(Canvas canvas);
}
