/*
 * Decides whether a pull-down refresh may start by checking that the content cannot scroll further
 * up, then descending into the child under the touch point. The instance method defers to an
 * assigned boundary decider when one is set, and otherwise runs the static recursive check with
 * the stored touch event.
 */
package com.briretec.client.view.refresh;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.util.ScrollBoundaryUtil;

public class AHSmartRefreshBoundaryDecider extends ScrollBoundaryDeciderAdapter {

    @Override
    public boolean canRefresh(View content) {
        if (boundary != null) {
            return boundary.canRefresh(content);
        }
        return canRefresh(content, this.mActionEvent);
    }

    /**
     * 是否可以下拉刷新
     *
     * @param content     scrollView 、listView
     * @param actionEvent 点击的坐标
     * @return 是否可以下拉刷新
     */
    public static boolean canRefresh(@NonNull View content, PointF actionEvent) {
        // A visible view that can still scroll upward (direction -1) blocks refresh, while an
        // invisible one falls through to the child search.
        if (ScrollBoundaryUtil.canScrollVertically(content,-1) && content.getVisibility() == View.VISIBLE) {
            return false;
        } else if (content instanceof ViewGroup && actionEvent != null) {
            ViewGroup viewGroup = (ViewGroup) content;
            int childCount = viewGroup.getChildCount();
            final PointF point = new PointF();
            // Children are walked from last to first, so the topmost drawn child under the touch
            // is the one examined, and views implementing IAHSmartRefreshNotInterceptContentView
            // are never chosen.
            while (childCount > 0) {
                View view = viewGroup.getChildAt(childCount - 1);
                // 不拦截的子视图跳过
                if (!(view instanceof IAHSmartRefreshNotInterceptContentView)) {
                    if (ScrollBoundaryUtil.isTransformedTouchPointInView(viewGroup, view, actionEvent.x, actionEvent.y, point)) {
                        // A view tagged "fixed" or "fixed-bottom" under the touch blocks refresh
                        // outright.
                        if ("fixed".equals(view.getTag()) || "fixed-bottom".equals(view.getTag())) {
                            return false;
                        }
                        // The caller's PointF is shifted in place by the offset the hit test wrote
                        // into point, so the recursive call sees child coordinates, and it is
                        // shifted back afterwards.
                        actionEvent.offset(point.x, point.y);
                        boolean ret = canRefresh(view, actionEvent);
                        actionEvent.offset(-point.x, -point.y);
                        return ret;
                    }
                }
                childCount--;
            }
        }
        // Reached when nothing blocks: a non-group view, no touch point, or no eligible child
        // under the touch all allow refresh.
        return true;
    }
}
