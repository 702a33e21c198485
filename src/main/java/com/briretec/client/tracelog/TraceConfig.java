/*
 * Supplies the upload tuning values. Overrides come from a JSON string stored in preferences under
 * "trace_log_config", which TraceLog writes when remote config changes; without one, built-in
 * defaults apply. Each getter computes its value once, scales it to milliseconds or to character
 * counts, and caches it in a static field, so a later config change takes effect only in a new
 * process.
 */
package com.briretec.client.tracelog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.prefs.PreferenceUtils;

public class TraceConfig {
	public static final String ORANGE_MTOP_CACHE_LEN = "mtop_cache_len";
	public static final String ORANGE_MTOP_INTERVAL = "mtop_interval";
	public static final String ORANGE_MTOP_SEND_LEN = "mtop_send_len";
	public static final String ORANGE_MTOP_SIMPLE = "mtop_simple";
	public static final String ORANGE_MTOP_THRESHOLD_LEN = "mtop_threshold_len";

	private static final int DEFAULT_MTOP_SEND_LEN = 10;// KB
	private static final int DEFAULT_MTOP_THRESHOLD_LEN = 50;// KB
	private static final int DEFAULT_MTOP_CACHE_LEN = 2048;// KB
	private static final int DEFAULT_MTOP_SIMPLE = 0;// %
	private static final int DEFAULT_INTERVAL = 30;// S

	private static int sMaxSendLen;
	private static int sMaxCacheLen;
	private static int sThresholdCacheLen;
	/**
	 * -1 marks "not read yet", so a configured rate of 0 is cached too. The other fields use 0 or
	 * less as that mark and are read again while they stay so.
	 */
	private static int sSampleRate = -1;
	private static int sMtopInterval;
	private static JSONObject remoteConfig;

	/**
	 * Sizes are configured in units of 1024 characters of String.length(); for example, the
	 * default send length of 10 gives 10240.
	 */
	private static final int LEN_UNIT = 1024;

	private static void readConfig() {
		try {
			String buffer = PreferenceUtils.getStringValue("trace_log_config", null);
			if(!TextUtils.isEmpty(buffer)) {
				remoteConfig = JSON.parseObject(buffer);
			}
			new StringBuilder("readConfig:").append(remoteConfig);
		} catch (Throwable e) {}
	}

	protected static int getMtopChannelSampleRate() {
		if (sSampleRate < 0) {
			sSampleRate = getValue(ORANGE_MTOP_SIMPLE, DEFAULT_MTOP_SIMPLE);
		}
		return sSampleRate;
	}

	protected static int getMtopInterval() {
		if (sMtopInterval <= 0) {
			sMtopInterval = getValue(ORANGE_MTOP_INTERVAL, DEFAULT_INTERVAL) * 1000;
		}
		return sMtopInterval;
	}

	protected static int getMtopMaxSendLen() {
		if (sMaxSendLen == 0) {
			sMaxSendLen = getValue(ORANGE_MTOP_SEND_LEN, DEFAULT_MTOP_SEND_LEN) * LEN_UNIT;
		}
		return sMaxSendLen;
	}

	protected static int getMtopMaxCacheLen() {
		if (sMaxCacheLen == 0) {
			sMaxCacheLen = getValue(ORANGE_MTOP_CACHE_LEN, DEFAULT_MTOP_CACHE_LEN) * LEN_UNIT;
		}
		return sMaxCacheLen;
	}

	protected static int getMtopThresholdCacheLen() {
		if (sThresholdCacheLen == 0) {
			sThresholdCacheLen = getValue(ORANGE_MTOP_THRESHOLD_LEN, DEFAULT_MTOP_THRESHOLD_LEN) * LEN_UNIT;
		}
		return sThresholdCacheLen;
	}

	/**
	 * Reloads the stored config on each call while none has been parsed. A missing key or an
	 * unreadable value yields defaultValue.
	 */
	private static int getValue(String key, int defaultValue) {
		if (remoteConfig == null) {
			readConfig();
		}
		//get from orange
		//如果获取orange出错catch异常，返回默认值;
		try{
			if (remoteConfig != null && remoteConfig.containsKey(key)) {
				return remoteConfig.getIntValue(key);
			}
		}catch (Throwable throwable){
		}

		return defaultValue;
	}
}
