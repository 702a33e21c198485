/* Stand-in for the mPaaS scan service (outside code): the base of every scan result. */
package com.alipay.mobile.bqcscanservice;

public class BQCScanResult {
}
