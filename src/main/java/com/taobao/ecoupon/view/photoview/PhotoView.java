package com.taobao.ecoupon.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.tmall.wireless.ui.widget.TMImageView;

/**
 * A url image view that the user can zoom (pinch, double tap) and pan; a single tap goes to the
 * view-tap listener.
 */
public class PhotoView extends TMImageView {
    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setmCanScale(boolean canScale) {
        mAttacher.setCanScale(canScale);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    /** Fits the picture to the view again, after a new drawable came in. */
    public void update() {
        mAttacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mAttacher.update();
    }
}
