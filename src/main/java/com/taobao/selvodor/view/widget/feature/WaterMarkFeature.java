/*
 * Tiles the logged-in user's id as a rotated, repeating text watermark over an ImageView, drawn
 * after the host's own onDraw. A changed layout runs calculateBorder, calculateStep and setInitXY
 * to fit the tiled area to the measured size and rotation. Each draw then refreshes the text,
 * recomputes step and start point, rotates the canvas and fills columns of rows. The setters
 * adjust paint, spacing or angle and invalidate the host.
 */
package com.taobao.selvodor.view.widget.feature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.login4android.Login;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;

public class WaterMarkFeature extends AbsFeature<ImageView> implements
		CanvasCallback, LayoutCallback {

	
	private final int WATER_MARK_SPACE_WIDTH_DP = 1;
	private final int WATER_MARK_SPACE_HEIGHT_DP = 1;
	private final int WATER_MARK_DEFAULT_COLOR  = Color.DKGRAY;
	private final int WATER_MARK_DEFAULT_SIZE_DP= 12;
	private int waterMarkSpaceWidthDp = WATER_MARK_SPACE_WIDTH_DP;
	private int waterMarkSpaceHeightDp = WATER_MARK_SPACE_HEIGHT_DP;
	private String waterMarkText = "BrireTec";
	private int textSizeDp = WATER_MARK_DEFAULT_SIZE_DP;
	private int textColor = WATER_MARK_DEFAULT_COLOR;
	/**
	 * Degrees handed to canvas.rotate; the default -45 turns the text counterclockwise.
	 */
	private int rotateDegree = -45;
	private int textSizePx;
	private int waterMarksSpaceWidthPx;
	private int waterMarksSpaceHeightPx;

	private Paint textPaint;
	private Rect rect = new Rect();
	

	
	/**
	 * Drawing cursor; the loops in drawWaterMark advance it, so it has to be reset before every
	 * pass.
	 */
	private float curX;
	private float curY;
	private float stepX;//每次横向增加的步长
	private float stepY;//每次竖向增加的步长
	
	/**
	 * Area to tile in rotated canvas coordinates, set by calculateBorder; it stays zero until a
	 * changed layout or a rotation setter runs it.
	 */
	private int waterMarkStartX;
	private int waterMarkStartY;
	private int waterMarkEndX;
	private int waterMarkEndY;
	private int waterMarkTextWidth;
	private int waterMarkTextHeight;

	public WaterMarkFeature(String waterMarkText,int rotateDegree,int textSizeDp,int textColor){
		this.waterMarkText = waterMarkText;
		this.rotateDegree = rotateDegree;
		this.textSizeDp = textSizeDp;
		this.textColor = textColor;
		init();
	}
	
	public WaterMarkFeature(){
		init();
	}
	
	private void init(){
		// This needs the application from GlobalConfig at construction, because all dp values are
		// converted here.
		textSizePx = dip2px(GlobalConfig.getApplication(),textSizeDp);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSizePx);
		textPaint.setColor(textColor);
		textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		waterMarksSpaceWidthPx = dip2px(GlobalConfig.getApplication(), waterMarkSpaceWidthDp);
		waterMarksSpaceHeightPx = dip2px(GlobalConfig.getApplication(), waterMarkSpaceHeightDp);
	}
	


	
	@Override
	public void beforeOnDraw(Canvas canvas) {
		
	}
	
	@Override
	public void afterOnDraw(Canvas canvas) {
		drawWaterMark(canvas);
	}
	

	private void drawWaterMark(Canvas canvas){
		// The text is replaced by the current user id on each draw; with no id nothing is drawn.
		waterMarkText = Login.getUserId();
		if(TextUtils.isEmpty(waterMarkText)){
			return;
		}
		// Resets step and cursor for the current text; without this, a second draw would start
		// where the last one ended and draw nothing.
		calculateStepInitXY();
		// save and restore keep the rotation from affecting later drawing on the same canvas.
		canvas.save();
		canvas.rotate(rotateDegree);
		// Rows run one text height past waterMarkEndY so the last row still reaches the edge. curY
		// restarts one text height below waterMarkStartY because drawText takes y as the baseline.
		while(curX <= waterMarkEndX) {
		     // 每次移动一个行高
		     while (curY <= waterMarkEndY + waterMarkTextHeight) {  
		    	 canvas.drawText(waterMarkText, curX, curY, textPaint);  
		         curY += stepY;                    
		     }              
		     // 每次移动一个列宽        
		     curX += stepX;                
		     // 每次移动一个列宽后，移动的行高回到初始位置        
		     curY = waterMarkStartY + waterMarkTextHeight;            
		 } 
		 canvas.restore();  
	}
	
	private void calculateParams(){
		calculateBorder();
		calculateStep();
		setInitXY();
	}
	
	private void calculateStepInitXY(){
		calculateStep();
		setInitXY();
	}

	
	/**
	 * Example with rotateDegree -45 and a 100 by 100 host: angle 45, startX = -(0.707*100) = -70,
	 * startY = 0, endX = 100, and k is 45 degrees so endY = cos(0)*141.4 = 141.
	 */
	private void calculateBorder(){
		if(getHost() == null){
			return;
		}
		int height = getHost().getMeasuredHeight();
		int width = getHost().getMeasuredWidth();
		//calculate big hypotenuse 
		double angle = 90 - Math.abs(rotateDegree);
		double tmp = Math.cos(Math.toRadians(angle));
		waterMarkStartX = -(int) (tmp * height)  ;
		double diagonal = Math.sqrt(height * height + width * width);
		double rad = Math.toRadians(rotateDegree);
		// For positive angles the area is shifted up by sin(angle)*width and widened to cover the
		// rotated width plus height.
		waterMarkStartY = rotateDegree > 0 ? -(int) (Math.sin(rad) * width) : 0;
		waterMarkEndX = rotateDegree > 0 ? (int) (Math.cos(rad) * width + Math.sin(rad) * height) : width;
		// k is the angle of the host's diagonal from the vertical; endY projects the diagonal onto
		// the rotated axis.
		double k = Math.atan(width / (double)height);		
		waterMarkEndY = (int) (Math.cos(Math.abs(k - Math.toRadians(Math.abs(rotateDegree)))) * diagonal);
	}
	
	private void calculateStep(){
		// getTextBounds gives the tight bounds of the glyphs, so step spacing adds only the
		// configured gap.
		textPaint.getTextBounds(waterMarkText, 0, waterMarkText.length(), rect);
		waterMarkTextWidth = rect.width();
		waterMarkTextHeight = rect.height();
		stepX = waterMarkTextWidth + waterMarksSpaceWidthPx;//每次横向增加的步长
		stepY = waterMarkTextHeight + waterMarksSpaceHeightPx;//每次竖向增加的步长
	}
	
	private void setInitXY(){
		curX = waterMarkStartX;
		curY = waterMarkStartY + waterMarkTextHeight;
	}
	
	public void setWaterMarkColor(int color){
		textPaint.setColor(color);
		inValidate();
	}
	
	public void setWaterMarkRotateDegree(int degree){
		this.rotateDegree = degree;
		// Only the borders are recomputed here; step and cursor are reset on the next draw.
		calculateBorder();
		inValidate();
	}
	
	public void setWaterMarkTextSize(int textSize){
		textSizePx = dip2px(GlobalConfig.getApplication(),textSize);
		textPaint.setTextSize(textSizePx);
		calculateStepInitXY();
		inValidate();
	}
	
	public void setWaterMarkTextSpace(int space_width,int space_height){
		waterMarksSpaceWidthPx = dip2px(GlobalConfig.getApplication(), space_width);
		waterMarksSpaceHeightPx = dip2px(GlobalConfig.getApplication(), space_height);
		// The cursor is not reset here because drawWaterMark resets it before drawing.
		calculateStep();
		inValidate();
	}
	
	private void inValidate(){
		View view = getHost();
		if(view != null){
			view.invalidate();
		}
	}
	
	
	@Override
	public void beforeDraw(Canvas canvas) {
		
	}

	@Override
	public void afterDraw(Canvas canvas) {
		
	}

	@Override
	public void beforeDispatchDraw(Canvas canvas) {
		
	}

	@Override
	public void afterDispatchDraw(Canvas canvas) {
		
	}


	@Override
	public void constructor(Context context, AttributeSet attrs, int defStyle) {
		
	}




	@Override
	public void beforeOnLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
	}

	@Override
	public void afterOnLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Borders are only recalculated when the host's bounds changed, so they follow its last
		// measured size.
		if(changed){
			calculateParams();
		}
	}
	
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel, for example
		// 12dp at density 1.5 gives 18.5 and becomes 18.
		return (int) (dpValue * scale + 0.5f);
	}



}
