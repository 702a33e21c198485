/*
 * Wraps ListenerScrollView in the pull-to-refresh base class and tells the base when a pull may
 * start. A pull may start at the top of the content, or end when scrolled to the bottom.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briretec.client.uicore.R;

public class PullToRefreshListenerScrollView extends PullToRefreshBase<ListenerScrollView> {

    public PullToRefreshListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int getPullToRefreshScrollDirection() {
        return 1;
    }

    @Override
    protected ListenerScrollView createRefreshableView(Context context, AttributeSet attrs) {

        ListenerScrollView scrollView;
        scrollView = new ListenerScrollView(context, attrs);

        // The id comes from the uicore R class rather than the update module's R.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }


    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Example: a child 1500 tall in a wrapper 1000 tall is ready once scrollY reaches 500;
        // with no child this returns false.
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());

        }
        return false;
    }

}
