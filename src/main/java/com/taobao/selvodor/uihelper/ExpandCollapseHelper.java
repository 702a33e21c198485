/*
 * Animates a view's height by rewriting its layout params on each frame of a nineoldandroids
 * ValueAnimator. createHeightAnimator builds that animator. The collapse and expand helpers start
 * it from the view's current height, and expanding first measures the content's natural height as
 * the target. startHeightAnimator takes explicit bounds and picks an easing from the direction.
 */
package com.taobao.selvodor.uihelper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class ExpandCollapseHelper {
	public static void animateCollapsing(final View view, final int targetHeight, int duration) {
		animateCollapsing(view, targetHeight, duration, null);
    }
	public static void animateCollapsing(final View view, final int targetHeight, int duration, AnimatorListenerAdapter listener) {
        // Starts from the laid-out height; visibility is not touched, so the view stays visible at
        // targetHeight.
        int originalHeight = view.getHeight();

        ValueAnimator animator = 
        		createHeightAnimator(view, originalHeight, targetHeight);
        animator.setDuration(duration);
        if (listener != null) {
        	animator.addListener(listener);
        }
        
        animator.start();
    }
	
	public static void animateExpanding(final View view, int duration) {
        view.setVisibility(View.VISIBLE);
        
        // Measuring with UNSPECIFIED in both directions gives the height the content wants with no
        // parent limit, and that becomes the target.
        view.measure(
                        View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED));
        
        final int targetHeight = view.getMeasuredHeight();
        
        int originalHeight = view.getHeight();

        ValueAnimator animator = 
        		ExpandCollapseHelper.createHeightAnimator(view, originalHeight, targetHeight);
        animator.setDuration(duration);
        
        animator.start();
    }
	
	public static ValueAnimator createHeightAnimator(final View view,int start , int end){
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Going through setLayoutParams makes each frame lay the view out again; the view
				// needs layout params already, or getLayoutParams returns null here.
				int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
			}
		});
        return animator;
	}
	public static void startHeightAnimator(final View view,int start , int end,int duration, AnimatorListenerAdapter listener){
		
		ValueAnimator animator = createHeightAnimator(view, start, end);
		animator.setDuration(duration);
		
		if (listener != null) {
        	animator.addListener(listener);
        }
		// Shrinking, for example from 300 to 0, speeds up toward the end, while growing or equal
		// bounds slow down toward the end.
		if(start>end){
			animator.setInterpolator(new AccelerateInterpolator());
		}else{
			animator.setInterpolator(new DecelerateInterpolator());
		}
		animator.start();
	}
    
    

}
