/*
 * Contract for sending response data for a user, service and data id.
 */
package com.taobao.tao.log;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface ITLogResponse {
    void sendResponse(Context context, String userId, String serviceId, JSONObject data, String dataId);
}
