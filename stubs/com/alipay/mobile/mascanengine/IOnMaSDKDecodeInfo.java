/* Stand-in for the mPaaS code recognition engine (outside code): what the engine reports about each frame. */
package com.alipay.mobile.mascanengine;

import java.util.List;

public interface IOnMaSDKDecodeInfo {

    /** the mean gray level (0-255) of a frame */
    void onGetAvgGray(int avgGray);

    void onGetMaProportion(float proportion);

    void onScanResultType(int type, MultiMaScanResult result);

    boolean onMaCodeInterceptor(List<String> codes);

    void onGetMaProportionAndSource(float proportion, int source);

    void onGetRecognizeStage(int stage);

    void onGetWhetherFrameBlur(float blur, float threshold, boolean isBlur);

    void onGetWhetherFrameBlurSVM(boolean isBlur, long frameId, long costTime);
}
