package com.taobao.qui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
<<<<<<< HEAD
import android.widget.ImageView;

import com.taobao.qui.image.callback.InterceptOnDrawCallback;
import com.taobao.qui.image.callback.LayoutCallback;
import com.taobao.qui.image.callback.MeasureCallback;
import com.taobao.qui.image.callback.SizeChangeCallback;
import com.taobao.qui.image.feature.AbsFeature;
=======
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
>>>>>>> main
import com.taobao.qui.image.feature.load.BaseImageLoadFeature;

import java.util.ArrayList;
import java.util.List;

/**
<<<<<<< HEAD
 * An ImageView built from features: one image load feature that fetches its picture, and any number
 * of others that take part in measuring, layout and drawing.
 */
public class IMBaseImageView extends ImageView {
    private final Context mContext;
    private final AttributeSet mAttrs;
    private final int mDefStyle;
    private final List<AbsFeature<? super ImageView>> mFeatures = new ArrayList<AbsFeature<? super ImageView>>();
    private BaseImageLoadFeature mLoadFeature;
    private boolean mRemoteUrlMode;

    public IMBaseImageView(Context context) {
        this(context, null);
    }

    public IMBaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMBaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mAttrs = attrs;
        mDefStyle = defStyle;
    }

    /** The loader that fetches this view's picture; it reads the view's attributes once attached. */
    public void setImageLoadFeature(BaseImageLoadFeature feature) {
        if (mLoadFeature != null) {
            mFeatures.remove(mLoadFeature);
            mLoadFeature.setHost(null);
        }
        mLoadFeature = feature;
        if (feature != null) {
            feature.constructor(mContext, mAttrs, mDefStyle);
            mFeatures.add(feature);
            feature.setHost(this);
        }
    }

    public BaseImageLoadFeature getImageLoadFeature() {
        return mLoadFeature;
    }

    public void addFeature(AbsFeature<? super ImageView> feature) {
        if (feature != null && !mFeatures.contains(feature)) {
            feature.constructor(mContext, mAttrs, mDefStyle);
            mFeatures.add(feature);
            feature.setHost(this);
            requestLayout();
            invalidate();
        }
    }

    /** The first feature of the class, or null. */
    public AbsFeature<? super ImageView> findIMFeature(Class<?> clazz) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (clazz.isInstance(feature)) {
                return feature;
            }
        }
        return null;
    }

    public void setIMImageUrl(String url) {
        if (mLoadFeature != null) {
            mLoadFeature.setImageUrl(url);
        }
    }

    /** The picture shown while the url loads and when it has none. */
    public void setDefaultImageResId(int resId) {
        if (mLoadFeature != null) {
            mLoadFeature.setPlaceHoldImageResId(resId);
        }
    }

    /** Set by the loader once the picture shown is the remote one (or its placeholder). */
    public void setRemoteUrlMode(boolean remoteUrlMode) {
        mRemoteUrlMode = remoteUrlMode;
    }

    public boolean isRemoteUrlMode() {
        return mRemoteUrlMode;
    }

    /** Lets the loader drop the picture (DeferredReleaser calls this once the view is gone). */
    public void releaseBitmap() {
        if (mLoadFeature != null) {
            mLoadFeature.release();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof MeasureCallback) {
                ((MeasureCallback) feature).beforeOnMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof MeasureCallback) {
                ((MeasureCallback) feature).afterOnMeasure(getMeasuredWidth(), getMeasuredHeight());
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
    protected void onDraw(Canvas canvas) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof InterceptOnDrawCallback && ((InterceptOnDrawCallback) feature).interceptOnDraw(canvas)) {
                return;
            }
        }
        super.onDraw(canvas);
    }
=======
 * An ImageView that carries features, kept in FeatureFactory's priority order (highest first), and
 * calls each through the callbacks it implements. Urls load through the image load feature; with
 * none, the default image is shown.
 */
public class IMBaseImageView extends ImageView {
	private final List<AbsFeature<? super ImageView>> mFeatures = new ArrayList<AbsFeature<? super ImageView>>();
	private BaseImageLoadFeature mImageLoadFeature;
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
		if (mImageLoadFeature != null) {
			mFeatures.remove(mImageLoadFeature);
		}
		mImageLoadFeature = feature;
		addFeature(feature);
	}

	public void setDefaultImageResId(int resId) {
		mDefaultImageResId = resId;
		if (mImageLoadFeature != null) {
			mImageLoadFeature.setPlaceHoldImageResId(resId);
		}
	}

	public void setIMImageUrl(String url) {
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
		if (feature == null || mFeatures.contains(feature)) {
			return false;
		}
		feature.setHost(this);
		String tag = feature.getClass().getSimpleName();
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
			setMeasuredDimension(MeasureSpec.getSize(sizes[0]), MeasureSpec.getSize(sizes[1]));
		} else {
			super.onMeasure(sizes[0], sizes[1]);
		}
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
>>>>>>> main
}
