/*
 * ImageView that spins and fades by advancing its rotation and alpha once per draw, requesting
 * another draw each time while an animation runs. startAnimation fades the view in while rotating
 * until its duration passes, after which the view holds its angle. stopAnimation keeps rotating
 * while fading out, and returns to the idle state once alpha drops below zero.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

	/**
	 * Degrees added per drawn frame, so the speed on screen depends on the frame rate.
	 */
	private int angleSpeed = 0; // 正数顺时针，负数逆时针

	private long startTimeMs;

	private long endTimeMs;

	private long currentTimeMs;

	private long timeDiff;

	private float ratio;

	private int rotation;
	
	private long animLenMs;

	// animationType 0:no;1:animation starting;2:animation stopping 
	private int animState = NO_ANIMATION;
	public static final int NO_ANIMATION = 0;
	public static final int ROTATE_ANIMATION_STARTING = 1;
	public static final int ROTATE_ANIMATION_STOPING = 2;
	
	private float alpha = 0.0f;
	private float alphaDelta = 0.05f;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 开始旋转
	 * 
	 * @param speed
	 *            旋转速度，负数表示逆时针
	 * @param len
	 *            动画时长
	 */
	public void startAnimation(int speed, long len) {
		setVisibility(View.VISIBLE);
		angleSpeed = speed;
		startTimeMs = System.currentTimeMillis();
		endTimeMs = startTimeMs + len;
		animState = ROTATE_ANIMATION_STARTING;
		animLenMs = len;
		invalidate();
	}
	
	public void stopAnimation() {
		this.animState = ROTATE_ANIMATION_STOPING;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// When the duration expires this branch is skipped without invalidate, freezing the view
		// at its last angle while animState stays STARTING.
		if (animState == ROTATE_ANIMATION_STARTING && continueAnimation()) {
			updateRotate();
			invalidate();
		} else if (animState == ROTATE_ANIMATION_STOPING) {
			updateRotate();
			invalidate();
		} else if (animState == NO_ANIMATION) {
			super.onDraw(canvas);
			return;
		}

		super.onDraw(canvas);
	}

	private boolean continueAnimation() {
		currentTimeMs = System.currentTimeMillis();
		if (currentTimeMs <= endTimeMs) {
			return true;
		}
		return false;

	}

	/**
	 * 每次重画时按angleSpeed更新旋转角度，并渐变透明度
	 */
	private void updateRotate() {
		// The modulo keeps the angle between -359 and 359; negative speeds give negative angles.
		rotation = (rotation + angleSpeed) % 360;
		setRotation(rotation);
		if (animState == ROTATE_ANIMATION_STARTING && alpha != 1.0) {
			alpha += alphaDelta;
			if (alpha > 1) {
				alpha = 1;
			}
		} else if (animState == ROTATE_ANIMATION_STOPING) {
			// Example: from full opacity, steps of 0.05 take about 20 frames to drop below zero.
			alpha -= alphaDelta;
			if (alpha < 0) {
				animState = NO_ANIMATION;
			}
		} 
		
		setAlpha(alpha);
	}
}
