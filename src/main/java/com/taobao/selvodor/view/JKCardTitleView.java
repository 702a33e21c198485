/*
 * A card header with a title text and an optional icon-font action button on the right, both
 * inflated from one layout into this frame. Setters restyle either part, and a click on the button
 * goes to the one listener set through setOnRightButtonClickListener.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.alijk.ui.R;
import com.taobao.selvodor.view.iconfont.IconFont;

public class JKCardTitleView extends FrameLayout implements View.OnClickListener{

	private TextView mTitleView;
	private IconFont mRightButton;

	public JKCardTitleView(Context context) {
		this(context, null);
	}

	public JKCardTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public JKCardTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Inflates with this frame as the root, so the title and the button are found among its
		// own children just below.
		inflate(context, R.layout.selvodor_card_title_view, this);

		mTitleView = (TextView) findViewById(R.id.selvodor_card_title_view_title);
		mRightButton = (IconFont) findViewById(R.id.selvodor_card_title_view_action);
		// The view itself takes the click, so onClick below forwards it to mListener.
		mRightButton.setOnClickListener(this);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setTitleColor(int color) {
		mTitleView.setTextColor(color);
	}

	public void setTitleSize(int dp) {
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
	}

	/**
	 * Also makes the button visible, so no separate showRightButton(true) is needed. The size is
	 * read as dp, not pixels.
	 */
	public void setRightButton(String text, int color, int size) {
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setText(text);
		mRightButton.setTextColor(color);
		mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public void showRightButton(boolean isShow) {
		if (isShow) {
			mRightButton.setVisibility(View.VISIBLE);
		} else {
			mRightButton.setVisibility(View.GONE);
		}
	}

	public void hidTitleBg() {
		// setBackground exists from API 16; older versions get a fully transparent colour instead
		// of having the background removed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mTitleView.setBackground(null);
		} else {
			mTitleView.setBackgroundColor(0x00ffffff);
		}
	}

	public TextView getTitleView() {
		return mTitleView;
	}

	public IconFont getRightButton() {
		return mRightButton;
	}

	@Override
	public void onClick(View view) {
		// With no listener set, a tap on the button does nothing.
		if (mListener != null) {
			mListener.onRightButtonClick();
		}
	}

	private OnRightButtonClickListener mListener;

	public interface OnRightButtonClickListener {
		void onRightButtonClick();
	}

	public void setOnRightButtonClickListener(OnRightButtonClickListener listener){
		mListener = listener;
	}
}
