/*
 * Callback interface for tracing one image url through its loading stages: memory lookup, disk
 * cache lookup, network dispatch, connection, decode, scale and cancellation. An implementation is
 * set with Phenix.setImageFlowRecorder.
 */
package com.taobao.phenix.intf;

import anetwork.channel.Response;

public interface IImageFlowRecorder {

    enum DiskCacheResult {
        NON, // 没有磁盘缓存
        EXPIRED, // 磁盘缓存过期
        EXACT_SIZE, // 磁盘缓存命中
        HIGH_SIZE, // 磁盘缓存未完全命中，高分辨率图片类型命中使用
        LOW_SIZE // 磁盘缓存未完全命中，低分辨率图片类型命中，经过上采样
    }

    /**
     * PhenixCreator.fetch passes hit as true only when the cache gave a drawable with a non-null
     * bitmap.
     */
    void onCompleteLookupMem(boolean hit, String url, Object strategy);

    void onStartLookupCache(String url);

    void onCompleteLookupCache(DiskCacheResult diskCacheResult, String url);

    void onStartDispatchNet(String url);

    void onStartConnection(String url);

    void onCompleteConnection(Response response, String url);

    void onStartDecode(String url);

    void onCompleteDecode(boolean succ, String url);

    void onStartScale(String url);

    void onCompleteScale(String url);

    void onCompleteDispatchNet(String url);

    void onStartDispatchCache(String url);

    void onCompleteDispatchCache(String url);

    void cancel(String url);

    int REQUEST_TIMEOUT = 20000;
}
