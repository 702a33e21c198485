/*
 * Turns a barcode scan result into a JSON payload for a ScanBridgeUtil.ScanCallback, with keys
 * chosen by the bridge type fixed at construction. A non-empty scanned text goes to onSuccess. An
 * empty text goes to onError with reason 0. Scanner failures pass their own reason and message to
 * onError.
 */
package com.uc.alijkwebview.taobao.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.briretec.scan.BarcodeScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;

public final class BridgeScanCallback implements BarcodeScanCallback {

    @Override
    public final void scanResult(MaScanResult result)
    {
        // Nothing is delivered while callback is null; an empty or null text falls to the error
        // branch below.
        if(callback != null && !TextUtils.isEmpty(result.text)) {
            switch (bridgeType) {
                case JS:
                    // Parsing "{}" gives an empty mutable JSON object that the keys are then added
                    // to.
                    JSONObject data = JSONObject.parseObject("{}");
                    data.put("type", result.type);
                    data.put("code", result.text);
                    callback.onSuccess(data);
                    break;

                // The TINYAPP payload puts the scanned text under both codeContent and code and
                // leaves out the type.
                case TINYAPP:
                    JSONObject resultObj = JSONObject.parseObject("{}");
                    resultObj.put("codeContent", result.text);
                    resultObj.put("code", result.text);
                    callback.onSuccess(resultObj);
                    break;

                // NATIVE lands here and gets the type plus the text under content.
                default:
                    JSONObject ret = JSONObject.parseObject("{}");
                    ret.put("type", result.type);
                    ret.put("content", result.text);
                    callback.onSuccess(ret);
                    break;
            }
        } else if (callback != null) {
            JSONObject error = JSONObject.parseObject("{}");
            // Reason 0 marks the empty-result case; scanner failures pass their own code through
            // fail instead.
            error.put("errorReason", Integer.valueOf(0));
            error.put("errorMessage", "result empty");
            callback.onError(error);
        }
    }

    @Override
    public final void fail(int errorReason, String errorMsg) {
        JSONObject error = JSONObject.parseObject("{}");
        error.put("errorReason", Integer.valueOf(errorReason));
        error.put("errorMessage", errorMsg);
        callback.onError(error);
    }

    /**
     * Both fields are set once by the constructor and read on every scan callback.
     */
    final ScanBridgeUtil.ScanCallback callback;
    final ScanBridgeUtil.BridgeType bridgeType;
    
    public BridgeScanCallback(ScanBridgeUtil.ScanCallback scancallback, ScanBridgeUtil.BridgeType bridgetype) {
        callback = scancallback;
        bridgeType = bridgetype;
    }
}
