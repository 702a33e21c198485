/*
 * Keeps the settings and time window of one real-time log upload session: batch thresholds,
 * session length, retry count, allowed network types and the params sent with status reports. A
 * session opens with start(), which fixes its end time from the duration, and closes either
 * through stop() or when isStop() finds the end time has passed. The uploader asks isFitToUpload
 * whether a batch is full and checks isSatisfyNetworkCondition before each send.
 */
package com.taobao.tao.log.collect;

import android.content.Context;
import android.util.Log;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.util.Map;

public class RealTimeUploadController {
	/**
	 * Until setStrategy runs, interval and logSize hold these raw values; setStrategy turns them
	 * into milliseconds and bytes.
	 */
	private int interval = 30;
	private int logNum = 30;
	private int logSize = 200;
	private long mDuration = -1L;
	private long mEndTime = -1L;
	private long mPreUploadTime = -1L;
	private int mRetryTimes = 1;
	private boolean isStop = true;
	private String[] networkCondition;
	private Map<String, String> mParams;
	private Map<String, Integer> mStrategy;
	private boolean mStrategyUnitsApplied = false;

	private static RealTimeUploadController mInstance = new RealTimeUploadController();
    private static final String TAG = RealTimeUploadController.class.getSimpleName();

	public static RealTimeUploadController getInstance() {
		return mInstance;
	}

	/**
	 * Takes seconds and stores milliseconds, capped at one hour: 90 gives 90000, 5000 gives
	 * 3600000, and zero or less keeps the previous value.
	 */
	public void setDuration(long duration) {
		if (duration <= 0) {
			return;
		} else if (duration > 3600) {
			mDuration = 3600000;
		} else {
			mDuration = duration * 1000;
		}
	}

	public void setParams(Map<String, String> params) {
		this.mParams = params;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public void setRetryTimes(int Times) {
		mRetryTimes = Times;
	}

	public void setNetworkCondition(String[] networkcon) {
		this.networkCondition = networkcon;
	}

	/**
	 * The map must not be null. Interval is kept in 10..120 seconds, logNum in 1..100 entries and
	 * logSize in 100..200 KB, and anything out of range falls back to its default.
	 */
	public void setStrategy(Map<String, Integer> strategy) {
		this.mStrategy = strategy;
		if (strategy.containsKey("interval")) {
			interval = mStrategy.get("interval");
			if (interval > 120 || interval < 10) {
				interval = 30;
			}
		}
		// Only the first call, or a call that supplies a new interval, scales it, so later calls
		// don't multiply it again; for example, a first call with an empty map turns 30 into
		// 30000.
		if (!mStrategyUnitsApplied || strategy.containsKey("interval")) {
			interval *= 1000;
		}

		if (strategy.containsKey("logNum")) {
			logNum = mStrategy.get("logNum");
			if (logNum > 100 || logNum <= 0) {
				logNum = 30;
			}
		}
		if (strategy.containsKey("logSize")) {
			logSize = mStrategy.get("logSize");
			if (logSize > 200 || logSize < 100) {
				logSize = 200;
			}
		}
		if (!mStrategyUnitsApplied || strategy.containsKey("logSize")) {
			// A shift by 10 multiplies by 1024, so 150 becomes 153600 bytes.
			logSize = logSize << 10;
		}
		mStrategyUnitsApplied = true;
	}

	public void start() {
		isStop = false;
		mEndTime = System.currentTimeMillis() + mDuration;
		mPreUploadTime = System.currentTimeMillis();
	}

	/**
	 * The network list is cleared, so the next session accepts any network unless a new list is
	 * set.
	 */
	public void stop() {
		this.networkCondition = null;
		isStop = true;
		mEndTime = -1L;
		mPreUploadTime = -1l;
	}

	/**
	 * True once any one threshold is reached, for example 12 entries totalling 204800 chars after
	 * 5 s with logSize at 204800; a threshold of zero or less is ignored.
	 */
	public boolean isFitToUpload(int currentSize, int num, long latencyTime) {
		if((logNum > 0 && num >= logNum)
				|| (logSize > 0 && currentSize >= logSize)
				|| (interval > 0 && latencyTime >= interval)){
			return true;
		}
		return false;
	}

	public boolean isSatisfyNetworkCondition() {
		if (isStop) {
			return false;
		}
		String networkType = getNetworkType(TLogInitializer.getContext());
		// No list means any network is accepted. Otherwise the match is case-insensitive, and a
		// null type (no context) matches nothing.
		if (networkCondition == null || networkCondition.length <= 0) {

			if ("WIFI".equals(networkType)) {
			}
			return true;
		}

		for (String con : networkCondition) {
			if (con.equalsIgnoreCase(networkType)) {
				return true;
			}
		}
		return false;
	}

	

	private String getNetworkType(Context context) {
		if (context == null) {
			return null;
		}
		return TLogUtils.getNetWorkType(context);
	}

	public int getRetryTimes() {
		return this.mRetryTimes;
	}

	/**
	 * Expiry is checked lazily: the first call after the end time sets the flag, and every later
	 * call returns true at once.
	 */
	public boolean isStop() {
		if(isStop){
			return true;
		}
		long currentTime = System.currentTimeMillis();
        Log.i(TAG, "The remain time is : " + (mEndTime - currentTime));
		if (currentTime < mEndTime) {
			return false;
		} else {
			isStop = true;
			return true;
		}
	}

	

}
