/* Stand-in for the WangXin cloud request (outside code): the form parameters and the JSON body a request collects. */
package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CloudBaseRequest {
    protected final Map<String, String> params = new HashMap<String, String>();
    protected final JSONObject jsonObject = new JSONObject();

    public Map<String, String> getParams() {
        return params;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
