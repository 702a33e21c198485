/*
 * Abstract load-more footer: subclasses switch between waiting, get-more, failed and finished
 * displays, and route taps through clickLoadMore to the listener passed at construction, which
 * stays fixed for the footer's life.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseFooterLayout extends RelativeLayout {

    public interface OnLoadMoreClickListener {
        void onLoadMoreClick();
    }

    private OnLoadMoreClickListener mMoreClickListener;

    public BaseFooterLayout(Context context, OnLoadMoreClickListener moreClickListener) {
        super(context);
        mMoreClickListener = moreClickListener;
    }

    /**
     * Subclasses call this from their own click handling; with a null listener a tap does nothing.
     */
    protected void clickLoadMore() {
        if (mMoreClickListener != null) {
            mMoreClickListener.onLoadMoreClick();
        }
    }

    public abstract boolean isClickable();

    public abstract void showWait();

    public abstract void showGetMore();

    public abstract void showGetMoreFail();

    public abstract void showFinish(boolean showNoMoreText);

    public abstract void setHints(String noMoreText, String loadingText, String failText, String clickText);

    public abstract ImageView getLoadingView();

    public abstract TextView getHintView();
}
