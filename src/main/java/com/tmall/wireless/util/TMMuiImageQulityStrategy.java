/*
 * Rewrites an image URL so the CDN serves a copy sized and compressed for this device, screen and
 * network. onDecide turns the image's larger side into a fraction of the screen width and appends
 * it after a ']'. decideUrlFullInfo parses that fraction back and scales the capped screen width
 * by it and by a rate for the network. It snaps the result up to a size in the CDN table, picks
 * quality 90, 75 or 60 and builds either an OSS URL or a "_WxH" suffixed one. Network type,
 * quality mode, pad mode and the webp switch are static, so every instance shares them; NET_TYPE
 * is null until getInstance or the connectivity receiver fills it.
 */
package com.tmall.wireless.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tmall.wireless.mui.utils.TMLog;
import com.tmall.wireless.ui.util.TMImageMemCacheUtils;
import com.tmall.wireless.ui.util.TMImageQulity;

/**
 * 根据网络情况，页面宽度，返回合适的分辨率
 */
public class TMMuiImageQulityStrategy {

    private static final String tag = "ImageQuality";
    public static final String NET_WIFI = "WIFI";
    public static final String NET_3G = "3G";
    public static final String NET_2G = "2G";

    public static int STRATEGY_MODE_SMART = 0;//智能质量
    public static int STRATEGY_MODE_HIGH = 1;//高质量
    public static int STRATEGY_MODE_LOW = 2;//低质量
    public static final String HIGH_QUALITY = "highQuality";//针对某类图片采用高质量的标识
    /**
     * False by default, so webp is requested wherever decideUrlFullInfo allows it; set through
     * notSupportWebp(boolean).
     */
    private static boolean notSupportWebp = false;
    private Context mContext;

    /**
     * Each constant carries its own name as its string, and non carries the empty string.
     */
    public enum ImageSharpen {
        s100("s100"),
        s110("s110"),
        s120("s120"),
        s130("s130"),
        s140("s140"),
        s150("s150"),
        non("");
        String mImageSharpen = "";

        ImageSharpen(String imageSharpen) {
            mImageSharpen = imageSharpen;
        }

        public String getImageSharpen() {
            return mImageSharpen;
        }

    }

    /**
     * Static, so setStrategyMode on any instance changes decisions made by all of them.
     */
    private static int mStrategyMode = STRATEGY_MODE_SMART;//质量模式

    private static int MAX_SCREEN_WIDTH_FOR_PHONE = 720;//大于该分辨率的屏幕，认为其p值为该分辨率
    private static int MAX_SCREEN_WIDTH_FOR_PAD = 960;
    public int MAX_SCREEN_WIDTH_LARGE_MEM = 960;
    /**
     * Caps the screen width used in decideUrlFullInfo; setInPadMode switches it between 720 and
     * 960 together with the CDN table.
     */
    public static int MAX_SCREEN_WIDTH = MAX_SCREEN_WIDTH_FOR_PHONE;

    /**
     * Replaced by the display width in the first constructor, or by the given width in the second.
     */
    private int mScreenWidth = MAX_SCREEN_WIDTH_FOR_PHONE;
    /**
     * Stays 0 until the first connectivity broadcast arrives.
     */
    private static long lastNetChangeTime = 0;

    /**
     * Refreshes the shared network type and the change time on each connectivity broadcast, so
     * later decisions follow the current network.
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
     * Created once by getInstance; instances built with the public constructors share all static
     * state with it.
     */
    private static TMMuiImageQulityStrategy SingletonHolder;

    public long getLastNetChangeTime() {
        return lastNetChangeTime;
    }

    /**
     * Only the first call registers the receiver, on the application context of the context passed
     * then. NET_TYPE is filled now so that decisions before the first broadcast have a network
     * type.
     */
    public static TMMuiImageQulityStrategy getInstance(Context context) {
        if (SingletonHolder == null) {
            SingletonHolder = new TMMuiImageQulityStrategy(context);
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            NET_TYPE = getNetworkTypeName(context);
            // Registering on the application context keeps the receiver bound to the process
            // rather than to the caller's lifetime.
            context.getApplicationContext().registerReceiver(netReceiver, mFilter);
        }

        return SingletonHolder;
    }

    /**
     * If no WindowManager is returned, widthPixels stays 0, which onDecide later replaces with
     * 720.
     */
    public TMMuiImageQulityStrategy(Context context) {
        super();
        if (context != null) {
            this.mContext = context.getApplicationContext();
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            mScreenWidth = dm.widthPixels;
        }

    }

