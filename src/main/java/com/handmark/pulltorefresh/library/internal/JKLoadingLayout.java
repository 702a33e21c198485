/*
 * Pull-to-refresh header that pairs a label with a custom header view: each state call sets the
 * matching label and switches that view into its pull, release or refreshing status, while onPull
 * feeds it a pull distance. Labels default to built-in strings; setLoadingDrawable and the
 * sub-text setters do nothing.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.briretec.client.uicore.R;
import com.selvodor.JKPullToRefreshHeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class JKLoadingLayout extends BaseLoadingLayout {

    private JKPullToRefreshHeaderView mHeaderImage;
    private TextView mHeaderText;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;
    private PullToRefreshBase.ResetSizeListener resetSizeListener;

    public JKLoadingLayout(Context context, PullToRefreshBase.Mode mode, int type,
            PullToRefreshBase.ResetSizeListener sizeListener) {
        super(context);
        this.resetSizeListener = sizeListener;
        LayoutInflater.from(context).inflate(R.layout.jk_pull_to_refresh_header, this);
        // The inflated layout must hold the custom header view under this id, or the cast throws.
        mHeaderImage = (JKPullToRefreshHeaderView) findViewById(R.id.tm_change_suit_pull_to_refresh_image);
        mHeaderText = (TextView) findViewById(R.id.tm_change_suit_pull_to_refresh_text);
        setDefaultStyle();
    }

    private void setDefaultStyle() {
        mHeaderImage.setImageResource(R.drawable.jk_loading1);
        mPullLabel = "拉拉拉，开始做运动啦";
        mRefreshingLabel = "运动塑造全新自我";
        mReleaseLabel = "够了够了，松手让我动起来";
    }

    public void onPull(float scale) {
        // Only the part of the pull beyond half the trip drives the header, capped at 0.5
        float distance = scale - 0.5f;
        // Example: scale 0.8 gives 0.3, passed as is; scale 1.3 gives 0.8, capped to 0.5; scale
        // 0.5 or less leaves the view unchanged, so it only ever receives values in (0, 0.5].
        if (distance > 0) {
            float dis = distance > 0.5 ? 0.5f : distance;
            mHeaderImage.setPullDistance(dis);
        }
    }

    /**
     * The null check also guards the header view call, so label and status change together or not
     * at all.
     */
    public void pullToRefresh() {
        if (null != mHeaderText) {
            mHeaderText.setText(mPullLabel);
            mHeaderImage.setStatusPull();
        }

    }

    public void refreshing() {
        if (null != mHeaderText) {
            mHeaderText.setText(mRefreshingLabel);
            mHeaderImage.setStatusRefreshing();
        }

    }

    public void releaseToRefresh() {
        if (null != mHeaderText) {
            mHeaderText.setText(mReleaseLabel);
            mHeaderImage.setStatusRelease();
        }
    }

    /**
     * Same effect as pullToRefresh: pull label and pull status.
     */
    public void reset() {
        if (null != mHeaderText) {
            mHeaderText.setText(mPullLabel);
            mHeaderImage.setStatusPull();
        }
    }

    public void setLoadingDrawable(Drawable imageDrawable) {
    }

    /**
     * Shows the label at once, parsed as HTML; the argument must be a String at runtime because of
     * the cast, and the stored raw value is what later pullToRefresh and reset calls show.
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

}
