/*
 * Gives static helpers for image loading through Phenix. init runs JKPhenixInitializer.initPhenix
 * at most once from here and returns the memory cache. Remote loads rewrite the URL through
 * ImageStrategyDecider for the requested size and report the result to a LoadImageListener.
 * Memory-cache lookups, cache clearing and global switches for release mode and the load engine
 * sit beside these.
 */
package com.tmall.wireless.ui.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.util.ImageStrategyDecider;
import com.tmall.wireless.ui.feature.ITMImageLoadFeature;

public class TMImageUtil {
    private static final String TAG = "TMImageUtil";

    private static boolean isInit;

    /**
     * Release builds show no failure text on images that failed to load.
     */
    private static boolean isReleaseApp = true;

    /**
     * The engine of the image views built from now on.
     */
    private static ITMImageLoadFeature.Engine sLoadEngine = ITMImageLoadFeature.Engine.PHENIX;

    public static void setReleaseApp(boolean releaseApp) {
        isReleaseApp = releaseApp;
    }

    public static boolean isReleaseApp() {
        return isReleaseApp;
    }

    /**
     * context is not read; a null engine is ignored and the previous engine stays.
     */
    public static void setLoadEngine(Context context, ITMImageLoadFeature.Engine engine) {
        if (engine != null) {
            sLoadEngine = engine;
        }
    }

    public static ITMImageLoadFeature.Engine getLoadEngine() {
        return sLoadEngine;
    }

    /**
     * The same image already decoded in memory, to show while the url loads; null if none.
     */
    public static BitmapDrawable getNearlestBitmapWithSameOriUrl(Context context, String url) {
        // Looks up the URL unchanged, so it only hits when the cached image's key matches this
        // URL.
        return getMemCacheDrawable(url);
    }

    public static ImageRequest getFrescoRequest(String url) {
        // The URL is parsed as given; no size strategy is applied here.
        return ImageRequest.fromUri(Uri.parse(url));
    }

    public interface LoadImageListener {
        void onSuccess(BitmapDrawable succPhenixEvent);

        void onFail();
    }

    public static void getRemoteBitmapDrawable(Context context, String url, int width, int height,
                                               final boolean isNeedMemCache,
                                               final LoadImageListener listener) {
        // An empty URL returns at once and the listener is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is replaced by the strategy's sized version for width and height before
        // fetching, so callers receive the image for the rewritten URL.
        url = ImageStrategyDecider.decideUrl(url, width, height, null);
        Phenix
            .instance().preloadWithLowImage(false).with(context)
            .load(url)
            .memOnly(false)
            .succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    if (listener != null) {
                        // A null event, null drawable, null bitmap or recycled bitmap all count as
                        // failure, so onSuccess only receives a drawable whose bitmap was live
                        // when checked.
                        if (event == null || event.getDrawable() == null
                            || event.getDrawable().getBitmap() == null
                            || event.getDrawable().getBitmap().isRecycled()) {
                            listener.onFail();
                        } else {
                            listener.onSuccess(event.getDrawable());
                        }
                    }
                    return false;
                }
            })
            .failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent event) {
                    if (listener != null) {
                        listener.onFail();
                    }
                    return false;
                }
            })
            .fetch();

    }

    public static BitmapDrawable getMemCacheDrawable(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // An empty URL returns null without querying Phenix.
        return Phenix.instance().fetchMemCache(url);
    }

    /**
     * Clears all Phenix caches; the argument is not used.
     */
    public static void clearFileCache(Object allCacheOneKey) {
        Phenix.instance().clearAll();
    }

    public static void clearAllFileCache() {
        // Same as clearFileCache, which ignores its argument.
        clearFileCache(null);
    }

    /**
     * isInit is set before the attempt and is not synchronized. If initPhenix throws, later calls
     * here do not retry. initPhenix also keeps its own guard. Returns the app's image memory cache.
     */
    public static TMImageMemCacheUtils.TMMemCache init(Context context) {
        if (isInit) {
            return TMImageMemCacheUtils.getMemCache(context);
        }
        isInit = true;

        try {
            JKPhenixInitializer.initPhenix(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the memory cache whether or not initPhenix succeeded.
        return TMImageMemCacheUtils.getMemCache(context);
    }

}