    /**
     * Takes width as the screen width without querying the display, and leaves mContext unset.
     */
    public TMMuiImageQulityStrategy(Context context, int width, int height) {
        super();
        mScreenWidth = width;
    }

    /**
     * Pad mode raises the width cap to 960 and adds 960 as the largest CDN size; both fields are
     * static and apply to all instances.
     */
    public void setInPadMode(boolean ispadmode) {
        if (ispadmode) {
            MAX_SCREEN_WIDTH = MAX_SCREEN_WIDTH_FOR_PAD;
            CDN = CDN_PAD;
        } else {
            MAX_SCREEN_WIDTH = MAX_SCREEN_WIDTH_FOR_PHONE;
            CDN = CDN_PHONE;
        }
    }

    public void setStrategyMode(int mode) {
        mStrategyMode = mode;
    }

    /**
     * 获取当前的策略模式，默认为智能模式
     */
    public int getStrategyMode() {
        return mStrategyMode;
    }

    /**
     * 当前设备不支持webp，默认支持
     */
    public static void notSupportWebp(boolean isnotSupport) {
        notSupportWebp = isnotSupport;
    }

    /**
     * Width and height pairs used once the snapped width reaches 600: the first row for 600 to 699
     * or on small-memory devices, the second for 700 and above otherwise.
     */
    static final int[][] UnlimitCdn = {{620, 10000}, {790, 10000}};

    /**
     * Must stay sorted ascending, because binarySearch relies on that order.
     */
    private static final int[] CDN_PHONE = {125, 128, 130, 145, 150, 170, 180, 190, 200, 210, 220, 230, 240, 250, 270,
            290, 300, 310, 320, 336, 350, 360, 400, 430, 468, 480, 490, 540, 560, 600, 640,670, 720};

    private static final int[] CDN_PAD = {125, 128, 130, 145, 150, 170, 180, 190, 200, 210, 220, 230, 240, 250, 270,
            290, 300, 310, 320, 336, 350, 360, 400, 430, 468, 480, 490, 540, 560, 600, 640, 670,720, 960};

    /**
     * Table that taobaoCDNPatten snaps widths to; swapped by setInPadMode.
     */
    private static int[] CDN = CDN_PHONE;
    /**
     * Null until getInstance runs; any value other than WIFI, 3G or 2G matches no network branch
     * in decideUrlFullInfo.
     */
    private static String NET_TYPE;
    /**
     * Multipliers on the screen-relative width for WiFi, 3G and 2G: lower rates request smaller
     * images on slower networks.
     */
    private static float IMG_WIFI_RATE = 1f;
    private static float IMG_3G_RATE = 0.8f;
    private static float IMG_2G_RATE = 0.7f;

    /**
     * 计算出合适的，cdn边界值
     *
     * @param shouldHigher true 取上界，false 取下界
     */
     static int taobaoCDNPatten(int aim, boolean shouldHigher) {
        // Values below the table map to its first entry and values above it to its last. For
        // example, with CDN_PHONE, 333 gives 336 when higher and 320 when lower; 100 gives 125 and
        // 900 gives 720.
        int index = binarySearch(CDN, aim, shouldHigher);
        return CDN[index];
    }

    /**
     * @param higher true:取上界 false:取下界
     * @return des位于src的区间内：返回上界（higher=true）or 下界(higher=false)的下标
     *
     */
     static int binarySearch(int[] src, int des, boolean higher) {
        int mid = -1;
        int start = 0;
        int end = src.length - 1;

        // When des is absent, the loop ends with end at the largest index whose entry is below
        // des, or -1 if none is.
        while (start <= end) {
            mid = (start + end) / 2;
            if (des == src[mid]) {
                return mid;
            } else if (des < src[mid]) {
                end = mid - 1;
            } else {
                start = mid + 1;
            }
        }
        // des is below every entry, so index 0 is returned whatever higher is.
        if (end < 0) {
            return 0;
        }
        // Moving one step right gives the next larger entry; at the last index end stays, which
        // clamps to the largest size.
        if (higher) {
            if (des > src[end]) {
                if (end + 1 <= src.length - 1) {
                    end += 1;
                }
            }
        } else {
            if (des < src[end]) {
                if (end - 1 >= 0) {
                    end -= 1;
                }
            }
        }

        return end;
    }

    /**
     * 对url进行转化,其中width、height为url中图片的宽高
     */
    public String onDecide(String orignUrl,Integer width,Integer height) {
        // width and height are unboxed in Math.max, so neither may be null.
        return onDecide(orignUrl, width, height, false);
    }

