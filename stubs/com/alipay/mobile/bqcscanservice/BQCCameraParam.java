/* Stand-in for the mPaaS scan service (outside code): camera parameters, here only the engine kind. */
package com.alipay.mobile.bqcscanservice;

public class BQCCameraParam {

    public enum MaEngineType {
        DEFAULT
    }
}
