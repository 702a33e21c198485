/* Stand-in for the Taobao UI kit (outside code): the features of one host, in the order they were
 * added; each feature of a class is held once. Features are not read from layout attributes here. */
package com.taobao.uikit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;

public class FeatureList<T extends View> extends ArrayList<AbsFeature<? super T>> implements IFeatureList<T> {
    private final T mHost;

    public FeatureList(T host) {
        mHost = host;
    }

    @Override
    public boolean addFeature(AbsFeature<? super T> feature) {
        if (feature == null || findFeature(feature.getClass()) != null) {
            return false;
        }
        feature.setHost(mHost);
        add(feature);
        mHost.requestLayout();
        mHost.invalidate();
        return true;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public AbsFeature<? super T> findFeature(Class featureClz) {
        for (AbsFeature<? super T> feature : this) {
            if (feature.getClass() == featureClz) {
                return feature;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public boolean removeFeature(Class featureClz) {
        AbsFeature<? super T> feature = findFeature(featureClz);
        if (feature == null) {
            return false;
        }
        remove(feature);
        feature.setHost(null);
        mHost.invalidate();
        return true;
    }

    @Override
    public void clearFeatures() {
        for (AbsFeature<? super T> feature : this) {
            feature.setHost(null);
        }
        clear();
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }
}
