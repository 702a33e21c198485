/*
 * Turns an image url into a CDN url sized for the device. A screen-rate suffix, the current
 * network type and a strategy mode pick a pixel size, which is snapped to a table of CDN widths
 * and written into the url with a quality value and an optional webp suffix. getInstance must run
 * first. It builds the singleton that holds the screen width, reads the network type, registers a
 * receiver that keeps NET_TYPE current, and computes the small-memory flag that decideUrlFullInfo
 * reads. onDecide derives the rate from a view size and passes the url to decideUrl, which keeps
 * only decideUrlFullInfo's finalUrl.
 */
package com.taobao.selvodor.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.Constants;

public class AdvertiseUtils {
	private static final String TAG = "AdvertiseUtils";

	private Context mContext;
	private int mScreenWidth = MAX_SCREEN_WIDTH_FOR_PHONE;

	private static AdvertiseUtils SingletonHolder;
	/**
	 * Network label shared by all callers: WIFI, 3G, 2G or another platform type name. It is set
	 * in getInstance and replaced by netReceiver.
	 */
	private static String NET_TYPE;
	public static final String NET_WIFI = "WIFI";
	public static final String NET_3G = "3G";
	public static final String NET_2G = "2G";
	public static final String HIGH_QUALITY = "highQuality";

	private final static char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private final static char[] DIGITS_UPPER = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * With a null context the screen width stays at its 720 default; a missing window manager
	 * leaves it 0, which onDecide later resets to 720.
	 */
	public AdvertiseUtils(Context context) {
		if (context == null) return;
		mContext = context.getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		if (null != wm) {
			wm.getDefaultDisplay().getMetrics(dm);
		}
		mScreenWidth = dm.widthPixels;
	}

	/**
	 * Only the first call uses context: the singleton is sized from it and the receiver is
	 * registered on it. Later calls return the same object whatever context they pass.
	 */
	public static AdvertiseUtils getInstance(Context context) {
		if (null == SingletonHolder) {
			SingletonHolder = new AdvertiseUtils(context);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			NET_TYPE = getNetworkTypeName(context);
			context.registerReceiver(netReceiver, intentFilter);
			checkSmallMemory();
		}

		return SingletonHolder;
	}

	/**
	 * Each pair is a fixed CDN width and the height used with it for large images. The first pair
	 * is used on small-memory devices or for sizes 600 to 699, and the second pair otherwise.
	 */
	static final int[][] UnlimitCdn = { { 620, 10000 }, { 790, 10000 } };

	/**
	 * Sorted ascending, as binarySearch requires; a snapped size is always one of these values.
	 */
	private static final int[] CDN_PHONE = { 125, 128, 130, 145, 150, 170,
			180, 190, 200, 210, 220, 230, 240, 250, 270, 290, 300, 310, 320,
			336, 350, 360, 400, 430, 468, 480, 490, 540, 560, 600, 640, 670,
			720 };

	private static int[] CDN = CDN_PHONE;

	private static int MAX_SCREEN_WIDTH_FOR_PHONE = 720;
	public static int MAX_SCREEN_WIDTH = MAX_SCREEN_WIDTH_FOR_PHONE;

	private static long lastNetChangeTime = 0;
	private static boolean isConnected = true;

	public static String bytesToHexString(byte[] bytes) {
		return bytesToHexString(bytes, true);
	}

	public static String bytesToHexString(byte[] bytes, boolean isLower) {
		String hex = "";
		if (null == bytes || bytes.length <= 0)
			return hex;

		char[] bytesArray = bytesToHex(bytes, isLower);
		hex = new String(bytesArray);

		return hex;
	}

	public static char[] bytesToHex(byte[] data, boolean isLower) {
		return bytesToHex(data, isLower ? DIGITS_LOWER : DIGITS_UPPER);
	}

	/**
	 * Each byte becomes two characters, high nibble first; for example, byte 0x3C gives "3c" with
	 * the lower-case table. The masks keep indexes in 0 to 15 even for negative bytes.
	 */
	protected static char[] bytesToHex(byte[] data, char[] digits) {
		int l = data.length;
		char[] out = new char[l << 1];
		// two characters form the hex value.
		for (int i = 0, j = 0; i < l; i++) {
			out[j++] = digits[(0xF0 & data[i]) >>> 4];
			out[j++] = digits[0x0F & data[i]];
		}
		return out;
	}

