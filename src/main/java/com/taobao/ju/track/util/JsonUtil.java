/*
 * Converts a loosely written JSON object string into a flat map of string keys to string values;
 * null or empty input gives an empty map.
 */
package com.taobao.ju.track.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Description<br>
 * json工具类
 */
public class JsonUtil {
    public static Map<String, String> jsonToMap(String jsonStr) {
        Map<String, String> result = new HashMap<String, String>();

        if(!TextUtils.isEmpty(jsonStr)){
            // Rewrites every single quote as a double quote and every semicolon as a comma, so
            // {'a':'1';'b':'2'} parses as {"a":"1","b":"2"}.
            JSONObject json = JSON.parseObject(jsonStr.replace("'", "\"").replace(";", ","));

            if (json.keySet().size() > 0) {
                for (Object keyTemp : json.keySet()) {
                    String key = String.valueOf(keyTemp);
                    result.put(key, json.getString(key));
                }
            }
        }

        return result;
    }
}
