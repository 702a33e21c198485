/* Stand-in for the mPaaS code recognising engine (outside code): told of each frame's state. */
package com.alipay.mobile.mascanengine;

public interface IOnMaSDKDecodeInfo {
    /** Mean brightness of the frame, 0 to 255. */
    void onGetAvgGray(int avgGray);

    /** Share of the frame that the found code covers, 0 to 1. */
    void onGetMaProportion(float proportion);

    void onGetMaProportionAndSource(float proportion, int source);

    void onGetRecognizeStage(int stage);

    void onGetWhetherFrameBlur(float blur, float threshold, boolean isBlur);

    void onGetWhetherFrameBlurSVM(boolean isBlur, long start, long end);
}
