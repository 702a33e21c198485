/* Stand-in for the Taobao UI kit (outside code): a view that carries features. */
package com.taobao.uikit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.uikit.feature.features.AbsFeature;

public interface IFeatureList<T extends View> {
    boolean addFeature(AbsFeature<? super T> feature);

    AbsFeature<? super T> findFeature(Class<? extends AbsFeature<? super T>> featureClz);

    boolean removeFeature(Class<? extends AbsFeature<? super T>> featureClz);

    void clearFeatures();

    /** Reads the features named in the host's layout attributes. */
    void init(Context context, AttributeSet attrs, int defStyleAttr);
}
