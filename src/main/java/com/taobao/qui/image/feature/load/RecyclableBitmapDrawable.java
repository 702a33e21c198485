/*
 * Draws another drawable's bitmap through a weak reference, so this wrapper does not keep the
 * bitmap reachable. Once the bitmap is collected, or if the source was not a BitmapDrawable, draw
 * paints nothing.
 */
package com.taobao.qui.image.feature.load;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.ref.WeakReference;

public class RecyclableBitmapDrawable extends BitmapDrawable {

	private WeakReference<Bitmap> reference;
	private Rect mBounds;
	
	public RecyclableBitmapDrawable(Drawable d){
		if(d instanceof BitmapDrawable){
			reference = new WeakReference<Bitmap>(
					((BitmapDrawable) d).getBitmap());
			mBounds = d.getBounds();
		}
	}
	@Override
	public void draw(Canvas canvas) {
		if(reference == null){
			return;
		}
		Bitmap bitmap = reference.get();
		if(bitmap == null){
			return;
		}
		Log.i("RecyclableBitmapDrawable","没有被回收");
		// The destination is the bitmap's own pixel size from the canvas origin, not the
		// drawable's bounds: a 300x200 bitmap fills (0,0,300,200) with the default paint.
		canvas.drawBitmap(bitmap, null,new RectF(0,0,bitmap.getWidth(),bitmap.getHeight()), null);
	}
	
	@Override
	public void setBounds(Rect bound){
		super.setBounds(bound);
	}
}
