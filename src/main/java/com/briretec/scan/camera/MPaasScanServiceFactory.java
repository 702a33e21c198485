package com.briretec.scan.camera;

import android.content.Context;

import com.alipay.mobile.bqcscanservice.MPaasScanService;

/**
 * Gives each scan page its own platform scan service.
 */
public class MPaasScanServiceFactory {

    private MPaasScanServiceFactory() {
    }

    public static MPaasScanService getMPaasScanService(Context context) {
        return new MPaasScanService();
    }
}
