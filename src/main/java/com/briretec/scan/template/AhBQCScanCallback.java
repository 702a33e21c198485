package com.briretec.scan.template;

import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanError;

/**
 * Camera callback whose methods do nothing until a subclass overrides them.
 */
public abstract class AhBQCScanCallback implements BQCScanCallback {

    @Override
    public void onParametersSetted(long session) {
    }

    @Override
    public void onSurfaceAvaliable() {
    }

    @Override
    public void onPreviewFrameShow() {
    }

    @Override
    public void onError(BQCScanError bqcScanError) {
    }
}
