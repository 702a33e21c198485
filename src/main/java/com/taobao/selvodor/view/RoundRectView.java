/*
 * Draws a rounded rectangle with an optional fill and an optional border, read from the RoundRect
 * styleable attributes or changed through setters. The constructor reads colors and sizes, init
 * creates the two paints and the reusable rectangles, and onDraw recomputes the rectangle from the
 * measured size on each draw. A color of 0, or a stroke width of 0, turns the matching layer off.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.alijk.ui.R;

public class RoundRectView extends View {
    
    // the colors, widths, dimensions
    private int borderColor = 0xFFFF8480;
    private int innerColor = 0;
    
    private int strokeWidth;
    private int cornerRadius;
    
    // the graphic items
    private Paint borderPaint;
    private Paint innerPaint;
    private RectF borderRect;
    private RectF innerRect;
        
    public RoundRectView(Context context) {
        this(context,  null);
    }
    
    public RoundRectView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RoundRectView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // obtainStyledAttributes must be paired with recycle, which the finally block does even if
        // a read throws.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundRect,
                0, 0);
        
        try {
        	// An absent attribute returns 0 here and replaces the field's initial color, so the
        	// border is off unless borderColor is given in XML or set later.
        	borderColor = typedArray.getColor(R.styleable.RoundRect_borderColor, 0);
            innerColor = typedArray.getColor(R.styleable.RoundRect_innerColor, 0);
            // Dimensions are cast to int, dropping any fractional pixels.
            cornerRadius = (int) typedArray.getDimension(R.styleable.RoundRect_cornerRadius, 0);
            strokeWidth = (int) typedArray.getDimension(R.styleable.RoundRect_strokeWidth, 0);
        } finally {
            typedArray.recycle();
        }       
        
        init();
    }
    
    private void init() {
    	borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);  
        borderPaint.setAntiAlias(true); 
        
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);
        
        // Allocated once and reset in onDraw, so drawing creates no new rectangles.
        borderRect = new RectF(0,0,0,0);
        innerRect = new RectF(0,0,0,0);
    }
   
    
    @Override
    protected void onDraw(Canvas canvas) {
    	borderPaint.setColor(borderColor); 
    	innerPaint.setColor(innerColor); 
        
        // Example: stroke 4 in a view 100 px wide and 40 px high gives the rectangle from 2, 2 to
        // 98, 38; for odd widths the half is rounded down.
        int height = getMeasuredWidth();   
        int width = getMeasuredHeight(); 
        
        // compute the border, prevent the border from clipped
        borderRect.set(strokeWidth/2, strokeWidth/2, height - strokeWidth/2, width - strokeWidth/2);
        // The fill uses the same rectangle, so the border, drawn after it, covers the fill's edge.
        innerRect.set(strokeWidth/2, strokeWidth/2, height - strokeWidth/2, width - strokeWidth/2);
        
        // draw the inner
        if (innerColor != 0) {
        	canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, innerPaint);
        }
        
        if (strokeWidth != 0 && borderColor != 0) {
        	 canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);    
        }
        
        super.onDraw(canvas);
       
    }
    
    /**
     * Public methods
     * **/
    
    public int getBorderColor() {
    	return borderColor;
    }
    
    public int getInnerColor() {
    	return innerColor;
    }
    
    /**
     * Each setter stores the value and invalidates, so the next onDraw uses it.
     */
    public void setBorderColor(int color) {
    	borderColor = color;
    	invalidate();
    	requestLayout();
    }
    
    public void setInnerColor(int color) {
        innerColor = color;
        invalidate();
        requestLayout();
    }    
    
    public void setStrokeWidth(int phase) {
        this.strokeWidth = phase;
        invalidate();
        requestLayout();
    }    
   
    public void setCornerRadius(int phase) {
    	cornerRadius = phase;
    	invalidate();
    	requestLayout();
    }
    
}
