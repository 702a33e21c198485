/*
 * Receives Fresco's cache hit and miss callbacks and forwards a sampled subset as performance
 * reports to ITMImageLoadFeature.performanceListener, each tagged with the Fresco engine name and
 * a fixed event name. Each reporting callback first asks performanceCanReport, which samples on
 * the current clock, and then calls reportPerformance, which drops the event when no listener is
 * set. One shared instance comes from getInstance. Its public getCacheSignal flag is set
 * elsewhere, and the next bitmap-cache lookup clears it whether that lookup hits or misses.
 */
package com.tmall.wireless.ui.feature.frescoHelper;

import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;
import com.tmall.wireless.mui.utils.TMLog;
import com.tmall.wireless.ui.feature.ITMImageLoadFeature;

/**
 * Fresco缓存命中情况跟踪器
 */
public class FrescoCacheTracker implements ImageCacheStatsTracker {

    private final String METHOD_NAME_HIT_RAW_MEM = "SuccessHitRawArrayMemory";
    private final String METHOD_NAME_HIT_BITMAP_MEM = "SuccessHitBitmapMemory";
    private final String METHOD_NAME_HIT_BITMAP_MEM_WHILE_BORROW = "SuccessHitBitmapMemoryWhileBorrow";
    private final String METHOD_NAME_HIT_FILE = "SuccessHitFile";
    private final String METHOD_NAME_FILE_MISS = "FileMiss";
    private final String METHOD_NAME_FILE_ERR = "FileErr";
    private final String USELESS_URL = "ok";// 上报时url字段的占位值

    /**
     * One-shot marker that is set from outside and consumed by the next onBitmapCacheHit or
     * onBitmapCacheMiss.
     */
    public boolean getCacheSignal = false;
    private static FrescoCacheTracker sInstance = null;

    private FrescoCacheTracker() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized FrescoCacheTracker getInstance() {
        if (sInstance == null) {
            sInstance = new FrescoCacheTracker();
        }
        return sInstance;
    }

    //=============实现fresco缓存命中监听===Start=================
    @Override
    public void registerBitmapMemoryCache(CountingMemoryCache<?, ?> bitmapMemoryCache) {
    }

    @Override
    public void registerEncodedMemoryCache(CountingMemoryCache<?, ?> encodedMemoryCache) {
    }

    @Override
    public void onBitmapCachePut() {
    }

    /**
     * 解码后的图片被内存命中
     */
    @Override
    public void onBitmapCacheHit() {
        // When flagged, this hit is reported under the borrow-specific name and the flag is
        // cleared, so only this one hit carries that name.
        if (getCacheSignal) {
            getCacheSignal = !getCacheSignal;
            if (performanceCanReport()) {
                reportPerformance(ITMImageLoadFeature.Engine.FRESCO.getName(), METHOD_NAME_HIT_BITMAP_MEM_WHILE_BORROW, USELESS_URL, 0, 0);
            }
        } else {
            if (performanceCanReport()) {
                reportPerformance(ITMImageLoadFeature.Engine.FRESCO.getName(), METHOD_NAME_HIT_BITMAP_MEM, USELESS_URL, 0, 0);
            }
        }
    }

    @Override
    public void onBitmapCacheMiss() {
        // A miss reports nothing but still consumes the flag, so a later hit is not counted as the
        // flagged lookup.
        if (getCacheSignal) {
            getCacheSignal = !getCacheSignal;
        }
    }

    @Override
    public void onMemoryCachePut() {
    }

    /**
     * 编码的图片被内存命中
     */
    @Override
    public void onMemoryCacheHit() {
        if (performanceCanReport()) {
            reportPerformance(ITMImageLoadFeature.Engine.FRESCO.getName(), METHOD_NAME_HIT_RAW_MEM, USELESS_URL, 0, 0);
        }
    }

    @Override
    public void onMemoryCacheMiss() {
    }

    @Override
    public void onStagingAreaHit() {

    }

    @Override
    public void onStagingAreaMiss() {

    }

    @Override
    public void onDiskCacheHit() {
        if (performanceCanReport()) {
            reportPerformance(ITMImageLoadFeature.Engine.FRESCO.getName(), METHOD_NAME_HIT_FILE, USELESS_URL, 0, 0);
        }
    }

    @Override
    public void onDiskCacheMiss() {
        if (performanceCanReport()) {
            reportPerformance(ITMImageLoadFeature.Engine.FRESCO.getName(), METHOD_NAME_FILE_MISS, USELESS_URL, 0, 0);
        }
    }

    @Override
    public void onDiskCacheGetFail() {
        if (performanceCanReport()) {
            reportPerformance(ITMImageLoadFeature.Engine.FRESCO.getName(), METHOD_NAME_FILE_ERR, USELESS_URL, 0, 0);
        }
    }
    //=============实现fresco缓存命中监听===End=================

    private void reportPerformance(String engineName, String methodName, String url, int time, int errCode) {
        // Events are dropped silently when no listener is registered.
        if (ITMImageLoadFeature.performanceListener != null) {
            ITMImageLoadFeature.performanceListener.report(engineName, methodName, url, time, errCode);
        }
    }

    private boolean performanceCanReport() {
        long now = System.currentTimeMillis();
        // Samples by wall clock. With logging on, a call passes when the millisecond count ends in
        // 0, about one in ten. Otherwise a rate below 100 turns reporting off, and a rate of 1000
        // passes about one call in a thousand.
        return TMLog.getLogStatus() ? (now % 10 == 0) : (ITMImageLoadFeature.SAMPLING_RATE < 100 ? false : now % ITMImageLoadFeature.SAMPLING_RATE == 0);
    }
}
