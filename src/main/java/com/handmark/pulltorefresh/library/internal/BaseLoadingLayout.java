/*
 * Abstract pull-to-refresh header: subclasses show one state per call of pullToRefresh,
 * releaseToRefresh, refreshing and reset, react to pull progress in onPull, and take label text
 * and styling through the setters.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * Base class for the header layouts shown while pulling to refresh.
 */
public abstract class BaseLoadingLayout extends LinearLayout {
	public BaseLoadingLayout(Context context) {
		super(context);
	}

	public abstract void setTextColor(ColorStateList color);

	public abstract void setTextColor(int color);

	public abstract void setLoadingDrawable(Drawable imageDrawable);

	public abstract void setSubTextAppearance(int value);

	public abstract void setSubTextColor(ColorStateList color);

	public abstract void setSubTextColor(int color);

	public abstract void setSubHeaderText(CharSequence label);

	public abstract void setTextAppearance(int value);

	public abstract void setPullLabel(CharSequence pullLabel);

	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	public abstract void setReleaseLabel(CharSequence releaseLabel);

	public abstract void pullToRefresh();

	public abstract void releaseToRefresh();

	/**
	 * No-op by default, so only subclasses with a distinct release state need to override it.
	 */
	public void releaseToCustom() {
	}

	public abstract void refreshing();

	public abstract void reset();

	public abstract void onPull(float scale);

	/**
	 * Both minimum trip values are the view's measured size, so they read 0 until the header has
	 * been measured.
	 */
	public int getMinTripDistanceWidth() {
		return super.getMeasuredWidth();
	}

	public int getMinTripDistanceHeight() {
		return super.getMeasuredHeight();
	}
}
