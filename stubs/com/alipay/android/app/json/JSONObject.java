/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): its JSON object, org.json's without checked exceptions. */
package com.alipay.android.app.json;

public class JSONObject {
    private final org.json.JSONObject json;

    public JSONObject() {
        json = new org.json.JSONObject();
    }

    public JSONObject(String text) {
        try {
            json = new org.json.JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public String optString(String key) {
        return json.optString(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
