/* Stand-in for the Taobao UI kit (outside code): a feature that hooks the host's touch handling. */
package com.taobao.uikit.feature.callback;

import android.view.MotionEvent;

public interface TouchEventCallback {
    void beforeOnTouchEvent(MotionEvent event);

    void afterOnTouchEvent(MotionEvent event);

    void beforeDispatchTouchEvent(MotionEvent event);

    void afterDispatchTouchEvent(MotionEvent event);
}
