/* Stand-in for the Taobao UI kit (outside code): a feature that a view carries and calls back. */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsFeature<T extends View> {
    private T mHost;

    public void setHost(T host) {
        mHost = host;
    }

    public T getHost() {
        return mHost;
    }

    /** Reads the feature's attributes from the host's layout. */
    public abstract void constructor(Context context, AttributeSet attrs, int defStyle);
}
