package com.taobao.qui.image.feature.load;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.taobao.qui.image.feature.AbsFeature;

/**
 * The feature that loads an IMBaseImageView's image from a url.
 */
public abstract class BaseImageLoadFeature extends AbsFeature<ImageView> {

	public interface LoadSuccListener {
		void onSuccess(ImageView view, String url, Drawable drawable, boolean isFirstResource);

		/** filePath: where the loaded file lies. */
		void onSuccess(ImageView view, String url, Drawable drawable, boolean isFirstResource, String filePath);
	}

	public interface LoadFailListener {
		void onFail(ImageView view, String url, int errType);
	}

	public interface LoadProgressListener {
		void onProgress(ImageView view, String url, int percent);
	}

	public abstract void setImageUrl(String url);

	public abstract void setImageUrl(IMImageViewConfig config);

	public abstract String getImageUrl();

	public abstract void setSuccessListener(LoadSuccListener listener);

	public abstract void setFailListener(LoadFailListener listener);

	public abstract void setProgressListener(LoadProgressListener listener);

	public abstract void setPlaceHoldImageResId(int resId);

	public abstract void setPlaceHoldDrawable(Drawable drawable);

	public abstract void setErrorImageResId(int resId);

	public abstract void pause();

	public abstract void pause(long delay);

	public abstract void resume();

	/** Lets go of the loaded bitmap. */
	public abstract void release();

	/** Loads again what release let go of. */
	public abstract void restore();
}
