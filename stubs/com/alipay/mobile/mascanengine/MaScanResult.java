/* Stand-in for the mPaaS code recognising engine (outside code): one recognised code. */
package com.alipay.mobile.mascanengine;

public class MaScanResult {
    public MaScanType type;
    public String text;
}
