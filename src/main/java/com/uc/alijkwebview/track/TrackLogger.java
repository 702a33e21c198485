/*
 * Static helpers that send user-track custom events for page loading, redirect, loaded and error.
 * Each one builds a fresh map with a logkey, a sceneName, and an spm-cnt made from UTHelper.SPMA,
 * PAGE_SPM_PREFIX and the status. It passes that map to UserTrackHelper.custom under the page name
 * "webview", with the status as the event name.
 */
package com.uc.alijkwebview.track;

import com.briretec.client.config.provider.UTHelper;
import com.briretec.client.usertrack.UserTrackHelper;
import com.taobao.selvodor.GlobalConfig;
import com.uc.alijkwebview.taobao.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面埋点
 * <p>
 * loading 页面开始加载
 * loaded 页面完成加载
 * error 页面加载失败
 * <p>
 */
public final class TrackLogger {

    public static String PAGE_SPM_PREFIX = ".webview.page.";

    public static String STATUS_LOADING = "loading";

    public static String ERROR = "error";

    public static String STATUS_LOADED = "loaded";

    public static String PAGE_NAME = "webview";

    public static String STATUS_OTHER = "other";

    public static void trackPageLoaded(String sceneName) {
        Map<String, String> args = new HashMap<>();
        args.put("logkey", STATUS_LOADED);
        // For an SPMA of "a", spm-cnt becomes "a.webview.page.loaded".
        args.put("spm-cnt", UTHelper.SPMA + PAGE_SPM_PREFIX + STATUS_LOADED);
        args.put("ev_ct", STATUS_OTHER);
        args.put("sceneName", sceneName);
        UserTrackHelper.custom(PAGE_NAME, STATUS_LOADED, null, null, args);
    }

    /**
     * Loading events carry the url; loaded events do not.
     */
    public static void trackPageLoading(String url, String sceneName) {
        Map<String, String> args = new HashMap<>();
        args.put("logkey", STATUS_LOADING);
        args.put("spm-cnt", UTHelper.SPMA + PAGE_SPM_PREFIX + STATUS_LOADING);
        args.put("url", url);
        args.put("ev_ct", STATUS_OTHER);
        args.put("sceneName", sceneName);
        UserTrackHelper.custom(PAGE_NAME, STATUS_LOADING, null, null, args);
    }

    /**
     * Sent as a loading event, told apart from a first load only by redirect=true.
     */
    public static void trackPageRedirect(String url, String sceneName) {
        Map<String, String> args = new HashMap<>();
        args.put("logkey", STATUS_LOADING);
        args.put("spm-cnt", UTHelper.SPMA + PAGE_SPM_PREFIX + STATUS_LOADING);
        args.put("url", url);
        args.put("redirect", "true");
        args.put("ev_ct", STATUS_OTHER);
        args.put("sceneName", sceneName);
        UserTrackHelper.custom(PAGE_NAME, STATUS_LOADING, null, null, args);
    }

    /**
     * Also records the current network type from the global application; unlike the other events,
     * it sets no ev_ct.
     */
    public static void trackError(String errorCode, String url, String sceneName) {
        Map<String, String> args = new HashMap<>();
        args.put("logkey", ERROR);
        args.put("spm-cnt", UTHelper.SPMA + PAGE_SPM_PREFIX + ERROR);
        args.put("errCode", errorCode);
        args.put("netType", NetworkUtils.getNetworkType(GlobalConfig.getApplication()));
        args.put("url", url);
        args.put("sceneName", sceneName);
        UserTrackHelper.custom(PAGE_NAME, ERROR, null, null, args);
    }

}
