package com.taobao.selvodor.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.taobao.selvodor.ui.R;
import com.tmall.wireless.ui.feature.customShape.TMFastCircleViewFeature;
import com.tmall.wireless.ui.feature.customShape.TMRoundCornerViewFeature;
import com.tmall.wireless.ui.widget.TMImageView;

public class JKUrlImageView extends TMImageView {

	public JKUrlImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPlaceHoldImageResId(R.drawable.selvodor_default_no_bg);
		setErrorImageResId(R.drawable.selvodor_default_no_bg);
		// The default background applies only when the layout gave neither a background nor an
		// image.
		if(getBackground() == null && getDrawable() == null){
			setBackgroundResource(R.drawable.selvodor_default_no_bg);
		}
	}

	public JKUrlImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public JKUrlImageView(Context context) {
		this(context, null);
	}

	@Override
	public void setImageUrl(String url) {
		// Null, empty or whitespace-only URLs are ignored, so the view keeps what it already
		// shows.
		if (url != null && url.trim().length() != 0) {
			super.setImageUrl(url);
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Forces the new drawable fully opaque (255), undoing any lower alpha it carried.
		if(getDrawable() != null) {
			getDrawable().setAlpha(255);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if(getDrawable() != null) {
			getDrawable().setAlpha(255);
		}
	}

	@Override
	public void setRawImageUrl(String url) {
		if (url != null && url.trim().length() != 0) {
			super.setRawImageUrl(url);
		}
	}

	public void setRoundCornerViewFeature() {
		// The default radius is 20, applied to all four corners.
		setRoundCornerViewFeature(20);
	}
	
	public void setRoundCornerViewFeature(int radius) {
		TMRoundCornerViewFeature mTMRoundCornerViewFeature = new TMRoundCornerViewFeature();
		mTMRoundCornerViewFeature.setStyle(true, true ,true ,true, radius);
		this.addFeature(mTMRoundCornerViewFeature);
	}
	
	public void setFastCircleViewFeature() {
		TMFastCircleViewFeature mTMFastCircleViewFeature = new TMFastCircleViewFeature();
		this.addFeature(mTMFastCircleViewFeature);
	}
	
}
