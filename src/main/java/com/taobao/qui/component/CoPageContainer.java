/*
 * Builds a page frame from a fixed layout that holds a title bar, a progress bar and a content
 * area, and styles both bars from XML attributes, or later from a style resource. Callers put
 * their page into the content area with setContentView. They drive the progress bar either
 * directly through setProgress or through a timed loop started by startAutoProgress. The
 * enableProgress flag is shared by both paths: once it is cleared, every setProgress call returns
 * early, including those from the auto loop and from stopAutoProgress.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taobao.qui.R;
import com.taobao.qui.component.titlebar.CoTitleBar;

/**
 * titleBar, progressBar and contentView are set from the inflated layout in the constructor, and
 * every method except hideTitleBar uses them without a null check.
 */
public class CoPageContainer extends RelativeLayout {

	ProgressBar progressBar;
	CoTitleBar titleBar;
	ViewGroup contentView;
	boolean enableProgress = true;

	public CoPageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The frame is inflated without a parent and then added, so layout_* attributes on the XML
		// root are not applied.
		View _container = LayoutInflater.from(context).inflate(R.layout.qui_page_container, null);
		addView(_container);

		titleBar = (CoTitleBar) findViewById(R.id.titlebar);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		contentView = (ViewGroup) findViewById(R.id.content_view);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoPageContainer);
		String titleText = typedArray.getString(R.styleable.CoPageContainer_title_text);

		//find title background
		Drawable titleBackground = typedArray.getDrawable(R.styleable.CoPageContainer_title_background);
		// A missing attribute keeps the inflated styling: an absent background or progress
		// drawable leaves the current one, while colors fall back to the CoTitleBar defaults.
		if (titleBackground != null) {
			titleBar.setBackgroundDrawable(titleBackground);
		}

		String title = typedArray.getString(R.styleable.CoPageContainer_title_text);
		titleBar.setTitle(title);

		//find title text color
		int titleColor = typedArray.getColor(R.styleable.CoPageContainer_title_text_color, CoTitleBar.TITLE_TEXT_COLOR);
		titleBar.setTitleTextColor(titleColor);

		// back_action defaults to true, so the back drawable is set unless the attribute turns it
		// off; that drawable is null when back_action_drawable is not given.
		if (typedArray.getBoolean(R.styleable.CoPageContainer_back_action, true)) {
			//find back button image.
			Drawable backImage = typedArray.getDrawable(R.styleable.CoPageContainer_back_action_drawable);
			titleBar.setBackActionDrawable(backImage);
		}

		int dividerColor = typedArray.getColor(R.styleable.CoPageContainer_qui_divider_color, CoTitleBar.DIVIDER_DEF_COLOR);
		titleBar.setDividerColor(dividerColor);

		int actionTextColor = typedArray
				.getColor(R.styleable.CoPageContainer_action_text_color, CoTitleBar.ACTION_TEXT_COLOR);
		titleBar.setActionTextColor(actionTextColor);

		if (typedArray.getBoolean(R.styleable.CoPageContainer_use_immersive_padding, false)) {
			titleBar.useImmersivePadding();
		}

		// -1 marks an unset height; any value above zero replaces the bar height, truncated to
		// whole pixels (for example 2.5 px becomes 2).
		float progressHeight = typedArray.getDimension(R.styleable.CoPageContainer_progress_height, -1);
		if (progressHeight > 0) {
			ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
			layoutParams.height = (int) progressHeight;
			progressBar.setLayoutParams(layoutParams);
		}

		Drawable progressBackground = typedArray.getDrawable(R.styleable.CoPageContainer_progress_drawable);
		if (progressBackground != null) {
			progressBar.setProgressDrawable(progressBackground);
		}

		typedArray.recycle();
	}

	/**
	 * 隐藏titlebar
	 * <p>
	 * Hide Title Bar
	 */
	public void hideTitleBar() {
		if (titleBar != null) {
			titleBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏进度条，默认开启
	 * <p>
	 * Hide ProgressBar , Default is true
	 */
	public void enableProgress(boolean enabled) {
		// Disabling hides the bar at once; enabling only lifts the guard, and the bar reappears on
		// the next setProgress value between 1 and 99.
		enableProgress = enabled;
		if (!enabled) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置进度条
	 * <p>
	 * Set Progress Bar Drawable
	 */
	public void setProgressBarDrawable(Drawable drawable) {
		if (drawable != null) {
			progressBar.setProgressDrawable(drawable);
		}
	}

	/**
	 * 设置进度条颜色
	 * <p>
	 * Set Process Bar Color
	 */
	public void setProgressColor(int color) {
		// Replaces only the layer with id android.R.id.progress with a left-anchored horizontal
		// clip of a solid color, which grows with the level that the progress bar sets; if the
		// current drawable is not a LayerDrawable, the cast throws and is only logged.
		try {
			ColorDrawable defaultProgress = new ColorDrawable(color);
			ClipDrawable clipProgress = new ClipDrawable(defaultProgress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			LayerDrawable pgLayerDrawabledefault = (LayerDrawable) progressBar.getProgressDrawable();
			pgLayerDrawabledefault.setDrawableByLayerId(android.R.id.progress, clipProgress);
		} catch (Exception e) {
			Log.e("CoPageContainer", e.getMessage());
		}
	}

	/**
	 * 设置内容view (layout)
	 * <p>
	 * Set ContentView (layout)
	 */
	public void setContentView(int layoutResId) {
		View _view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
		setContentView(_view);
	}

	/**
	 * 设置内容view
	 * <p>
	 * Set ContentView
	 */
	public void setContentView(View view) {
		// -1 is MATCH_PARENT, so the view fills the content area; each call adds another child
		// instead of replacing earlier ones.
		view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		contentView.addView(view);
	}

	/**
	 * 设置进度条
	 * <p>
	 * Set Progress
	 */
	public void setProgress(int progress) {
		if (!enableProgress) {
			return;
		}
		// The bar is visible only strictly between 0 and 100: 45 shows the bar at 45, while 0 and
		// anything at or above 100 hide it.
		progressBar.setVisibility(progress > 0 && progress < 100 ? View.VISIBLE : View.GONE);
		progressBar.setProgress(progress);
		if (progress >= 100) {
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(200);
		}
	}

	/**
	 * 设置样式
	 * <p>
	 * Set Style
	 */
	public void setStyle(int resid) {
		// With null attrs and the style as the default resource, values come only from that style;
		// unlike the constructor, this leaves the title text and back action untouched.
		TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.CoPageContainer, 0, resid);

		//find title background
		Drawable titleBackground = typedArray.getDrawable(R.styleable.CoPageContainer_title_background);
		if (titleBackground != null) {
			titleBar.setBackgroundDrawable(titleBackground);
		}

		//find title text color
		int titleColor = typedArray.getColor(R.styleable.CoPageContainer_title_text_color, CoTitleBar.TITLE_TEXT_COLOR);
		titleBar.setTitleTextColor(titleColor);

		int dividerColor = typedArray.getColor(R.styleable.CoPageContainer_qui_divider_color, CoTitleBar.DIVIDER_DEF_COLOR);
		titleBar.setDividerColor(dividerColor);

		int actionTextColor = typedArray
				.getColor(R.styleable.CoPageContainer_action_text_color, CoTitleBar.ACTION_TEXT_COLOR);
		titleBar.setActionTextColor(actionTextColor);

		if (typedArray.getBoolean(R.styleable.CoPageContainer_use_immersive_padding, false)) {
			titleBar.useImmersivePadding();
		}

		float progressHeight = typedArray.getDimension(R.styleable.CoPageContainer_progress_height, -1);
		if (progressHeight > 0) {
			ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
			layoutParams.height = (int) progressHeight;
			progressBar.setLayoutParams(layoutParams);
		}

		Drawable progressBackground = typedArray.getDrawable(R.styleable.CoPageContainer_progress_drawable);
		if (progressBackground != null) {
			progressBar.setProgressDrawable(progressBackground);
		}

		typedArray.recycle();
	}

	/**
	 * 获得titlebar
	 * <p>
	 * Get TitleBar, if you want to set the titleBar.setActions, or hide/show titleBar.
	 *
	 * @return CoTitleBar
	 */
	public CoTitleBar getTitleBar() {
		return titleBar;
	}

	/**
	 * Start time and run length of the auto progress, in milliseconds; mDuration is the divisor in
	 * the runnable.
	 */
	private long mStartTime = 0;
	private long mDuration = 500;

	/**
	 * timeMillis must be above zero, since it divides the elapsed time; ticks are posted 10 ms
	 * apart on the progress bar's queue.
	 */
	public void startAutoProgress(int timeMillis) {
		mStartTime = System.currentTimeMillis();
		mDuration = timeMillis;
		progressBar.postDelayed(runnable, 10);
	}

	/**
	 * Drops pending ticks and finishes at 100, which hides the bar.
	 */
	public void stopAutoProgress() {
		progressBar.removeCallbacks(runnable);
		mStartTime = 0;
		setProgress(100);
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Maps elapsed time linearly onto 0..90: with mDuration 1000, 500 ms gives 45 and 1000
			// ms gives 90, where reposting stops and the bar waits until stopAutoProgress.
			int progress = (int) ((System.currentTimeMillis() - mStartTime) * 90 / mDuration);
			setProgress(progress);
			if (progress < 90) {
				progressBar.postDelayed(runnable, 10);
			}
		}
	};
}
