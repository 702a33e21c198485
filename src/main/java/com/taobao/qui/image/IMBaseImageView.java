/*
 * Hosts a list of pluggable features on an ImageView, kept sorted by FeatureFactory priority. It
 * wraps each measure, size change, layout, draw and touch step of the view so that features
 * implementing the matching callback run before and after the platform step. Interceptor callbacks
 * can replace onMeasure or onDraw: the first feature in list order that returns true wins, and
 * later interceptors are not asked. The image load feature is held both in its own field and in
 * the list, so url loading, placeholder and release go through it when set, with a nonzero default
 * resource as the fallback.
 */
package com.taobao.qui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.taobao.qui.image.callback.CanvasCallback;
import com.taobao.qui.image.callback.InterceptOnDrawCallback;
import com.taobao.qui.image.callback.InterceptOnMeasureCallback;
import com.taobao.qui.image.callback.LayoutCallback;
import com.taobao.qui.image.callback.MeasureCallback;
import com.taobao.qui.image.callback.SizeChangeCallback;
import com.taobao.qui.image.callback.TouchEventCallback;
import com.taobao.qui.image.feature.AbsFeature;
import com.taobao.qui.image.feature.FeatureFactory;
import com.taobao.qui.image.feature.load.BaseImageLoadFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView that carries features, kept in FeatureFactory's priority order (highest first), and
 * calls each through the callbacks it implements. Urls load through the image load feature; with
 * none, the default image is shown.
 */
public class IMBaseImageView extends ImageView {
	/**
	 * Ordered highest priority first, and every lifecycle override walks it in this order, so a
	 * feature's position decides whose before hook and interceptor run first.
	 */
	private final List<AbsFeature<? super ImageView>> mFeatures = new ArrayList<AbsFeature<? super ImageView>>();
	/**
	 * Also present in mFeatures once set; while null, urls fall back to the default resource.
	 */
	private BaseImageLoadFeature mImageLoadFeature;
	/**
	 * 0 means no default, and setIMImageUrl then leaves the image as it is when there is no load
	 * feature.
	 */
	private int mDefaultImageResId;
	private boolean mRemoteUrlMode;

	public IMBaseImageView(Context context) {
		this(context, null);
	}

	public IMBaseImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IMBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Replaces the load feature, which is carried like the others. */
	public void setImageLoadFeature(BaseImageLoadFeature feature) {
		// The previous load feature leaves the list first, so two load features are never iterated
		// together.
		if (mImageLoadFeature != null) {
			mFeatures.remove(mImageLoadFeature);
		}
		mImageLoadFeature = feature;
		// addFeature ignores null, so passing null clears both the field and the list entry
		// without adding anything.
		addFeature(feature);
	}

	public void setDefaultImageResId(int resId) {
		mDefaultImageResId = resId;
		// Forwarded only to a load feature present now; setImageLoadFeature does not pass the
		// stored id on.
		if (mImageLoadFeature != null) {
			mImageLoadFeature.setPlaceHoldImageResId(resId);
		}
	}

	public void setIMImageUrl(String url) {
		// With a load feature, the url is handed over as is; without one, the url itself is not
		// used.
		if (mImageLoadFeature != null) {
			mImageLoadFeature.setImageUrl(url);
		} else if (mDefaultImageResId != 0) {
			setImageResource(mDefaultImageResId);
		}
	}

	/** Set by the load feature once the image shown came from its url. */
	public void setRemoteUrlMode(boolean remoteUrlMode) {
		mRemoteUrlMode = remoteUrlMode;
	}

	/** Lets go of the bitmap: the load feature releases it, else the drawable is dropped. */
	public void releaseBitmap() {
		if (mImageLoadFeature != null) {
			mImageLoadFeature.release();
		} else {
			setImageDrawable(null);
		}
	}

