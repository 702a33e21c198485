/* Stand-in for the Taobao UI kit (outside code): while its list flings, the url image views in it
 * hold their loads; they load again once the list is idle. */
package com.taobao.uikit.extend.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.AbsFeature;

public class SmoothScrollFeature extends AbsFeature<ListView> implements AbsListView.OnScrollListener {

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        setPaused(view, scrollState == SCROLL_STATE_FLING);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private static void setPaused(View view, boolean paused) {
        if (view instanceof TUrlImageView) {
            if (paused) {
                ((TUrlImageView) view).getmImageLoad().pause();
            } else {
                ((TUrlImageView) view).getmImageLoad().resume();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setPaused(((ViewGroup) view).getChildAt(i), paused);
            }
        }
    }
}
