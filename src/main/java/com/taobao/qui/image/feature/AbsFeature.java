package com.taobao.qui.image.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A behaviour that an IMBaseImageView carries; the host calls it through the callback interfaces
 * (com.taobao.qui.image.callback) that the feature implements.
 */
public abstract class AbsFeature<T extends View> {
	protected T mHost;

	public void setHost(T host) {
		mHost = host;
	}

	public T getHost() {
		return mHost;
	}

	/** Reads the feature's attributes from the host's layout. */
	public abstract void constructor(Context context, AttributeSet attrs, int defStyle);
}
