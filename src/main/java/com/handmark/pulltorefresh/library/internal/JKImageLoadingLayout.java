/*
 * Pull-to-refresh header with an image, set at construction and changeable through
 * setLoadingDrawable, beside a label that each state call replaces with the pull, release or
 * refreshing text. Labels default to built-in strings and can be replaced through the setters;
 * onPull ignores pull progress, and the sub-text setters have no effect.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretec.client.uicore.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class JKImageLoadingLayout extends BaseLoadingLayout {

	private ImageView mHeaderImage;
	private TextView mHeaderText;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;
	private PullToRefreshBase.ResetSizeListener resetSizeListener;

	public JKImageLoadingLayout(Context context, PullToRefreshBase.Mode mode, int type,
			PullToRefreshBase.ResetSizeListener sizeListener) {
		super(context);
		this.resetSizeListener = sizeListener;
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_img, this);
		mHeaderImage = (ImageView) findViewById(R.id.tm_change_suit_pull_to_refresh_image);
		mHeaderText = (TextView) findViewById(R.id.tm_change_suit_pull_to_refresh_text);
		setDefaultStyle();
	}

	/**
	 * Only the image and stored labels are set here; no text is shown until a state method or
	 * setPullLabel runs.
	 */
	private void setDefaultStyle() {
		mHeaderImage.setImageResource(R.drawable.jk_loading1);
		mPullLabel = "下拉刷新";
		mRefreshingLabel = "正在刷新...";
		mReleaseLabel = "松开立即刷新";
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

	public void onPull(float scale) {
	}

	/**
	 * Restores the pull label, the same display as pullToRefresh.
	 */
	public void reset() {
		if (null != mHeaderText) {
			mHeaderText.setText(mPullLabel);
		}
	}

	public void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
	}

	/**
	 * Shows the label at once, parsed as HTML; the argument must be a String at runtime because of
	 * the cast, and the stored raw value is what later pullToRefresh and reset calls show.
	 */
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		mHeaderText.setText(Html.fromHtml((String)mPullLabel));
	}

	/**
	 * Stored only; the text appears on the next refreshing call.
	 */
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
