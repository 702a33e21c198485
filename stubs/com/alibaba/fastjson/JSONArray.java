/* Stand-in for fastjson (outside code): a JSON array as a List, with fastjson's typed getters; parsing and mapping are JSON's (Jackson). */
package com.alibaba.fastjson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

/**
 * fastjson's JSONArray extends JSON and wraps a List; this one is itself an ArrayList and not a
 * JSON.
 */
public class JSONArray extends ArrayList<Object> {

    public JSONArray() {
    }

    public JSONArray(Collection<?> items) {
        super(items);
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    public String getString(int index) {
        Object value = get(index);
        return value == null ? null : value.toString();
    }

    public int getIntValue(int index) {
        BigDecimal number = JSONObject.toNumber(get(index));
        return number == null ? 0 : number.intValue();
    }

    public JSONObject getJSONObject(int index) {
        return JSONObject.asJSONObject(get(index));
    }

    static JSONArray asJSONArray(Object value) {
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            return JSON.parseArray((String) value);
        }
        Object json = JSON.toJSON(value);
        if (json instanceof JSONArray) {
            return (JSONArray) json;
        }
        throw new JSONException("can not cast to JSONArray: " + value);
    }
}