	/**
	 * Example: 288 with isGreaterThan true lies between 270 and 290 and snaps up to 290. A value
	 * of 1000 gives the last entry, 720, and 100 gives the first, 125.
	 */
	static int taobaoCDNPatten(int width, boolean isGreaterThan) {
		int index = binarySearch(CDN, width, isGreaterThan);
		return CDN[index];
	}

	/**
	 * Returns key's index when key is present. Otherwise high ends at the largest entry below key,
	 * or at -1 when key is below every entry, which gives index 0. With isGreaterThanMe the next
	 * entry up is chosen, clamped to the last index; without it, high itself is returned.
	 */
	static int binarySearch(int[] a, int key, boolean isGreaterThanMe) {
		int high = a.length - 1;
		int low = 0;
		int mid;
		int midVal;
		while (low <= high) {
			mid = (low + high) / 2;
			midVal = a[mid];
			if (key == midVal) {
				return mid;
			} else if (key < midVal) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
		}

		int result = -1;
		if (high < 0)
			result = 0;
		else {
			if (isGreaterThanMe) {
				if (key > a[high])
					result = Math.min(high + 1, a.length - 1);
				else
					result = high;
			} else {
				if (key < a[high])
					result = Math.max(high - 1, 0);
				else
					result = high;
			}
		}
		return result;
	}

	public String onDecide(String url, Integer width, Integer height) {
		return onDecide(url, width, height, false);
	}

	/**
	 * Example: url "x.jpg" with a 300x500 view on a 1080-pixel screen gives rate 500/1080 ≈ 0.463
	 * and is passed on as "x.jpg]0.46296296". A highQuality marker is moved after the rate so that
	 * it stays last. width and height are unboxed, so they must not be null.
	 */
	public String onDecide(String url, Integer width, Integer height,
			boolean clip) {
		if (TextUtils.isEmpty(url))
			return url;

		// get highQuality mode
		boolean isHighQulity = url.endsWith(HIGH_QUALITY);
		if (isHighQulity)
			url = url.substring(0, url.length() - HIGH_QUALITY.length());

		int outWidth = Math.max(width, height);
		if (mScreenWidth <= 0)
			mScreenWidth = MAX_SCREEN_WIDTH_FOR_PHONE;
		float screenRate = (float) outWidth / (float) mScreenWidth;
		return decideUrl(url + "]" + screenRate + (isHighQulity ? HIGH_QUALITY : ""), clip);
	}

	public String decideUrl(String url) {

		return decideUrl(url, false);
	}

	/**
	 * For a null url the returned info holds a null finalUrl, so null comes back.
	 */
	public String decideUrl(String url,boolean clip) {
		AdvertiseImageQulity instance = decideUrlFullInfo(url, clip);
		if(instance == null)
			return null;
		return instance.finalUrl;
	}