    public String onDecide(String orignUrl,Integer width,Integer height, boolean withoutBackGround) {

        // Null or empty URLs come back unchanged.
        if (TextUtils.isEmpty(orignUrl))
            return orignUrl;
        boolean forceHighQuality = false;
        // The marker is removed so the ratio can be appended to the bare URL, then added back
        // after the ratio so decideUrlFullInfo still sees it at the end.
        if (orignUrl.endsWith(HIGH_QUALITY)) {
            orignUrl = orignUrl.substring(0, orignUrl.length() - HIGH_QUALITY.length());
            forceHighQuality = true;
        }
        Integer imgW, imgH;
        imgW = width;
        imgH = height;
        // The larger side is compared with the screen width, so a tall image is sized by its
        // height.
        int imageSize = Math.max(imgW, imgH);
        /**防止获取屏幕宽度异常！**/
        if (mScreenWidth <= 0) {
            mScreenWidth = MAX_SCREEN_WIDTH_FOR_PHONE;
        }
        // Example: a 540x300 image on a 1080-wide screen gives "url]0.5", and decideUrlFullInfo
        // parses 0.5 back from after the last ']'.
        String url = orignUrl + "]" + (imageSize / (float) mScreenWidth) + (forceHighQuality ? HIGH_QUALITY : "");
        return decideUrl(url, withoutBackGround);

    }

    /**
     * 得到裁剪过的URL，并且提供所有中间信息，使开发者可以对其进行修改
     *
     * @return 类型{@link TMImageQulity} of Object
     */
    public TMImageQulity onDecideFullInfo(String orignUrl, Integer width, Integer height, boolean withoutBackGround) {
        // Same ratio encoding as onDecide, but returns the whole TMImageQulity instead of only
        // finalUrl.
        TMImageQulity resultInfo;

        if (TextUtils.isEmpty(orignUrl)) {
            resultInfo = new TMImageQulity();
            resultInfo.oriUrl = orignUrl;
            resultInfo.finalUrl = orignUrl;
            return resultInfo;
        }
        boolean forceHighQuality = false;
        if (orignUrl.endsWith(HIGH_QUALITY)) {
            orignUrl = orignUrl.substring(0, orignUrl.length() - HIGH_QUALITY.length());
            forceHighQuality = true;
        }
        Integer imgW, imgH;
        imgW = width;
        imgH = height;
        int imageSize = Math.max(imgW, imgH);
        /**防止获取屏幕宽度异常！**/
        if (mScreenWidth <= 0) {
            mScreenWidth = MAX_SCREEN_WIDTH_FOR_PHONE;
        }
        String url = orignUrl + "]" + (imageSize / (float) mScreenWidth) + (forceHighQuality ? HIGH_QUALITY : "");
        resultInfo = decideUrlFullInfo(url, withoutBackGround);

        return resultInfo;

    }

    /**
     * Without a ']' ratio, the URL is sized for the full capped screen width.
     */
    public String decideUrl(String orignUrl) {
        return decideUrl(orignUrl, false);
    }

    public String decideUrl(String orignUrl, boolean withoutBackGround) {
        TMImageQulity info = decideUrlFullInfo(orignUrl, withoutBackGround);
        return (null == info) ? null : info.finalUrl;

    }

