/*
 * Text view that paints a rounded filled background and a rounded stroke behind its text. Both are
 * configured from RoundRect styled attributes at construction. The constructor reads the colours,
 * radius and stroke width, then init creates the paints and the reusable rectangles that onDraw
 * refills on each pass. Each setter updates one field and requests a redraw and a relayout.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.briretec.client.uicore.R;

public class BorderTextView extends AppCompatTextView {

    /**
     * Pixel sizes, truncated to int from the styled dimensions.
     */
    private int cornerRadius, strokeWidth;
    /**
     * A colour of 0 turns off drawing of that layer in onDraw; the constructor replaces both
     * values with the attribute values, falling back to 0.
     */
    private int innerColor, borderColor = 0xFFFF8480;
    private RectF borderRect, innerRect;
    private Paint borderPaint, innerPaint;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.RoundRect, 0, 0);
        try {
            borderColor = a.getColor(R.styleable.RoundRect_borderColor, 0);
            innerColor = a.getColor(R.styleable.RoundRect_innerColor, 0);
            cornerRadius = (int) a.getDimension(R.styleable.RoundRect_cornerRadius, 0);
            strokeWidth = (int) a.getDimension(R.styleable.RoundRect_strokeWidth, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            a.recycle();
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
        borderRect = new RectF(0, 0, 0, 0);
        innerRect = new RectF(0, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	// With no text, neither the fill nor the border is drawn; only the normal text view
    	// drawing runs.
    	if(getText().toString().length()==0){
    		super.onDraw(canvas);
    		return;
    	}
        if(!TextUtils.isEmpty(getText())){
            borderPaint.setColor(borderColor);
            innerPaint.setColor(innerColor);
            int width = getMeasuredWidth(), height = getMeasuredHeight();
            int padLeft, padTop, padRight, padBottom;
            // 半个描边宽度，奇数时向上取整
            padLeft = strokeWidth / 2 + (strokeWidth % 2 != 0 ? 1 : 0);
            padTop = strokeWidth / 2 + (strokeWidth % 2 != 0 ? 1 : 0);
            padRight = strokeWidth / 2 + (strokeWidth % 2 != 0 ? 1 : 0);
            padBottom = strokeWidth / 2 + (strokeWidth % 2 != 0 ? 1 : 0);
            // Both rectangles share the same inset bounds; a 100x40 view with strokeWidth 3 gets
            // (2, 2, 98, 38), which keeps the stroke, centred on this edge, inside the view.
            borderRect.set(padLeft, padTop, width - padRight, height - padBottom);
            innerRect.set(padLeft, padTop, width - padRight, height - padBottom);
            // The fill is drawn first so the border sits on top of it, and super.onDraw afterwards
            // paints the text over both.
            if (innerColor != 0) {
                canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, innerPaint);
            }
            if (strokeWidth != 0 && borderColor != 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }

        super.onDraw(canvas);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getInnerColor() {
        return innerColor;
    }

    /**
     * The setters skip layout checks and always request both a redraw and a relayout.
     */
    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
        requestLayout();
    }

    public void setInnerColor(int color) {
        this.innerColor = color;
        invalidate();
        requestLayout();
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        invalidate();
        requestLayout();
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
        requestLayout();
    }
}
