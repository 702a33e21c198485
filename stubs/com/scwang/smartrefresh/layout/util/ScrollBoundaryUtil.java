/* Stand-in for the SmartRefreshLayout library (outside code, not served): scroll and touch helpers. */
package com.scwang.smartrefresh.layout.util;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

public class ScrollBoundaryUtil {
    /** Whether the view can scroll further in the direction (negative: up). */
    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    /**
     * Whether the parent's point (x, y) falls inside child; if so, outOffset gets what to add to the
     * point to have it in child's coordinates.
     */
    public static boolean isTransformedTouchPointInView(ViewGroup parent, View child, float x, float y, PointF outOffset) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float offsetX = parent.getScrollX() - child.getLeft() - child.getTranslationX();
        float offsetY = parent.getScrollY() - child.getTop() - child.getTranslationY();
        float localX = x + offsetX;
        float localY = y + offsetY;
        if (localX >= 0 && localY >= 0 && localX < child.getWidth() && localY < child.getHeight()) {
            outOffset.set(offsetX, offsetY);
            return true;
        }
        return false;
    }
}
