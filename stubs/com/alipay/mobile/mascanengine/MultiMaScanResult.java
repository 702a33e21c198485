/* Stand-in for the mPaaS code recognising engine (outside code): the codes found in one picture. */
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult {
    public MaScanResult[] maScanResults;
}
