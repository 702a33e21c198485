/*
 * Abstract base for scan callbacks that gives empty or fixed defaults for every decode-info and
 * extra MaScanCallback hook listed here, so a subclass overrides only the ones it needs.
 */
package com.briretec.scan.template;

import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import java.util.List;

public abstract class MaScanCallbackWithDecodeInfoSupport implements IOnMaSDKDecodeInfo, MaScanCallback {

    @Override
    public void onScanResultType(int i, MultiMaScanResult multiMaScanResult) {

    }

    /**
     * Always answers false for the given code list; override to return true in a subclass.
     */
    @Override
    public boolean onMaCodeInterceptor(List<String> list) {
        return false;
    }

    @Override
    public void onGetMaProportion(float v) {

    }

    @Override
    public void onGetMaProportionAndSource(float v, int i) {

    }

    @Override
    public void onGetRecognizeStage(int i) {

    }

    @Override
    public void onGetWhetherFrameBlur(float blur, float threshold, boolean isBlur) {

    }

    @Override
    public void onGetWhetherFrameBlurSVM(boolean isBlur, long frameId, long costTime) {

    }
}
