/*
 * Holds the pickup-site contact and store details and turns them into a JSONObject for use by
 * Store.
 */
package com.tmall.wireless.address.v2.base.pojo;

import android.util.Log;

import com.tmall.wireless.address.util.AddrLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Site {

    public static class Detail {

        public String recUserName;

        public String recCellPhone;

        public String storeId;

        public String storeName;

        public String storeAddress;

        public String storePhone;

        /**
         * Writes the six fields under their own names. On a JSONException it logs the stack trace
         * and returns null, and Store reads that null as having no site.
         */
        public JSONObject toJSONObject() {
            try {
                JSONObject target = new JSONObject();
                target.put("recUserName", recUserName);
                target.put("recCellPhone", recCellPhone);
                target.put("storeId", storeId);
                target.put("storeName", storeName);
                target.put("storeAddress", storeAddress);
                target.put("storePhone", storePhone);

                return target;
            } catch (JSONException e) {
                AddrLog.LOGE(Detail.class.getSimpleName(), Log.getStackTraceString(e));
                return null;
            }
        }

    }
}
