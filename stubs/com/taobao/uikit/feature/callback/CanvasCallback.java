/* Stand-in for the Taobao UI kit (outside code): a feature that draws around the host's draw,
 * dispatchDraw and onDraw. */
package com.taobao.uikit.feature.callback;

import android.graphics.Canvas;

public interface CanvasCallback {
    void beforeOnDraw(Canvas canvas);

    void afterOnDraw(Canvas canvas);

    default void beforeDraw(Canvas canvas) {
    }

    default void afterDraw(Canvas canvas) {
    }

    default void beforeDispatchDraw(Canvas canvas) {
    }

    default void afterDispatchDraw(Canvas canvas) {
    }
}