	/**
	 * Builds the sized CDN image url for the screen width, network type and strategy mode.
	 * A trailing "]rate" sets the screen rate, a trailing "highQuality" forces the high-quality size.
	 */
	public AdvertiseImageQulity decideUrlFullInfo(String url_,boolean clip) {
		AdvertiseImageQulity ori = new AdvertiseImageQulity();
		if(url_==null) {
			ori.oriUrl=url_;
			ori.finalUrl=url_;
			return ori;
		}

		// get highQuality mode
		boolean isHighQulity = false;
		String url = url_;
		// The marker is removed first because it sits after the noAutoScale part and the rate
		// suffix.
		if (!TextUtils.isEmpty(url_) && url_.endsWith(HIGH_QUALITY)) {
			isHighQulity = true;
			url = url.substring(0, url_.length() - HIGH_QUALITY.length());
		}

		// The url is cut where "?noAutoScale" starts, so any rate suffix after it is dropped. Such
		// urls are returned without sizing.
		if(url.contains("?noAutoScale")){
			ori.oriUrl=url.substring(0,url.indexOf("?noAutoScale"));
			ori.finalUrl=ori.oriUrl;
			return ori;
		}

		float screenRate = 1.0f;
		// The last ']' is used, so earlier brackets stay in the url; a malformed rate makes
		// Float.valueOf throw NumberFormatException.
		int index = url.lastIndexOf(']');
		if (index >= 0) {
			screenRate = Float.valueOf(url.substring(index + 1, url.length()));
			url = url.substring(0, index);
		}

		// With noneQulity true, parse only strips an existing size suffix and "_.webp" to reach
		// the base url; size and quality are set below.
		AdvertiseImageQulity advertiseImageQulity = AdvertiseImageQulity.parse(
				url, true);
		if (advertiseImageQulity == null) {
			advertiseImageQulity = new AdvertiseImageQulity();
			advertiseImageQulity.oriUrl = url;
		}
		advertiseImageQulity.screenRate = screenRate;
		// Example: on a 1080-pixel screen, with MAX_SCREEN_WIDTH 720 and rate 0.5, the size is
		// (int)(720*0.5+0.5) = 360.
		int size = (int) (Math.min(mScreenWidth, MAX_SCREEN_WIDTH) * advertiseImageQulity.screenRate + 0.5);

		// Full size is used on WiFi unless the mode is low, in high mode, or with the highQuality
		// marker. The factor is 0.8 on 3G, or on WiFi in low mode, and 0.7 on 2G or in low mode.
		// In smart mode, a label matching none of the three leaves the size unsnapped. Example:
		// 360 on 3G becomes 288, which snaps to 290.
		if ((NET_WIFI.equalsIgnoreCase(NET_TYPE) && mStrategyMode != STRATEGY_MODE_LOW)
				|| mStrategyMode == STRATEGY_MODE_HIGH || isHighQulity) {
			size = (int) (size * IMG_WIFI_RATE);
			size = taobaoCDNPatten(size, true);
		} else if ((NET_3G.equalsIgnoreCase(NET_TYPE) && mStrategyMode != STRATEGY_MODE_HIGH)
				|| ((NET_3G.equalsIgnoreCase(NET_TYPE) || NET_WIFI
						.equalsIgnoreCase(NET_TYPE)) && mStrategyMode == STRATEGY_MODE_LOW)) {
			size = (int) (size * IMG_3G_RATE);
			size = taobaoCDNPatten(size, true);
		} else if ((NET_2G.equalsIgnoreCase(NET_TYPE))
				|| mStrategyMode == STRATEGY_MODE_LOW) {
			size = (int) (size * IMG_2G_RATE);
			size = taobaoCDNPatten(size, true);
		}
		advertiseImageQulity.borderValue = size;
		String Qstring = "";
		// Quality ignores the highQuality marker. It is 90 on WiFi or in high mode unless the mode
		// is low, 75 for the other 3G or WiFi cases, and 60 otherwise, which includes 2G and
		// unknown labels.
		if ((NET_WIFI.equalsIgnoreCase(NET_TYPE) || mStrategyMode == STRATEGY_MODE_HIGH)
				&& mStrategyMode != STRATEGY_MODE_LOW) {
			advertiseImageQulity.qValue = 90;
			Qstring = "Q90";
		} else if (NET_3G.equalsIgnoreCase(NET_TYPE)
				|| NET_WIFI.equalsIgnoreCase(NET_TYPE)) {
			advertiseImageQulity.qValue = 75;
			Qstring = "Q75";
		} else {
			advertiseImageQulity.qValue = 60;
			Qstring = "Q60";
		}

		String outputUrl ="";
		// Urls with this prefix take the "@{w}w_{h}h_{q}Q" form. Sizes of 600 and above get a
		// width from UnlimitCdn and height 2000; smaller sizes use the size for both width and
		// height.
		if (advertiseImageQulity.oriUrl.startsWith("http://o2ooss.img")) {
			int _width = size;
			int _height = 2000;
			if(_width>=700){
				if(isSmallMemory()){
					_width = UnlimitCdn[0][0];
				}else{
					_width = UnlimitCdn[1][0];
				}
			}else if(_width>=600){
				_width = UnlimitCdn[0][0];
			}else
				_height = size;

			outputUrl = advertiseImageQulity.oriUrl + "@" + _width + "w_"
					+_height + "h_"+advertiseImageQulity.qValue + "Q";
		} else {
			// Other urls get "_{w}x{h}", then "co0" when clip is set, then the Q string and ext,
			// for example "a.jpg_360x360Q90.jpg". From 600 upward the width and height come from
			// UnlimitCdn.
			int _width = size;
			int _height = _width;
			if(_width>=700){
				if(isSmallMemory()){
					_width = UnlimitCdn[0][0];
					_height=UnlimitCdn[0][1];
				}else{
					_width = UnlimitCdn[1][0];
					_height=UnlimitCdn[1][1];
				}
			}else if(_width>=600){
				_width = UnlimitCdn[0][0];
				_height=UnlimitCdn[0][1];
			}

			outputUrl = advertiseImageQulity.oriUrl
					+ "_"
					+ _width
					+ "x"
					+ _height
					+ (clip?"co0":"") + Qstring + advertiseImageQulity.ext;
		}
		// The png check uses the url after the rate is cut off. Non-png urls get "_.webp" appended
		// while notSupportWebp is false.
		if (!url.contains(".png")&& !notSupportWebp) {
			outputUrl += "_.webp";
			advertiseImageQulity.isWebp = true;
		}

		TaoLog.Logd(TAG, "decideUrl() : " + outputUrl);
		advertiseImageQulity.finalUrl = outputUrl;

		return advertiseImageQulity;
	}