    public TMImageQulity decideUrlFullInfo(String orignUrl,
                                           boolean withoutBackGround) {

        TMImageQulity ret = new TMImageQulity();

        // A null URL gives a result whose oriUrl and finalUrl are both null.
        if (orignUrl == null) {
            ret.oriUrl = orignUrl;
            ret.finalUrl = orignUrl;
            return ret;
        }

        boolean forceHighQuality = false;

        // Stripped before the ratio is parsed; otherwise Float.valueOf would see text such as
        // "0.5highQuality" and throw.
        if (!TextUtils.isEmpty(orignUrl) && orignUrl.endsWith(HIGH_QUALITY)) {
            orignUrl = orignUrl.substring(0, orignUrl.length() - HIGH_QUALITY.length());
            forceHighQuality = true;
        }

        // Cutting at the marker also drops any ratio after it, so "a.jpg?noAutoScale]0.5" comes
        // back as "a.jpg" with no resizing.
        if (orignUrl.contains("?noAutoScale")) {
            String clearedUrl = orignUrl.substring(0, orignUrl.indexOf("?noAutoScale"));
            ret.oriUrl = clearedUrl;
            ret.finalUrl = ret.oriUrl;
            return ret;
        }

        int borderValue;
        float screenRate = 1;
        int index = orignUrl.lastIndexOf(']');

        // Text after the last ']' must be a float, or Float.valueOf throws NumberFormatException.
        if (index >= 0) {
            String rateString = orignUrl.substring(index + 1, orignUrl.length());
            screenRate = Float.valueOf(rateString);
            orignUrl = orignUrl.substring(0, index);
        }

        // When parse gives null, a bare result keeps the URL with the ratio already stripped.
        ret = TMImageQulity.parse(orignUrl, true);
        if (ret == null) {
            ret = new TMImageQulity();
            ret.oriUrl = orignUrl;
        }
        ret.screenRate = screenRate;

        // Screens wider than the cap are treated as the cap, so a 1080-wide phone is sized as 720.
        int screenWidth = Math.min(mScreenWidth, MAX_SCREEN_WIDTH);

        // Rounds to the nearest pixel: 720 * 0.5 + 0.5 gives 360.
        int screW = (int) (screenWidth * ret.screenRate + 0.5);
        borderValue = screW;

        // <p>图片默认URL= [图片原始宽度px] * [屏幕宽度px][当前设备图片保真率传入] * IMG_WIFI_RATE[根据网络状况调节倍率]</p>
        // 当前网络wifi，且策略模式不是低质量模式；或者策略模式为高质量模式；或者是高质量类型图片
        if (NET_WIFI.equalsIgnoreCase(NET_TYPE) && mStrategyMode != STRATEGY_MODE_LOW || (mStrategyMode == STRATEGY_MODE_HIGH)
                || forceHighQuality) {
            // The high-quality marker forces the full WiFi rate for size only; quality below still
            // follows the network and mode, so a marked image on 2G in smart mode gets WiFi size
            // with Q60. Example: 360 times 1 stays 360, which is already a table entry.
            borderValue = (int) (screW * IMG_WIFI_RATE);
            borderValue = taobaoCDNPatten(borderValue, true);
        }
        // 当前网络3g，且策略不是给高质量模式；或当前网络3g或wifi，策略模式为低质量模式
        else if (((NET_3G.equalsIgnoreCase(NET_TYPE) && mStrategyMode != STRATEGY_MODE_HIGH) || ((NET_3G.equalsIgnoreCase(NET_TYPE) || NET_WIFI
                .equalsIgnoreCase(NET_TYPE)) && (mStrategyMode == STRATEGY_MODE_LOW)))) {
            // Also taken on WiFi in low mode. Example: 360 times 0.8 gives 288, which snaps up to
            // 290.
            borderValue = (int) (screW * IMG_3G_RATE);
            borderValue = taobaoCDNPatten(borderValue, true);
        }
        // 低网络
        else if (NET_2G.equalsIgnoreCase(NET_TYPE) || mStrategyMode == STRATEGY_MODE_LOW) {
            // Example: 360 times 0.7 gives 252, which snaps up to 270.
            borderValue = (int) (screW * IMG_2G_RATE);
            borderValue = taobaoCDNPatten(borderValue, true);
        }

        // When no branch matched, as with a null or unknown network type in smart mode,
        // borderValue is the unsnapped screW.
        ret.borderValue = borderValue;
        String p;
        // Quality follows a different rule from size: high mode always gets Q90, WiFi or 3G
        // otherwise get Q75 (WiFi only in low mode), and anything else gets Q60.
        if ((NET_WIFI.equalsIgnoreCase(NET_TYPE) && mStrategyMode != STRATEGY_MODE_LOW)
                || mStrategyMode == STRATEGY_MODE_HIGH) {
            p = "Q90";
            ret.qValue = 90;
        } else if (NET_3G.equalsIgnoreCase(NET_TYPE) || NET_WIFI.equalsIgnoreCase(NET_TYPE)) {
            p = "Q75";
            ret.qValue = 75;
        } else {
            p = "Q60";
            ret.qValue = 60;
        }
        final boolean isOssUrl = TMImageQulity.isOssCdnImage(orignUrl);
        // Webp is requested for OSS images and for any URL without ".png"; non-OSS png images
        // never get it.
        if (isOssUrl || !orignUrl.contains(".png")) {
            ret.isWebp = !notSupportWebp; /* 对于不支持webp的手机，屏蔽webp标识 */
        } else {
            /* 非OSS的png图片不使用webp
             */
            ret.isWebp = false;
        }
        // From 600 up, OSS requests use a fixed width with a height bound of 2000; below that, the
        // snapped width is used for both bounds.
        if (isOssUrl) { //** 特制OSS 的参数载入！**/
            if (borderValue >= 700) {
                if (TMImageMemCacheUtils.isSmallMemory()) {
                    borderValue = UnlimitCdn[0][0];
                } else {
                    borderValue = UnlimitCdn[1][0];
                }
                ret.finalUrl = TMImageQulity.fullFillOssCdnUrl(ret.oriUrl, borderValue, 2000, ret.qValue, ret.isWebp);
            } else if (borderValue >= 600) {
                borderValue = UnlimitCdn[0][0];
                ret.finalUrl = TMImageQulity.fullFillOssCdnUrl(ret.oriUrl, borderValue, 2000, ret.qValue, ret.isWebp);
            } else {
                ret.finalUrl = TMImageQulity.fullFillOssCdnUrl(ret.oriUrl, borderValue, borderValue, ret.qValue, ret.isWebp);
            }
        } else {
            // Below 600, the request is a square bound of the snapped width, such as 360x360.
            int borderHeight = borderValue;
            if (borderValue >= 700) {
                if (TMImageMemCacheUtils.isSmallMemory()) {
                    borderValue = UnlimitCdn[0][0];
                    borderHeight = UnlimitCdn[0][1];
                } else {
                    borderValue = UnlimitCdn[1][0];
                    borderHeight = UnlimitCdn[1][1];
                }
            } else if (borderValue >= 600) {
                borderValue = UnlimitCdn[0][0];
                borderHeight = UnlimitCdn[0][1];
            }
            // Example: a 360 bound on WiFi with webp allowed gives oriUrl + "_360x360Q90" + ext +
            // "_.webp"; "co0" goes between the size and the quality when withoutBackGround is set.
            ret.finalUrl = ret.oriUrl + "_" + borderValue
                    + "x" + borderHeight
                    + (withoutBackGround ? "co0" : "");
            ret.finalUrl += p + ret.ext;
            if (ret.isWebp) {
                ret.finalUrl += "_.webp";
            }
        }
        TMLog.Logd(tag, "decideUrl() : " + ret.finalUrl);
        return ret;
    }

