/*
 * Draws the pull-to-refresh header as a centre image placed between a scaled background layer and
 * a scaled foreground layer. Callers switch state with setStatusPull, setStatusRelease or
 * setStatusRefreshing, and drive the pull animation with setPullDistance, which shrinks and shifts
 * the two layers and requests a redraw. The refreshing state swaps in a frame animation, hides
 * both layers and resets the pull distance; the pull and release states and detaching from the
 * window stop that animation.
 */
package com.selvodor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.briretec.client.uicore.R;

public class JKPullToRefreshHeaderView extends AppCompatImageView {

    private Drawable backDrawable = null;
    private Drawable foreDrawable = null;
    private int mPullY = 0;
    /**
     * Largest vertical offset of the layers; init converts the 65 to pixels, e.g. 130 px at
     * density 2.
     */
    private float mDistancePull = 65;
    private float mScaleLevel = 0.7f;
    private float mScalePercentage = 0;
    private Matrix matrix = new Matrix();
    private boolean isShowForeAndBackground;
    private AnimationDrawable mAnimationDrawable;

    public JKPullToRefreshHeaderView(Context context) {
        super(context);
        init();
    }

    public JKPullToRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        backDrawable = getResources().getDrawable(R.drawable.jk_pull_refresh_background);
        foreDrawable = getResources().getDrawable(R.drawable.jk_pull_refresh_foreground);
        backDrawable.setBounds(0, 0, backDrawable.getIntrinsicWidth(), backDrawable.getIntrinsicHeight());
        // The foreground takes the background's intrinsic size so both layers fill the same box.
        foreDrawable.setBounds(0, 0, backDrawable.getIntrinsicWidth(), backDrawable.getIntrinsicHeight());
        mDistancePull = 65 *  getResources().getDisplayMetrics().density;
        setStatusPull();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size comes only from the background drawable; the parent's measure specs are not
        // consulted.
        setMeasuredDimension(backDrawable.getIntrinsicWidth(),
                backDrawable.getIntrinsicHeight());
    }

    public void setStatusPull() {
        // Stops any running refreshing animation before its drawable is replaced.
        resetStatus();
        setImageResource(R.drawable.jk_pull_refresh_center_pull);
        isShowForeAndBackground = true;
    }

    public void setStatusRelease() {
        resetStatus();
        setImageResource(R.drawable.jk_pull_refresh_center_release);
        isShowForeAndBackground = true;
    }

    public void setStatusRefreshing() {
        setImageResource(R.drawable.tm_common_loading_style_cat);
        // The loading resource must inflate to an AnimationDrawable, or this cast throws
        // ClassCastException.
        mAnimationDrawable = (AnimationDrawable) getDrawable();
        mAnimationDrawable.start();
        isShowForeAndBackground = false;
        setPullDistance(0);

    }

    private void resetStatus(){
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }

    public void setPullDistance(float percentage) {
        // Both values come from the fraction pulled: at 0.5 with a 130 px full pull, the draw
        // scale becomes 1 - 1.0 * 0.3 = 0.7 and the layers move down 65 px.
        mScalePercentage = percentage * 2;
        mPullY = (int) (mDistancePull * percentage);
        invalidate();
    }


    @Override
    public void draw(Canvas canvas) {
        if (isShowForeAndBackground) {
            drawBackground(canvas);
        }
        // Order matters: the background is painted first, then the image, then the foreground on
        // top.
        super.draw(canvas);
        if (isShowForeAndBackground) {
            drawForeground(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        if(backDrawable != null){
            canvas.save();
            float scale = 1 - mScalePercentage * 0.3f;
            canvas.scale(scale, scale);
            // The translation is applied after scaling, so offsets are in scaled units; at scale
            // 0.7 the x shift is 0.3 * width / 1.5 = 0.2 * width, moving the shrunken layer right.
            canvas.translate((1 - scale) * foreDrawable.getIntrinsicWidth() / 1.5f, mPullY);
            backDrawable.draw(canvas);
            canvas.restore();
        }
    }

    private void drawForeground(Canvas canvas) {
        if(foreDrawable != null){
            canvas.save();
            float scale = 1 - mScalePercentage * 0.3f;
            canvas.scale(scale, scale);
            canvas.translate((1 - scale) * foreDrawable.getIntrinsicWidth() / 1.5f, mPullY);
            foreDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame animation when the view leaves the window so it does not keep running
        // off-screen.
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }
}
