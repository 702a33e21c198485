/*
 * Abstract image-loading feature attached to an ImageView, declaring the load, placeholder,
 * fade-in, pause and listener operations that concrete features implement. It also holds static
 * state shared by every instance: a performance listener slot, engine codes, a sampling rate and
 * the time of the last performance report, which performanceCanReport reads and updates to decide
 * whether a load should be reported.
 */
package com.tmall.wireless.ui.feature;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.taobao.uikit.feature.features.AbsFeature;
import com.tmall.wireless.mui.utils.TMLog;

public abstract class ITMImageLoadFeature extends AbsFeature<ImageView> {

	public static PerformanceListener performanceListener;

	public static int ENGINE_PHENIX = 0;
	public static int ENGINE_FRESCO = 1;

	public abstract void setImageUrl(String imageUrl);

	public abstract String getImageUrl();

	public abstract void setPlaceHoldImageResId(int resId);

	public abstract void setPlaceHoldDrawable(Drawable drawable);

	public abstract void setErrorImageResId(int resId);

	public abstract void skipAutoSize(boolean skip);

	public abstract void setFadeIn(boolean show);

	public abstract void setFadeInDuration(int duration);

	public abstract void fadeInAllTime(boolean allTime);

	public abstract void resume();

	public abstract void pause();

	public abstract void enterRestoreMode();

	public abstract void pause(long startFlingTime);

	public abstract void release();

	public abstract void setSuccessListener(LoadSuccListener listener);

	public abstract void setBorrowSuccListener(BorrowSuccListener listener);

	public abstract void setFailListener(LoadFailListener listener);

	public abstract String getFinalLoadingUrl();

	public abstract void retainBackgroundAfterLoadSuccess(boolean need);

	public abstract boolean intercepterTouch(MotionEvent event);

	public abstract void setManualRetry(Boolean manualRetry);

	public abstract void disableBrrowBitmap(boolean disable);

	public abstract boolean isScroll();

	/**
	 * The non-debug gate passes only when this is at least 100 and the current time is a multiple
	 * of it.
	 */
	public static long SAMPLING_RATE = 100L;

	//统计性能监控同变量
	private static long lastReportTime = 0;

	/**
	 * 获取当前是否需要上报性能数据。debug模式下按时间对10取样，否则按采样率取样且两次上报间隔至少20秒
	 *
	 * @return
	 */
	public static boolean performanceCanReport() {
		// With debug logging on, the gate passes whenever the current millisecond value ends in 0,
		// with no spacing between reports. Otherwise, with SAMPLING_RATE 100 and lastReportTime 0,
		// a call at a time ending in 00 passes; the next pass needs a later multiple of 100 at
		// least 20000 ms on. Math.abs also lets it pass after the clock moves back 20 s or more.
		long now = System.currentTimeMillis();
		if (TMLog.getLogStatus()) {
			if ((now % 10) == 0) {
				lastReportTime = now;
				return true;
			}
		} else {
			//三个条件 ①采样率需要大于等于100 ②两次上报之间时间需要大于20秒 ③时间需要是采样率的整数倍
			if (SAMPLING_RATE >= 100 && Math.abs((now - lastReportTime)) >= 20000 && now % SAMPLING_RATE == 0) {
				lastReportTime = now;
				return true;
			}
		}
		return false;
	}

	/**
	 * 性能监控的接口，图片加载性能回调接口
	 */
	public interface PerformanceListener {
		void report(String url, String format, String loadFrom, int Spent, int bitmapSize);
	}

	/**
	 * 监听器，在图片加载成功的回调
	 */
	public interface LoadSuccListener {
		void onSuccess(ImageView imageView, String url, Drawable drawable, boolean immediately);
	}

	/**
	 * 顾名思义，加载失败
	 */
	public interface LoadFailListener {
		void onFail(ImageView imageView, String url, int hasCache);
	}

	/**
	 * 图片加载引擎
	 */
	public enum Engine {
		/**
		 * getName returns the lowercase key given to each constant, so FRESCO gives fresco.
		 */
		PHENIX("phenix"), FRESCO("fresco");

		private String engine;

		Engine(String engine) {
			this.engine = engine;
		}

		public String getName() {
			return engine;
		}

	}

	/**
	 * 命中borrowbitmap的回调
	 */
	public interface BorrowSuccListener {
		void onBorrowBitmapHit(String url, Drawable bitmap);
	}

}
