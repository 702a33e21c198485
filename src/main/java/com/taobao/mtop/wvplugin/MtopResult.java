/*
 * Holds one reply for a WindVane JS call: the callback context it belongs to, a success flag, and
 * a JSON result that the bridge fills through addData or replaces with setData. toString gives the
 * reply text and prefers an explicit data string over the JSON.
 */
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装MTOP Response对象
 */
class MtopResult{
	
	private WVCallBackContext jsContext = null;
	private boolean success = false;
    private JSONObject result = new JSONObject();
    /**
     * When set, toString returns this instead of the JSON result.
     */
    private String dataString = null;

    public MtopResult() {
    }

    public MtopResult(WVCallBackContext wvCallBackContext) {
        this.jsContext = wvCallBackContext;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    /**
     * A null argument is ignored, so result is never null.
     */
    public void setData(JSONObject result) {
        if (result != null) {
            this.result = result;
        }
    }

    /**
     * Null keys or values are skipped, and an existing key is overwritten.
     */
    public void addData(String key, String value) {
        if (key != null && value != null) {
            try {
                this.result.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void addData(String key, JSONArray value) {
        if (key != null && value != null) {
            try {
                this.result.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public WVCallBackContext getJsContext() {
        return jsContext;
    }

    @Override
    public String toString() {
    	
        return dataString != null ? dataString : this.result.toString();
    }
}