	public boolean addFeature(AbsFeature<? super ImageView> feature) {
		// Rejects null and any feature already carried, as contains judges it, and returns false
		// so callers can tell nothing changed.
		if (feature == null || mFeatures.contains(feature)) {
			return false;
		}
		// The host is set before insertion, so the feature can reach the view from its first
		// callback.
		feature.setHost(this);
		String tag = feature.getClass().getSimpleName();
		// Skips every feature the comparator ranks at or above the new one, so the new feature
		// lands after its equals and before the first lower one; if A, B, C, D rank higher, equal,
		// equal, lower, the loop stops at index 3.
		int i = 0;
		while (i < mFeatures.size()
				&& FeatureFactory.compareFeaturePriority(mFeatures.get(i).getClass().getSimpleName(), tag) >= 0) {
			i++;
		}
		mFeatures.add(i, feature);
		requestLayout();
		invalidate();
		return true;
	}

	/** The carried feature of that class, or null. */
	public AbsFeature<? super ImageView> findIMFeature(Class<?> clazz) {
		// Matches the exact runtime class, so an instance of a subclass of clazz is not found; the
		// first match in priority order is returned.
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature.getClass() == clazz) {
				return feature;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof MeasureCallback) {
				((MeasureCallback) feature).beforeOnMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
		// An interceptor may overwrite sizes in place, and when none returns true, super measures
		// with whatever the interceptors consulted left there.
		int[] sizes = {widthMeasureSpec, heightMeasureSpec};
		boolean measured = false;
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof InterceptOnMeasureCallback
					&& ((InterceptOnMeasureCallback) feature).interceptOnMeasure(sizes[0], sizes[1], sizes)) {
				measured = true;
				break;
			}
		}
		if (measured) {
			// Only the size part of each spec is used, skipping ImageView's own measuring; for
			// example, an AT_MOST 300 width spec gives a measured width of exactly 300.
			setMeasuredDimension(MeasureSpec.getSize(sizes[0]), MeasureSpec.getSize(sizes[1]));
		} else {
			super.onMeasure(sizes[0], sizes[1]);
		}
		// After hooks get the original specs, not the ones an interceptor may have changed.
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof MeasureCallback) {
				((MeasureCallback) feature).afterOnMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof SizeChangeCallback) {
				((SizeChangeCallback) feature).beforeOnSizeChanged(w, h, oldw, oldh);
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof SizeChangeCallback) {
				((SizeChangeCallback) feature).afterOnSizeChanged(w, h, oldw, oldh);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof LayoutCallback) {
				((LayoutCallback) feature).beforeOnLayout(changed, left, top, right, bottom);
			}
		}
		super.onLayout(changed, left, top, right, bottom);
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof LayoutCallback) {
				((LayoutCallback) feature).afterOnLayout(changed, left, top, right, bottom);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// draw encloses onDraw and dispatchDraw, so a feature sees beforeDraw first and afterDraw
		// last of all the canvas hooks.
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).beforeDraw(canvas);
			}
		}
		super.draw(canvas);
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).afterDraw(canvas);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).beforeOnDraw(canvas);
			}
		}
		boolean drawn = false;
		// The afterOnDraw hooks still run when an interceptor has replaced the drawing.
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof InterceptOnDrawCallback && ((InterceptOnDrawCallback) feature).interceptOnDraw(canvas)) {
				drawn = true;
				break;
			}
		}
		if (!drawn) {
			super.onDraw(canvas);
		}
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).afterOnDraw(canvas);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).beforeDispatchDraw(canvas);
			}
		}
		super.dispatchDraw(canvas);
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).afterDispatchDraw(canvas);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof TouchEventCallback) {
				((TouchEventCallback) feature).beforeDispatchTouchEvent(event);
			}
		}
		// The after hooks run whatever super returns, and its result is passed through unchanged,
		// so features can watch events here but cannot consume them.
		boolean handled = super.dispatchTouchEvent(event);
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof TouchEventCallback) {
				((TouchEventCallback) feature).afterDispatchTouchEvent(event);
			}
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof TouchEventCallback) {
				((TouchEventCallback) feature).beforeOnTouchEvent(event);
			}
		}
		boolean handled = super.onTouchEvent(event);
		for (AbsFeature<? super ImageView> feature : mFeatures) {
			if (feature instanceof TouchEventCallback) {
				((TouchEventCallback) feature).afterOnTouchEvent(event);
			}
		}
		return handled;
	}
}
