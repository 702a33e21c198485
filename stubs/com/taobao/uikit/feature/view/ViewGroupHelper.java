/* Stand-in for the Taobao UI kit (outside code): what a feature host view group opens to its features. */
package com.taobao.uikit.feature.view;

import android.graphics.Canvas;
import android.view.View;

public interface ViewGroupHelper {
    void measureChild(View child, int parentWidthSpec, int parentHeightSpec, int lastHeight);

    boolean drawChild(Canvas canvas, View child, long drawingTime, int lastHeight);
}
