/* Stand-in for the Taobao UI kit (outside code): a feature that may take a touch from the host's children. */
package com.taobao.uikit.feature.callback;

import android.view.MotionEvent;

public interface InterceptTouchEventCallback {
    boolean onInterceptTouchEvent(MotionEvent event);
}
