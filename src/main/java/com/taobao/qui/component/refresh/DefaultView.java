/*
 * Draws one end (header or footer) of CoPullToRefreshView: an icon that fades, scales and turns
 * while being pulled, spins while refreshing, and is then replaced by a ripple text showing the
 * result. The parent sets its look through the setters, and its UI callbacks drive
 * onPositionChange, performRefresh, onRefreshComplete and resetView. The result stays on screen
 * for RESULT_SHOW_TIME before the inherited completeHandler is resumed.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.taobao.qui.QUI;
import com.taobao.qui.R;
import com.taobao.qui.cell.CeRippleTextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 默认刷新效果，用于{@link CoPullToRefreshView}
 */
class DefaultView extends AbsRefreshView {
    /**
     * 显示结果的时间
     */
    private long RESULT_SHOW_TIME = 600;

    /**
     * 正常显示的图片高度
     */
    private int NORMAL_HEIGHT;

    /**
     * 展示结果的高度
     */
    private int RESULT_HEIGHT;

    /**
     * Must hold a view with layout params before setRefreshHeight is called, because that method
     * changes those params in place.
     */
    ImageView refreshImageView;
    Animation refreshAnimation;

    CeRippleTextView resultTextView;
    /**
     * Null or empty means no result is shown; resetView sets it back to null.
     */
    String resultInfo;

    public DefaultView(Context context, CoPullToRefreshView parentView) {
        super(context, parentView);

        // Default height of 38dp in pixels; the parent replaces it only when it passes a positive
        // height attribute.
        NORMAL_HEIGHT = QUI.dp2px(context, 38);
        RESULT_HEIGHT = QUI.dp2px(context, 38);
    }

    public void setResultInfo(String info) {
        resultInfo = info;
    }

    public void setRefreshDrawable(Drawable drawable) {
        if (drawable != null) {
            refreshImageView.setImageDrawable(drawable);
        }
    }

    /**
     * Non-positive heights, such as the -1 default the parent uses when the attribute is missing,
     * leave both the image height and NORMAL_HEIGHT unchanged.
     */
    public void setRefreshHeight(int height) {
        if (height > 0) {
            ViewGroup.LayoutParams params = refreshImageView.getLayoutParams();
            params.height = height;
            NORMAL_HEIGHT = height;
            refreshImageView.setLayoutParams(params);
        }
    }

    public void setResultHeight(int height) {
        if (height > 0) {
            RESULT_HEIGHT = height;
        }
    }

    public void setResultBgColor(int color) {
        resultTextView.setRippleColor(color);
    }

    public void setResultDuration(int duration) {
        if (duration > 0) {
            RESULT_SHOW_TIME = duration;
        }
    }

    @Override
    void initView() {
        // The view is inflated with a null parent, so the layout_width/layout_height of the
        // layout's root are not applied; addView gives it default params instead.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.qui_refresh_header, null);
        addView(contentView);
        refreshImageView = (ImageView) contentView.findViewById(R.id.image_refresh);
        resultTextView = (CeRippleTextView) contentView.findViewById(R.id.ripple_text);
    }

    @Override
    void performRefresh() {
        // Created once and reused: one full turn around the icon's centre every 1000 ms, repeating
        // until cancelled.
        if (refreshAnimation == null) {
            refreshAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(RotateAnimation.INFINITE);
            refreshAnimation.setFillAfter(true);
            refreshAnimation.setDuration(1000);
        }
        refreshImageView.startAnimation(refreshAnimation);
    }

    @Override
    boolean performShowResult() {
        refreshImageView.setVisibility(GONE);
        resultTextView.setVisibility(VISIBLE);
        resultTextView.startRipple();
        resultTextView.setText(resultInfo);
        resultTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                completeHandler.resume();
            }
        }, RESULT_SHOW_TIME);
        return true;
    }

    @Override
    void resetView() {
        resultInfo = null;
        refreshImageView.setVisibility(VISIBLE);
        resultTextView.setVisibility(GONE);
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
    }

    @Override
    boolean needShowResult() {
        // Both null and "" count as no result, so an empty string behaves the same as null.
        return !TextUtils.isEmpty(resultInfo);
    }

    @Override
    public void onRefreshComplete() {
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        if (needShowResult()) {
            refreshImageView.setVisibility(GONE);
            resultTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPositionChange(int status, PtrIndicator indicator) {
        // Capped at 1, so the icon stops growing once the pull passes the point where the percent
        // reaches 1.
        final float scale = Math.min(1, indicator.getCurrentPercent());
        refreshImageView.setAlpha((int) (255 * scale));
        refreshImageView.setScaleX(scale);
        refreshImageView.setScaleY(scale);

        // Turns the pixel offset into dp and applies -1.5 degrees per dp; for example, a 40dp pull
        // gives -60 degrees, a counter-clockwise turn.
        float height = indicator.getCurrentPosY() / QUI.dp2px(getContext(), 1);
        refreshImageView.setRotation(height * -1.5f);
        invalidate();
    }
}
