/*
 * Stand-in for the SmartRefreshLayout library (outside code, not served): the default boundary decider.
 * A pull may refresh when the content can't scroll further up; boundary, when set, decides instead.
 */
package com.scwang.smartrefresh.layout.impl;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.util.ScrollBoundaryUtil;

public class ScrollBoundaryDeciderAdapter implements ScrollBoundaryDecider {
    /** Where the touch went down, in the content's coordinates. */
    public PointF mActionEvent;
    public ScrollBoundaryDecider boundary;

    @Override
    public boolean canRefresh(View content) {
        if (boundary != null) {
            return boundary.canRefresh(content);
        }
        return !ScrollBoundaryUtil.canScrollVertically(content, -1);
    }
}
