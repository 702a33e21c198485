/* Stand-in for fastjson (outside code): a JSON object, an ordered Map with fastjson's typed getters; parsing and mapping are JSON's (Jackson). */
package com.alibaba.fastjson;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object> {
    private final Map<String, Object> map;

    /**
     * fastjson's no-argument JSONObject keeps a HashMap with no set key order, while this one
     * always keeps keys in insertion order.
     */
    public JSONObject() {
        map = new LinkedHashMap<>();
    }

    /**
     * fastjson wraps the given map itself, so later changes show through both; this one copies it
     * into a new LinkedHashMap.
     */
    public JSONObject(Map<String, Object> map) {
        this.map = new LinkedHashMap<>(map);
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return map.equals(o instanceof JSONObject ? ((JSONObject) o).map : o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    /** A nested object is its JSON text; other values their toString(). */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public JSONObject getJSONObject(String key) {
        return asJSONObject(get(key));
    }

    public JSONArray getJSONArray(String key) {
        return JSONArray.asJSONArray(get(key));
    }

    public <T> T getObject(String key, Class<T> clazz) {
        Object value = get(key);
        if (value instanceof String && clazz != String.class) {
            return JSON.parseObject((String) value, clazz);
        }
        return JSON.convert(value, JSON.MAPPER.constructType(clazz));
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return JSON.convert(this, JSON.MAPPER.constructType(clazz));
    }

    public Integer getInteger(String key) {
        BigDecimal number = toNumber(get(key));
        return number == null ? null : number.intValue();
    }

    public int getIntValue(String key) {
        Integer value = getInteger(key);
        return value == null ? 0 : value;
    }

    public Long getLong(String key) {
        BigDecimal number = toNumber(get(key));
        return number == null ? null : number.longValue();
    }

    public long getLongValue(String key) {
        Long value = getLong(key);
        return value == null ? 0L : value;
    }

    public Float getFloat(String key) {
        BigDecimal number = toNumber(get(key));
        return number == null ? null : number.floatValue();
    }

    public double getDoubleValue(String key) {
        BigDecimal number = toNumber(get(key));
        return number == null ? 0D : number.doubleValue();
    }

    /** true, "true", "1" and non-zero numbers are true; "false", "0" and zero are false; anything else throws. */
    public Boolean getBoolean(String key) {
        Object value = get(key);
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // fastjson takes only a number whose int value is 1 as true; here any non-zero int
            // value is true, so 2 gives true.
            return ((Number) value).intValue() != 0;
        }
        String text = value.toString().trim();
        if (text.isEmpty() || "null".equals(text)) {
            return null;
        }
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return false;
        }
        throw new JSONException("can not cast to boolean, value : " + text);
    }

    public boolean getBooleanValue(String key) {
        Boolean value = getBoolean(key);
        return value != null && value;
    }

    /** Numbers and numeric text; empty text is null; any other value throws. */
    static BigDecimal toNumber(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        String text = value.toString().trim();
        if (text.isEmpty() || "null".equals(text)) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to number, value : " + text);
        }
    }

    static JSONObject asJSONObject(Object value) {
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            return JSON.parseObject((String) value);
        }
        Object json = JSON.toJSON(value);
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        throw new JSONException("can not cast to JSONObject: " + value);
    }
}
