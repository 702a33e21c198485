package com.alibaba.ailabs.ar.result.callback;

import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.taobao.tbarmagic.nativeWrapper.DetectedObject;

/**
 * What the renderer reports about recognition: 2D (NFT) targets, AIR objects and tips.
 */
public interface OnRecognizeCallback {
    void onFirstTrackNFT(TrackResult result);

    void onDisappearNFT();

    void onFirstTrackAIR(DetectedObject detectedObject);

    void onTrackingAIR(DetectedObject detectedObject);

    void onDisappearAIR();

    void onRecognizeNoResult(int flag);

    void onRecognizeNearFarTips(int flag);
}