    /**
     * Returns the larger of the two values when high is true, otherwise the smaller.
     */
    private int getMatchest(int start, int end, boolean high) {
        int res = 0;
        if (high) {
            res = start > end ? start : end;
        } else {
            res = start < end ? start : end;
        }
        return res;
    }


    /**
     * Also refreshes the shared isConnected flag as a side effect.
     */
    public static String getNetworkTypeName(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Kept when no network is connected or connecting, so no connection still reports WIFI.
        String networkType = NET_WIFI;

        // isConnected follows the active network, and becomes false when there is none.
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            isConnected = mNetworkInfo.isAvailable();
        } else {
            isConnected = false;
        }

        NetworkInfo[] info;
        try {
            info = cm.getAllNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            // isConnected has already been updated when this fallback returns 3G.
            return NET_3G;// 获取网络信息失败时默认为3g网络
        }
        if (info != null) {
            // The first entry that is connected or connecting decides the type; later entries are
            // ignored.
            for (int i = 0; i < info.length; i++) {
                if (info[i] != null) {
                    NetworkInfo.State tem = info[i].getState();
                    if (tem == NetworkInfo.State.CONNECTED || tem == NetworkInfo.State.CONNECTING) {
                        networkType = info[i].getTypeName();
                        break;
                    }
                }
            }
        }
        // Normalizes any casing of "wifi" to the constant, so the equalsIgnoreCase checks
        // elsewhere match. Type names other than WIFI or MOBILE are returned unchanged.
        if (networkType.equalsIgnoreCase(NET_WIFI)) {
            networkType = NET_WIFI;//WIFI连接

        } else if (networkType.equalsIgnoreCase("MOBILE")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkT = tm.getNetworkType();
            // Only EDGE, GPRS and CDMA count as 2G; every other mobile type, including unknown, is
            // treated as 3G.
            switch (networkT) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = NET_2G;
                    break;
                default:
                    networkType = NET_3G;
            }

        }
        return networkType;
    }

    /**
     * Plain holder for a URL split into base, extension and size, plus a screen ratio that
     * defaults to 1.
     */
    public static class ImageUrlInfo {
        public String baseurl;
        public String ext;
        public int width;
        public int height;
        public float screenRate = 1;
    }

    /**
     * Reports true until getNetworkTypeName first runs, then follows whether the active network is
     * available.
     */
    private static boolean isConnected = true;

    public boolean isIsConnected() {
        return isConnected;
    }

}
