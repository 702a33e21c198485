/* Stand-in for the Taobao UI kit (outside code): a feature that draws around the host's onDraw. */
package com.taobao.uikit.feature.callback;

import android.graphics.Canvas;

public interface CanvasCallback {
    void beforeOnDraw(Canvas canvas);

    void afterOnDraw(Canvas canvas);
}
