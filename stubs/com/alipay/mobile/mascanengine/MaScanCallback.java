/* Stand-in for the mPaaS code recognising engine (outside code): told of recognised codes. */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;

import java.util.List;

public interface MaScanCallback extends BQCScanEngine.EngineCallback {
    void onResultMa(MultiMaScanResult result);

    void onScanResultType(int type, MultiMaScanResult result);

    /** @return true to drop the recognised texts */
    boolean onMaCodeInterceptor(List<String> texts);
}
