/* Stand-in for the mPaaS code recognition engine (outside code): one recognized code. */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

public class MaScanResult extends BQCScanResult {

    public String text;
    public MaScanType type;
}
