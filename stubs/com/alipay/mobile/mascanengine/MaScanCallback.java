/* Stand-in for the mPaaS code recognition engine (outside code): where the engine reports recognized codes. */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;

public interface MaScanCallback extends BQCScanEngine.EngineCallback {

    void onResultMa(MultiMaScanResult multiMaScanResult);
}
