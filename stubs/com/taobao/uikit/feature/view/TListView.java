/* Stand-in for the Taobao UI kit (outside code): a ListView that carries features (drawing, layout
 * and scroll hooks) and hands its scroll events to every listener set, not only the last. */
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.utils.FeatureList;
import com.taobao.uikit.utils.IFeatureList;

import java.util.ArrayList;
import java.util.List;

public class TListView extends ListView implements IFeatureList<ListView> {
    private final FeatureList<ListView> mFeatureList = new FeatureList<ListView>(this);
    private final List<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();

    public TListView(Context context) {
        this(context, null);
    }

    public TListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnScrollListener l : scrollListeners()) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (OnScrollListener l : scrollListeners()) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        init(context, attrs, defStyle);
    }

    /** The listeners set, then the features that listen to scrolling. */
    private List<OnScrollListener> scrollListeners() {
        List<OnScrollListener> all = new ArrayList<OnScrollListener>(mScrollListeners);
        for (AbsFeature<? super ListView> f : mFeatureList) {
            if (f instanceof OnScrollListener) {
                all.add((OnScrollListener) f);
            }
        }
        return all;
    }

    /** Adds a listener; the ones set before keep hearing. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // ListView's own setter keeps a single listener and replaces it, and passing null there
        // clears it. Here each non-null listener is added once and the earlier ones keep hearing,
        // so null clears nothing. scrollListeners() then calls each one on every scroll event.
        if (listener != null && !mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (AbsFeature<? super ListView> f : mFeatureList) {
            if (f instanceof LayoutCallback) {
                ((LayoutCallback) f).beforeOnLayout(changed, l, t, r, b);
            }
        }
        super.onLayout(changed, l, t, r, b);
        for (int i = mFeatureList.size() - 1; i >= 0; i--) {
            if (mFeatureList.get(i) instanceof LayoutCallback) {
                ((LayoutCallback) mFeatureList.get(i)).afterOnLayout(changed, l, t, r, b);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (AbsFeature<? super ListView> f : mFeatureList) {
            if (f instanceof CanvasCallback) {
                ((CanvasCallback) f).beforeOnDraw(canvas);
            }
        }
        super.onDraw(canvas);
        for (int i = mFeatureList.size() - 1; i >= 0; i--) {
            if (mFeatureList.get(i) instanceof CanvasCallback) {
                ((CanvasCallback) mFeatureList.get(i)).afterOnDraw(canvas);
            }
        }
    }

    @Override
    public boolean addFeature(AbsFeature<? super ListView> feature) {
        return mFeatureList.addFeature(feature);
    }

    @Override
    public AbsFeature<? super ListView> findFeature(Class<? extends AbsFeature<? super ListView>> featureClz) {
        return mFeatureList.findFeature(featureClz);
    }

    @Override
    public boolean removeFeature(Class<? extends AbsFeature<? super ListView>> featureClz) {
        return mFeatureList.removeFeature(featureClz);
    }

    @Override
    public void clearFeatures() {
        mFeatureList.clearFeatures();
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        mFeatureList.init(context, attrs, defStyle);
    }
}
