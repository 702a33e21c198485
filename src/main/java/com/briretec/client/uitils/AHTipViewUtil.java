/*
 * Builds a small tip bubble and attaches it to a parent view group until it is closed or times
 * out. show picks the parent, inflates the layout, sets the message and the background chosen by
 * getBackgroundRes, and adds the bubble to the parent. Both the close button and a ten-second
 * timer call dismiss.
 */
package com.briretec.client.uitils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretec.client.basecore.R;
import com.briretec.client.global.PageStack;
import com.taobao.selvodor.GlobalConfig;

/**
 * 引导提示视图工具类
 * 
 */
public class AHTipViewUtil {
	
    public static View show(final Activity activity,
			ViewGroup parent,AHTipViewType tipViewType, String msg, int width, int height) {
		
		// With no parent given, the caller's activity decor view is used, then the decor view of
		// PageStack's top activity; with neither, nothing is shown and null is returned.
		if (parent == null) {
			if (activity != null) {
				parent = (ViewGroup) activity.getWindow().getDecorView();
			} else {
				Activity topActivity = PageStack.getInstance().getTopActivity();
				if (topActivity == null) {
					return null;
				}
				parent = (ViewGroup) topActivity.getWindow().getDecorView();
			}
		}
		
		// Inflated with a null root, so any layout params from the layout's root are dropped; the
		// params built below replace them.
		final View tipView = LayoutInflater.from(GlobalConfig.getApplication()).inflate(
				R.layout.ah_base_tip_util_layout, null);

		tipView.setBackgroundResource(getBackgroundRes(tipViewType));
		TextView msgTextView = (TextView) tipView.findViewById(R.id.text);
		msgTextView.setText(msg);
        ImageView closeImageView = (ImageView) tipView.findViewById(R.id.close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss(tipView);
			}
		});
        // 10s 自动消失
        tipView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The close button may already have removed the view; dismiss then finds no parent
				// and does nothing.
				dismiss(tipView);
			}
		}, 10000);
        // The view keeps its own wrap-content size; the width and height arguments are only used
        // as left and top margins, for example 40 and 120 place the bubble 40 px from the left and
        // 120 px from the top of the parent.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = width;
        params.topMargin = height;
        parent.addView(tipView, params);
        return tipView;
    }
	
	/**
	 * Checks for a parent first, so calling this on a view that was never added or was already
	 * removed does nothing.
	 */
	public static void dismiss(View tipView){
		ViewParent parent = tipView.getParent();
		if(parent != null){
			((ViewGroup)parent).removeView(tipView);
		}
	}

	private static int getBackgroundRes(AHTipViewType type) {
		int res = 0;
		// A null type makes this enum switch throw NullPointerException; any type not listed
		// leaves res at 0.
		switch (type) {
		case UP_LEFT:
			res = R.drawable.ah_base_tip_view_up_left_bg;
			break;
		case UP_RIGHT:
			res = R.drawable.ah_base_tip_view_up_right_bg;
			break;
		case UP_CENTER:
			res = R.drawable.ah_base_tip_view_up_center_bg;
			break;
		case LEFT_UP:
			res = R.drawable.ah_base_tip_view_left_up_bg;
			break;
		case LEFT_DOWN:
			res = R.drawable.ah_base_tip_view_left_down_bg;
			break;
		case LEFT_CENTER:
			res = R.drawable.ah_base_tip_view_left_center_bg;
			break;
		case DOWN_LEFT:
			res = R.drawable.ah_base_tip_view_down_left_bg;
			break;
		case DOWN_RIGHT:
			res = R.drawable.ah_base_tip_view_down_right_bg;
			break;
		case DOWN_CENTER:
			res = R.drawable.ah_base_tip_view_down_center_bg;
			break;
		case RIGHT_UP:
			res = R.drawable.ah_base_tip_view_right_up_bg;
			break;
		case RIGHT_DOWN:
			res = R.drawable.ah_base_tip_view_right_down_bg;
			break;
		case RIGHT_CENTER:
			res = R.drawable.ah_base_tip_view_right_center_bg;
			break;
		}
		return res;
	}

}
