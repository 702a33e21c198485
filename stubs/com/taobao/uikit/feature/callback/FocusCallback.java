/* Stand-in for the Taobao UI kit (outside code): a feature that hooks the host's focus changes. */
package com.taobao.uikit.feature.callback;

import android.graphics.Rect;

public interface FocusCallback {
    void beforeOnFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect);

    void afterOnFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect);

    void beforeOnWindowFocusChanged(boolean hasWindowFocus);

    void afterOnWindowFocusChanged(boolean hasWindowFocus);
}
