/*
 * Runs each feature's layout and draw hooks around the ImageView's own work: before-hooks in list
 * order, then the super call, then after-hooks in reverse order. A feature is called for a pass
 * only if it implements LayoutCallback or CanvasCallback.
 */
package com.tmall.wireless.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.utils.FeatureList;

/**
 * ImageView that carries features: they are called around its layout and drawing, the first added
 * outermost.
 */
public class TMIV extends ImageView {

	/**
	 * The list is bound to this view when the view is constructed.
	 */
	private final FeatureList<ImageView> mFeatureList = new FeatureList<ImageView>(this);

	public TMIV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TMIV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TMIV(Context context) {
		super(context);
	}

	public boolean addFeature(AbsFeature<? super ImageView> feature) {
		return mFeatureList.addFeature(feature);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (AbsFeature<? super ImageView> f : mFeatureList) {
			if (f instanceof LayoutCallback) {
				((LayoutCallback) f).beforeOnLayout(changed, left, top, right, bottom);
			}
		}
		// The ImageView's own layout runs between the two loops, after every beforeOnLayout and
		// before any afterOnLayout.
		super.onLayout(changed, left, top, right, bottom);
		// Runs backwards by index. With features A then B, the order is A.before, B.before, super,
		// B.after, A.after.
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			if (mFeatureList.get(i) instanceof LayoutCallback) {
				((LayoutCallback) mFeatureList.get(i)).afterOnLayout(changed, left, top, right, bottom);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (AbsFeature<? super ImageView> f : mFeatureList) {
			if (f instanceof CanvasCallback) {
				((CanvasCallback) f).beforeOnDraw(canvas);
			}
		}
		super.onDraw(canvas);
		// The same reverse order as in layout, so draw hooks nest the same way.
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			if (mFeatureList.get(i) instanceof CanvasCallback) {
				((CanvasCallback) mFeatureList.get(i)).afterOnDraw(canvas);
			}
		}
	}
}
