/*
 * Groups the bridge type that selects BridgeScanCallback's JSON keys and the success and error
 * callback it reports to.
 */
package com.uc.alijkwebview.taobao.utils;

import com.alibaba.fastjson.JSONObject;

public final class ScanBridgeUtil
{

    public enum BridgeType
    {

        JS, TINYAPP, NATIVE;
    }

    public interface ScanCallback
    {

        public abstract void onSuccess(JSONObject jsonobject);

        public abstract void onError(JSONObject jsonobject);
    }
}
