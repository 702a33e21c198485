/* Stand-in for the mPaaS scan service (outside code): camera and engine settings. */
package com.alipay.mobile.bqcscanservice;

public class BQCCameraParam {
    public enum MaEngineType {
        DEFAULT
    }
}
