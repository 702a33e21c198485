/*
 * Concrete load-more footer inflated from a layout resource and hidden until its first show call.
 * Each show method sets the clickable flag of the inner container, and the click handler forwards
 * a tap only while that flag is set, so taps during the wait or finish states are ignored. Hint
 * texts live in fields that setHints can replace, and they are applied on the next show call.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretec.client.uicore.R;

public class DefaultFooterLayout extends BaseFooterLayout {

    private View container;
    private TextView hintView;
    private ImageView loadingView;
    /**
     * Default hint texts; setHints replaces any of them given a non-null value.
     */
    private String noMoreText = "没有更多内容了";
    private String clickToLoadText = "点击加载更多";
    private String loadingText = "正在加载";
    private String failText = "点击重新加载";

    public DefaultFooterLayout(Context context, OnLoadMoreClickListener moreClickListener) {
        super(context, moreClickListener);
        inflate(context, R.layout.tm_mui_view_getmore_footer, this);
        init();
        // Starts hidden; the first show method call makes it visible.
        setVisibility(View.GONE);
    }

    private void init() {
        container = findViewById(R.id.list_getmore_foot);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clickable check drops taps made in the wait or finish states, which both
                // clear the flag.
                if (v.getId() == R.id.list_getmore_foot && container.isClickable()) {
                    clickLoadMore();
                }
            }
        });
        hintView = (TextView) findViewById(R.id.list_getmore_foot_tv);
        loadingView = (ImageView) findViewById(R.id.list_getmore_progress);
    }

    @Override
    public boolean isClickable() {
        return container.isClickable();
    }

    @Override
    public void showWait() {
        // Not clickable while waiting, so taps are not forwarded until showGetMore or
        // showGetMoreFail restores the flag.
        container.setClickable(false);
        container.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        loadingView.setImageResource(R.drawable.jk_common_loading_more);
        // The image is set again just above, so the animation is started on every call; only an
        // AnimationDrawable is started, and any other drawable is shown as is.
        Drawable wrapperDrawable = loadingView.getDrawable();
        if (null != wrapperDrawable && wrapperDrawable instanceof AnimationDrawable) {
            AnimationDrawable wrappedAnimationDrawable = (AnimationDrawable) wrapperDrawable;
            wrappedAnimationDrawable.start();
        }
        hintView.setText(loadingText);
    }

    @Override
    public void showGetMore() {
        container.setClickable(true);
        container.setVisibility(VISIBLE);
        hintView.setVisibility(VISIBLE);
        loadingView.setImageResource(R.drawable.tm_load_cat_full);
        loadingView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        hintView.setText(clickToLoadText);
    }

    @Override
    public void showGetMoreFail() {
        container.setClickable(true);
        container.setVisibility(VISIBLE);
        hintView.setVisibility(VISIBLE);
        loadingView.setImageResource(R.drawable.tm_load_cat_fail);
        loadingView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        hintView.setText(failText);
    }

    @Override
    public void showFinish(boolean showNoMoreText) {
        setVisibility(View.VISIBLE);
        // With true the row stays up with the no-more text; with false the hint and container are
        // hidden, leaving the footer visible but empty. Either way the loading image is hidden and
        // taps are disabled.
        if (showNoMoreText) {
            hintView.setText(noMoreText);
        } else {
            hintView.setVisibility(GONE);
            container.setVisibility(GONE);
        }
        loadingView.setImageResource(R.drawable.tm_load_cat_end);
        loadingView.setVisibility(GONE);
        container.setClickable(false);
    }

    @Override
    public void setHints(String noMoreText, String loadingText, String failText, String clickText) {
        if (noMoreText != null) {
            this.noMoreText = noMoreText;
        }
        if (loadingText != null) {
            this.loadingText = loadingText;
        }
        if (failText != null) {
            this.failText = failText;
        }
        if (clickText != null) {
            this.clickToLoadText = clickText;
        }
    }

    @Override
    public ImageView getLoadingView() {
        return loadingView;
    }

    @Override
    public TextView getHintView() {
        return hintView;
    }
}
