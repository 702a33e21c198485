/*
 * Reads one attribute entry of a page from JSON: its name, optional mapping key, type, required
 * flag and default value. The type object comes from the proxy's datatype factory and is bound
 * with the "type" string. If that bind fails, bindData returns false before the remaining fields
 * are read.
 */
package com.alibaba.android.resourcelocator.datatype.impl;

import com.alibaba.android.resourcelocator.ProxyFactory;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeType;

import org.json.JSONObject;

/**
 * Basic &lt;attribute&gt; implement
 */
public class AttributeConfig implements IAttributeConfig<JSONObject> {
    private String name;
    private String mapping_key;
    private String defaultValue;
    private boolean required;

    private IAttributeType type;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMapping_key() {
        // Falls back to name when the attribute gives no "mapping-key".
        return mapping_key != null ? mapping_key : name;
    }

    @Override
    public IAttributeType getType() {
        return type;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean bindData(JSONObject jsonData) {
        if (null != jsonData) {
            name = jsonData.optString("name");
            // Passing a null fallback keeps an absent "mapping-key" distinguishable from an empty
            // one, which lets getMapping_key fall back to the name.
            mapping_key = jsonData.optString("mapping-key", null);
            type = ProxyFactory.getProxy().getDatatypeFactory().createAttributeType();
            if (!type.bindData(jsonData.optString("type"))) {
                return false;
            }
            // Absent keys give false and an empty string. PageResourceProcessor treats an empty
            // default as no default.
            required = jsonData.optBoolean("required");
            defaultValue = jsonData.optString("default");
        } else {
            return false;
        }

        return true;
    }
}
