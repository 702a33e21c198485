package com.taobao.selvodor.tools;

import android.util.Log;

import com.taobao.ecoupon.network.business.IMtopResponseHook;
import com.taobao.ecoupon.network.business.MtopHookCenter;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Debug tool: once mtop is up, every response of the app's requests is logged (api, version, return code) before
 * its listener sees it.
 */
public class MtopHook {
    private static final String TAG = "MtopHook";

    public static void hook(Mtop mtop) {
        MtopHookCenter.getInstance().setResponseHook(new IMtopResponseHook() {
            @Override
            public void preResponse(int requestId, MtopResponse response, Object requestContext) {
                if (response != null) {
                    Log.d(TAG, requestId + " " + response.getApi() + " " + response.getV() + " " + response.getRetCode());
                }
            }
        });
    }
}
