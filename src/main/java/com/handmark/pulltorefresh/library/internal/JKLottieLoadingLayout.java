/*
 * Pull-to-refresh header that loops a Lottie animation, loaded by asset name, next to a label. The
 * animation starts in the constructor and repeats whatever the pull state, while each state call
 * only swaps the label, including releaseToCustom, which adds a fourth label beyond the base
 * states. onPull, setLoadingDrawable and the sub-text setters do nothing.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.briretec.client.uicore.R;

public class JKLottieLoadingLayout extends BaseLoadingLayout {

    private TextView mHeaderText;
    private LottieAnimationView animationView;
    /**
     * Default animation asset, kept when the constructor gets a null or empty name.
     */
    private String mLottieAnimation = "ah_ui_dot_loading_animation.json";

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mReleaseToCustomLabel;

    public JKLottieLoadingLayout(Context context, String animation) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.jk_pull_to_refresh_lottie_header, this);
        animationView = (LottieAnimationView) findViewById(R.id.ah_ui_core_pull_to_refresh_lottie);
        mHeaderText = (TextView) findViewById(R.id.ah_ui_core_pull_to_refresh_text);
        if (!TextUtils.isEmpty(animation)) {
            mLottieAnimation = animation;
        }
        animationView.setAnimation(mLottieAnimation);
        // RESTART with INFINITE replays from the first frame forever; nothing in this class stops
        // it, so the animation runs from construction on in every state.
        animationView.setRepeatMode(LottieDrawable.RESTART);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        setDefaultStyle();
    }

    /**
     * No text is shown until a state method or setPullLabel runs; the release-to-custom label has
     * no setter and keeps its default.
     */
    private void setDefaultStyle() {
        mPullLabel = "下拉开始刷新";
        mRefreshingLabel = "加载中...";
        mReleaseLabel = "松手开始刷新";
        mReleaseToCustomLabel = "松手返回顶部";
    }

    public void pullToRefresh() {
        if (null != mHeaderText) {
            mHeaderText.setText(mPullLabel);
        }

    }

    public void refreshing() {
        if (null != mHeaderText) {
            mHeaderText.setText(mRefreshingLabel);
        }

    }

    public void releaseToRefresh() {
        if (null != mHeaderText) {
            mHeaderText.setText(mReleaseLabel);
        }
    }

    @Override
    public void onPull(float scale) {
    }

    public void reset() {
        if (null != mHeaderText) {
            mHeaderText.setText(mPullLabel);
        }
    }

    public void setLoadingDrawable(Drawable imageDrawable) {
    }

    /**
     * Shows the label at once, parsed as HTML; the argument must be a String at runtime because of
     * the cast, while later pullToRefresh and reset calls show the stored raw value.
     */
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        mHeaderText.setText(Html.fromHtml((String) mPullLabel));
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    public void setSubTextAppearance(int value) {
    }

    public void setSubTextColor(ColorStateList color) {
    }

    public void setSubTextColor(int color) {
        setSubTextColor(ColorStateList.valueOf(color));
    }

    public void setSubHeaderText(CharSequence label) {
    }

    public void setTextAppearance(int value) {
        if (null != mHeaderText) {
            mHeaderText.setTextAppearance(getContext(), value);
        }
    }

    public void setTextColor(ColorStateList color) {
        if (null != mHeaderText) {
            mHeaderText.setTextColor(color);
        }
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    @Override
    public void releaseToCustom() {
        if (null != mHeaderText) {
            mHeaderText.setText(mReleaseToCustomLabel);
        }
    }
}
