/*
 * Stand-in for the SmartRefreshLayout library (outside code, not served on Maven Central): a frame
 * around one content view. While refresh is enabled, a downward pull of a quarter of its height, from
 * content that can't scroll further up, starts a refresh and tells the listener; finishRefresh ends it.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.b.d;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;

public class SmartRefreshLayout extends FrameLayout {
    private final ScrollBoundaryDeciderAdapter decider = new ScrollBoundaryDeciderAdapter();
    private boolean enableRefresh = true;
    private boolean refreshing;
    private d listener;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(d listener) {
        this.listener = listener;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (!enableRefresh || refreshing || content == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > 0
                && decider.canRefresh(content);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing
                && event.getY() - downY > getHeight() / 4f) {
            refreshing = true;
            if (listener != null) {
                listener.hn();
            }
        }
        return true;
    }
}
