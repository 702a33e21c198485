/*
 * Shows a bottom dialog holding a text line and an image that runs a loaded animation. The
 * constructor calls init, which inflates the layout, finds both views, loads the animation with a
 * linear interpolator, starts it and hands the view to initViewAutoHeight; show then starts it
 * again, and setText only changes the line.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.alijk.common.R;

public class BottomLoadingDialog extends BottomDialog {
	
	private TextView mText;
	
	private ImageView mImage;
	
	private Animation mAnimation;
	
	public BottomLoadingDialog(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.selvodor_common_bottom_loading_dialog,null);
		mText = (TextView) dialogView.findViewById(R.id.selvodor_common_title);
		mImage = (ImageView) dialogView.findViewById(R.id.selvodor_common_image);
		// One Animation instance is loaded here and reused by every later show.
		mAnimation = AnimationUtils.loadAnimation(context,R.anim.selvodor_common_bottom_loading_anim);
		// Linear interpolation keeps the spin at a constant speed.
		mAnimation.setInterpolator(new LinearInterpolator());
		mImage.startAnimation(mAnimation);
		initViewAutoHeight(dialogView);
	}
	
	/**
	 * Restarts the animation from its beginning on every show, including after an earlier dismiss.
	 */
	@Override
	public void show() {
		super.show();
		mImage.startAnimation(mAnimation);
	}
	
	public void setText(String text) {
		// Writes straight to the inflated view, so the text can change while the dialog is
		// showing.
		mText.setText(text);
	}
}
