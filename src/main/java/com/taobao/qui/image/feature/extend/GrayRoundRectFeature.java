/*
 * Replaces an ImageView's normal drawing with its own rendering of the view's bitmap. The bitmap
 * can be desaturated to gray through a color filter shared by all instances. It can also be
 * clipped to a rounded rectangle or a circle by a scaled BitmapShader. Measure and size-change
 * callbacks record the geometry that interceptOnDraw later reads: the full-view rect for round
 * type, and the diameter and radius for circle type. Static helpers add this feature to an
 * IMBaseImageView, or reconfigure the one already attached.
 */
package com.taobao.qui.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.qui.image.IMBaseImageView;
import com.taobao.qui.image.callback.InterceptOnDrawCallback;
import com.taobao.qui.image.callback.MeasureCallback;
import com.taobao.qui.image.callback.SizeChangeCallback;
import com.taobao.qui.image.feature.AbsFeature;

/**
 * 灰图
 */
public class GrayRoundRectFeature extends AbsFeature<ImageView> implements
		InterceptOnDrawCallback, MeasureCallback, SizeChangeCallback {
	/**
	 * These select the clip shape used by setUpShader and interceptOnDraw; the constructor picks
	 * TYPE_ROUND.
	 */
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	// View宽度
	private int mWidth;
	// 圆角
	private RectF mRoundRect;
	// 圆形，圆形半径
	private int mRadius;
	private int type;
	private boolean isGray = true;
	private boolean isRound = true;
	/**
	 * Static, so it is shared by every instance; while it is true, both static helpers return
	 * without touching the view.
	 */
	private static boolean isTBApp = false;
	public static void setIsTBApp(boolean is){
		isTBApp = is;
	}
	
	// 圆角弧度
	private int mBorderRadius;
	private BitmapShader mBitmapShader;
	private Matrix mMatrix = new Matrix();
	private Paint mBitmapPaint = new Paint();
	private static ColorMatrixColorFilter colorFeature;
	static{
		ColorMatrix grayMatrix = new ColorMatrix();
		grayMatrix.setSaturation(0);
		colorFeature = new ColorMatrixColorFilter(grayMatrix);
	}
    /**
     * The paint gets the gray filter from construction, and a border radius of 0 gives square
     * corners until setBorderRadius is called.
     */
    public GrayRoundRectFeature(){
    	super();
    	mBitmapPaint.setAntiAlias(true);
    	setGrayEnable(true);
    	mBorderRadius = 0;
    	type = TYPE_ROUND;
    }
    
    public GrayRoundRectFeature setBorderRadius(int borderRadius){
    	mBorderRadius = borderRadius;
        return this;
    }
    
	/**
	 * interceptOnDraw calls this on every draw, so it builds a new shader from the current bitmap
	 * each time. Round type scales by the larger axis ratio so the bitmap covers the view: host
	 * 200x100 with bitmap 100x100 gives scaleX 2 and scaleY 1, so scale is 2 and rows beyond 100
	 * fall outside the rect. Circle type scales the bitmap's shorter side to mWidth: mWidth 80
	 * with bitmap 160x120 gives 80/120 ≈ 0.67.
	 */
	private void setUpShader(Bitmap bitmap){
		if(!isRound){
			return;
		}
		mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		// Stays 1 when the bitmap already matches the host's size exactly.
		float scale = 1.0f;
		if (type == TYPE_CIRCLE) {
			int width = Math.min(bitmap.getWidth(), bitmap.getHeight());
			scale = mWidth * 1.0f / width;
		} else if (type == TYPE_ROUND) {
			if (bitmap.getWidth() != getHost().getWidth()
					|| bitmap.getHeight() != getHost().getHeight()) {
				float scaleX = getHost().getWidth() * 1.0f / bitmap.getWidth();
				float scaleY = getHost()
						.getHeight() * 1.0f / bitmap.getHeight();
				scale = Math.max(scaleX, scaleY);
			}
		}
		mMatrix.setScale(scale, scale);
		mBitmapShader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(mBitmapShader);
	}

	@Override
	public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
	}

	/**
	 * Uses the host's current width and height rather than the measure specs. For example, 120x90
	 * gives a diameter of 90 and a radius of 45, and the circle is drawn at the top-left.
	 */
	@Override
	public void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getHost() == null) {
			return;
		}
		if (type == TYPE_CIRCLE) {
			mWidth = Math.min(getHost().getWidth(), getHost().getHeight());
			mRadius = mWidth / 2;
		}
	}

	@Override
	public void beforeOnSizeChanged(int w, int h, int oldw, int oldh) {

	}

	/**
	 * Only round type stores the rect, so a non-round draw on circle type finds it null.
	 */
	@Override
	public void afterOnSizeChanged(int w, int h, int oldw, int oldh) {
		if (type == TYPE_ROUND) {
			mRoundRect = new RectF(0, 0, w, h);
		}
	}

	/**
	 * Returns false when there is no host, the drawable is not a BitmapDrawable, or the bitmap is
	 * null. Otherwise it returns true, even when nothing is drawn because mRoundRect is still
	 * null.
	 */
	@Override
	public boolean interceptOnDraw(Canvas canvas) {
		if(getHost() == null){
			return false;
		}
		Drawable d = getHost().getDrawable();
		if(!(d instanceof BitmapDrawable)){
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
		if(bitmap == null){
			return false;
		}
		System.currentTimeMillis();
		if (isRound) {
			setUpShader(bitmap);
			if (type == TYPE_ROUND) {
				if (mRoundRect == null) {
					return true;
				}
				canvas.drawRoundRect(mRoundRect, mBorderRadius, mBorderRadius,
						mBitmapPaint);
			} else {
				canvas.drawCircle(mRadius, mRadius, mRadius, mBitmapPaint);
			}
		}else{
			if (mRoundRect == null) {
				return true;
			}
			canvas.drawBitmap(bitmap,null, mRoundRect,mBitmapPaint);
		}
		return true;
	}

	@Override
	public void constructor(Context context, AttributeSet attrs, int defStyle) {
		
	}
    
	/**
	 * Sets or clears the filter on the paint immediately, so the next draw on either path reflects
	 * it.
	 */
	public GrayRoundRectFeature setGrayEnable(boolean isGray){
		this.isGray = isGray;
		if(this.isGray){
			mBitmapPaint.setColorFilter(colorFeature);
		}else{
			mBitmapPaint.setColorFilter(null);
		}
		return this;
	}
	
	public GrayRoundRectFeature setRound(boolean isRound){
		this.isRound = isRound;
		return this;
	}
	
	/**
	 * Looks up an attached instance first, so repeated calls update it instead of adding a second
	 * one; a new instance keeps round on and radius 0.
	 */
	public static void safeSetGayFeature(ImageView iv,boolean gray){
		if(isTBApp){
			return;
		}
		if(iv instanceof IMBaseImageView){
			IMBaseImageView dv = (IMBaseImageView)iv;
			if(iv == null){
				return;
			}
			AbsFeature fe = dv.findIMFeature(GrayRoundRectFeature.class);
			if(fe == null){
		         dv.addFeature(new GrayRoundRectFeature().setGrayEnable(gray));
			}else{
				GrayRoundRectFeature grfe = (GrayRoundRectFeature)fe;
				grfe.setGrayEnable(gray);
			}
		}
	}
	
	/**
	 * Same lookup as safeSetGayFeature, but it also applies the round flag and the border radius
	 * to either the new or the existing instance.
	 */
	public static void safeSetGayAndRoundFeature(ImageView iv,boolean gray,boolean round,int radius){
		if(isTBApp){
			return;
		}
		if(iv instanceof IMBaseImageView){
			if(iv == null){
				return;
			}
			IMBaseImageView dv = (IMBaseImageView)iv;
			AbsFeature fe = dv.findIMFeature(GrayRoundRectFeature.class);
			if(fe == null){
		         dv.addFeature(new GrayRoundRectFeature().setGrayEnable(gray).setRound(round)
		        		 .setBorderRadius(radius));
			}else{
				GrayRoundRectFeature grfe = (GrayRoundRectFeature)fe;
				grfe.setGrayEnable(gray).setRound(round).setBorderRadius(radius);
			}
		}
	}
}
