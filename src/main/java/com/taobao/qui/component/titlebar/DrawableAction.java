/*
 * Shows an image as a title-bar action. The drawable and listener are stored first and applied to
 * an ImageView that buildContentView creates on first use; after that the setters update the view
 * directly.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.qui.QUI;

public class DrawableAction extends Action {

    Drawable drawable;
    ImageView imageView;
    /**
     * When greater than 0, buildContentView loads this resource instead of the drawable and keeps
     * the wrap-content width.
     */
    int resId = -1;

    @Override
    public void setEnabled(boolean enable) {
        if (imageView != null) {
            imageView.setEnabled(enable);
        }
    }

    View.OnClickListener onClickListener;

    public DrawableAction(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * A null drawable is stored, but the image already shown by a built view stays.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null && imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public View getView() {
        return imageView;
    }

    @Override
    protected View buildContentView(Context context) {
        // The view is built only on the first call; later calls return the same ImageView
        // unchanged.
        if (imageView == null) {
            imageView = new ImageView(context);
            int padding = QUI.dp2px(context, Action.LEFT_PADDING);
            imageView.setPadding(padding, padding, padding, padding);
            int height = QUI.dp2px(context, 40);
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (resId > 0) {
                imageView.setImageResource(resId);
            } else if (drawable != null) {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // scale the width to the fixed height, keeping the aspect ratio
                if (h > 0 && w > 0) {
                    // For example, a 48x32 drawable with a height of 120 px gives a width of
                    // 120*48/32 = 180. Integer division truncates, and a drawable with no
                    // intrinsic size keeps the wrap-content width.
                    width = height * w / h;
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                imageView.setImageDrawable(drawable);
            }
            ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(width,
                    height);
            imageView.setLayoutParams(lps);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setOnClickListener(onClickListener);

        }
        return imageView;
    }

    @Override
    protected void setVisible(boolean visible) {
        // Before the view exists the call is ignored, including the visible flag, so the action
        // must be added first.
        if (imageView != null) {
            this.visible = visible;
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void setActionListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (imageView != null) {
            imageView.setOnClickListener(this.onClickListener);
        }
    }

}