	/**
	 * The null check keeps the first result for the life of the process. Memory counts as small at
	 * class 64 or less on screens under 720 pixels and below 128 on wider screens; on Lollipop and
	 * later, any class below 160 also counts.
	 */
	private static void checkSmallMemory(){
		if(isSmallMemory==null) {
			isSmallMemory = false;
			Context context = GlobalConfig.getApplication();
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			int memClass = activityManager.getMemoryClass();
			if (Constants.screen_width < 720) {
				if (memClass <= 64)
					isSmallMemory = true;
			} else if (Constants.screen_width < 1080) {
				if (memClass < 128)
					isSmallMemory = true;
			} else if (memClass < 128)
				isSmallMemory = true;
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP && memClass<160)
				isSmallMemory=true;
		}
	}

	/**
	 * Unboxes the flag set by checkSmallMemory, so getInstance must have run before this is
	 * called.
	 */
	public static boolean isSmallMemory(){
		return isSmallMemory;
	}
	/**
	 * 网络类型
	 */
	public static String getNetworkTypeName(Context context){
		// The result is "3G" if getAllNetworkInfo throws. It is "WIFI" when no network is
		// connected or connecting, and otherwise the type name of the first network that is.
		// "MOBILE" then becomes "3G", or "2G" for GPRS, EDGE and CDMA.
		String strNetworkType = "3G";

		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info!=null){
			isConnected = info.isAvailable();
		}
		NetworkInfo[] networkInfo = null;
		try {
			networkInfo = cm.getAllNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
			return strNetworkType;
		}
		if(networkInfo == null || networkInfo != null){
			boolean isWifi = true;
			if(networkInfo != null){
				for(int i = 0;i<networkInfo.length ;i++){
					if(networkInfo[i] != null){
						NetworkInfo.State state = networkInfo[i].getState();
						if(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
							strNetworkType = networkInfo[i].getTypeName();
							isWifi = false;
							break;
						}
					}
				}
			}
			if(isWifi)
				strNetworkType = NET_WIFI;
		}


		if (strNetworkType.equalsIgnoreCase(NET_WIFI)) {
		} else if (strNetworkType.equalsIgnoreCase("MOBILE")) {
			strNetworkType = NET_3G;
			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int networkType = mTelephonyManager.getNetworkType();
			switch (networkType) {

			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				strNetworkType = "2G";
				break;
			default:
				break;
			}
		}

		return strNetworkType;
	}

	private static Boolean isSmallMemory =null;

	//set图片的质量
	public static int STRATEGY_MODE_SMART = 0;
	public static int STRATEGY_MODE_HIGH = 1;
	public static int STRATEGY_MODE_LOW = 2;
	/**
	 * In smart mode the network type alone chooses size and quality in decideUrlFullInfo.
	 */
	private static int mStrategyMode = STRATEGY_MODE_SMART;

	/**
	 * Re-reads the network type on each connectivity broadcast so that later url decisions follow
	 * the current network.
	 */
	private static BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
				NET_TYPE = getNetworkTypeName(context);
				lastNetChangeTime = System.currentTimeMillis();
			}
		}
	};

	/**
	 * 图片乘以系数
	 */
	private static float IMG_WIFI_RATE = 1.0f;
	private static float IMG_3G_RATE = 0.8f;
	private static float IMG_2G_RATE = 0.7f;

	private static boolean notSupportWebp =false;
}
