/* Stand-in for the mPaaS code recognition engine (outside code): the codes recognized in one image. */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

public class MultiMaScanResult extends BQCScanResult {

    public MaScanResult[] maScanResults;
}
