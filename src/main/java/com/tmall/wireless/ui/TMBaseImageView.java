/*
 * An image view that hands all image loading to a load feature object picked at construction from
 * the global load engine setting. Each constructor runs initAttr, which creates the feature,
 * attaches it to the view and applies fade-in, retry and background options read from the layout's
 * TMImageView attributes. The public setters, listener hooks and pause/resume calls forward to
 * that feature, and touch events reach it before normal view handling.
 */
package com.tmall.wireless.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.selvodor.dr.tmall.R;
import com.taobao.uikit.extend.feature.view.DrawableProxy;
import com.tmall.wireless.ui.feature.ITMImageLoadFeature;
import com.tmall.wireless.ui.feature.TMFrescoImageLoadFeature;
import com.tmall.wireless.ui.feature.TMImageLoadFeature;
import com.tmall.wireless.ui.util.TMImageUtil;

public class TMBaseImageView extends TMIV {

	/**
	 * Fade-in speed codes accepted by setFadeInDuration and the fadeInDuration attribute; they are
	 * codes, not milliseconds.
	 */
	public static final int FADEIN_SLOW = 0;

	public static final int FADEIN_MIDDLE = 1;

	public static final int FADEIN_FAST = 2;

	/**
	 * Set once in initAttr; every forwarding method reads it, and most skip the call when it is
	 * null.
	 */
	protected ITMImageLoadFeature imageLoadFeature;

	public TMBaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttr(context, attrs, defStyle);
	}

	public TMBaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(context, attrs, 0);
	}

	public TMBaseImageView(Context context) {
		super(context);
		initAttr(context, null, 0);
	}

	private void initAttr(Context context, AttributeSet attrs, int defStyle) {

		// The Fresco engine gets the Fresco feature; any other engine value falls back to
		// TMImageLoadFeature.
		if (TMImageUtil.getLoadEngine() == ITMImageLoadFeature.Engine.FRESCO) {
			imageLoadFeature = new TMFrescoImageLoadFeature();
		} else {
			imageLoadFeature = new TMImageLoadFeature();
		}

		// The feature receives the view's constructor arguments before addFeature attaches it to
		// this view.
		imageLoadFeature.constructor(context, attrs, defStyle);
		addFeature(imageLoadFeature);

		// These defaults apply when there is no AttributeSet, as with the single-argument
		// constructor, or no TypedArray: fade-in on at middle speed, everything else off.
		boolean mFadeIn = true;
		int fadeInDuration = FADEIN_MIDDLE;
		boolean fadeInAllTime = false;
		boolean retainBackgroundAfterLoadSuccess = false;
		boolean clickRetry = false;
		if (attrs != null) {
			// defStyle is passed as the default style attribute, with no default style resource.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TMImageView, defStyle, 0);
			if (a != null) {
				mFadeIn = a.getBoolean(R.styleable.TMImageView_fadeIn, true);
				fadeInDuration = a.getInteger(R.styleable.TMImageView_fadeInDuration, FADEIN_MIDDLE);
				fadeInAllTime = a.getBoolean(R.styleable.TMImageView_fadeInAllTime, false);
				clickRetry = a.getBoolean(R.styleable.TMImageView_clickRetry, false);
				retainBackgroundAfterLoadSuccess = a.getBoolean(R.styleable.TMImageView_retainBackgroundAfterLoadSuccess,
						false);
				// The TypedArray is recycled right after the reads and must not be used
				// afterwards.
				a.recycle();
			}
		}
		imageLoadFeature.setManualRetry(clickRetry);
		imageLoadFeature.setFadeIn(mFadeIn);
		retainBackgroundAfterLoadSuccess(retainBackgroundAfterLoadSuccess);

		// This goes through the code-to-milliseconds mapping rather than passing the code straight
		// to the feature.
		setFadeInDuration(fadeInDuration);
		imageLoadFeature.fadeInAllTime(fadeInAllTime);
	}

	public ITMImageLoadFeature getImageLoadFeature() {
		return imageLoadFeature;
	}

	public void succListener(ITMImageLoadFeature.LoadSuccListener listener) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setSuccessListener(listener);
		}
	}

	public void failListener(ITMImageLoadFeature.LoadFailListener listener) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setFailListener(listener);
		}
	}

	public void succBorrowBitmapListener(ITMImageLoadFeature.BorrowSuccListener listener) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setBorrowSuccListener(listener);
		}
	}

	public void setImageUrl(String imageUrl) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setImageUrl(imageUrl);
		}
	}

	public String getImageUrl() {
		return imageLoadFeature.getImageUrl();
	}

	public void setPlaceHoldImageResId(int resId) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setPlaceHoldImageResId(resId);
		}
	}

	public void setPlaceHoldDrawable(Drawable drawable) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setPlaceHoldDrawable(drawable);
		}
	}

	public void setErrorImageResId(int resId) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setErrorImageResId(resId);
		}
	}

	protected void setSkipAutoSize(boolean skip) {
		if (imageLoadFeature != null) {
			imageLoadFeature.skipAutoSize(skip);
		}
	}

	public void setFadeIn(boolean showFadeInAnimation) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setFadeIn(showFadeInAnimation);
		}
	}

	public void resume() {
		if (imageLoadFeature != null) {
			imageLoadFeature.resume();
		}
	}

	public void pause() {
		if (imageLoadFeature != null) {
			imageLoadFeature.pause();
		}
	}

	public String getFinalLoadUrl() {
		if (imageLoadFeature != null) {
			return imageLoadFeature.getFinalLoadingUrl();
		}
		// Without a feature, the final URL is reported as an empty string rather than null.
		return "";
	}

	public void setFadeInDuration(int fades) {
		if (imageLoadFeature != null) {
			// Maps a speed code to milliseconds: FADEIN_FAST gives 250, FADEIN_MIDDLE 500 and
			// FADEIN_SLOW 800. Any other value, say 5, matches no listed case and leaves the
			// feature's duration unchanged.
			switch (fades) {
				case FADEIN_FAST:
					imageLoadFeature.setFadeInDuration(250);
					break;
				case FADEIN_MIDDLE:
					imageLoadFeature.setFadeInDuration(500);
					break;
				case FADEIN_SLOW:
					imageLoadFeature.setFadeInDuration(800);
				default:
					break;
			}
		}
	}

	public void setFadeInAllTime(boolean allTime) {
		if (imageLoadFeature != null) {
			imageLoadFeature.fadeInAllTime(allTime);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	@Override
	public Drawable getDrawable() {
		// A DrawableProxy wrapper is unwrapped, so callers get the drawable it holds rather than
		// the proxy.
		Drawable d = super.getDrawable();
		if (d instanceof DrawableProxy) {
			d = ((DrawableProxy) d).getRealDrawable();
		}
		return d;
	}

	public void retainBackgroundAfterLoadSuccess(boolean need) {
		if(imageLoadFeature != null) {
			imageLoadFeature.retainBackgroundAfterLoadSuccess(need);
		}
	}

	@Deprecated
	public void setRoundSrc(boolean roundSrc) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The feature sees each touch first; if it reports the event handled, the event is
		// consumed and normal view touch handling is skipped.
		if (imageLoadFeature != null) {
			boolean intercepterTouched = imageLoadFeature.intercepterTouch(event);
			if (intercepterTouched) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setFailRetry(boolean needFailRetry) {
		if (imageLoadFeature != null) {
			// setManualRetry takes a boxed Boolean, so the flag is wrapped here; initAttr passes
			// the same setting through autoboxing.
			imageLoadFeature.setManualRetry(new Boolean(needFailRetry));
		}
	}
}
