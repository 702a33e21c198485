/*
 * A warning bar that slides down into place, stays for three seconds, then slides back up and
 * removes itself from layout. show ignores repeat calls until the closing animation has finished
 * and cleared the showing flag.
 */
package com.briretec.client.webview.security;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretec.client.uitils.UIUtils;
import com.uc.alijkwebview.R;

public class RiskTipsView extends LinearLayout {

    private TextView text;
    /**
     * Cleared only in onAnimationEnd of the closing animation.
     */
    private boolean isShowing = false;
    /**
     * 36 dp in pixels, the slide distance for both directions.
     */
    private int viewHeight;

    public RiskTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewHeight = UIUtils.dip2px(context, 36);
        init(context);
    }

    public RiskTipsView(Context context) {
        this(context, null);
    }

    public RiskTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init(Context context) {
        inflate(context, R.layout.briretec_webview_risk_tips_view, this);
        setOrientation(HORIZONTAL);
        text = (TextView) findViewById(R.id.aliheath_webview_tips_text);
        // Text from the config center replaces the layout's default text only when it is
        // non-empty.
        String tipsText = WebSecurityControl.getRiskTipsText();
        if(!TextUtils.isEmpty(tipsText)){
            text.setText(tipsText);
        }
    }

    public void show() {
        if (isShowing) return;
        isShowing = true;
        startAnimation(false);
        // Only one auto-hide is scheduled per showing, because show returns early while isShowing
        // is true.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 3000);
    }

    public void hide() {
        startAnimation(true);
    }

    /**
     * Slides between translationY -viewHeight, which is above its own top edge, and 0. Opening
     * takes 350 ms and decelerates; closing takes 100 ms and accelerates.
     */
    private void startAnimation(final boolean isClose) {
        ObjectAnimator animator;
        if (isClose) {
            animator = ObjectAnimator.ofFloat(this, "translationY", 0, -viewHeight);
        }
        else {
            animator = ObjectAnimator.ofFloat(this, "translationY", -viewHeight, 0);
        }

        if (isClose) {
            animator.setDuration(100);
            animator.setInterpolator(new AccelerateInterpolator());
        }
        else {
            animator.setDuration(350);
            animator.setInterpolator(new DecelerateInterpolator());
        }

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible when the slide-in starts, so it is seen moving into
                // place.
                if (!isClose) {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After slide-out the view leaves layout, and a later show can run again.
                if (isClose) {
                    setVisibility(GONE);
                    isShowing = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
