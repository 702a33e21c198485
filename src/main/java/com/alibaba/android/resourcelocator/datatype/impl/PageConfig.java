/*
 * Holds one page's settings from JSON: name, alias, target class name, an ordered attribute list
 * and a list of intent flags. bindData resets every collection and reads the plain fields. It then
 * has the factory's attribute class parse each "attribute" element and collects the non-empty
 * "flag" strings. PageResourceProcessor later walks getAttributeList in order and passes
 * getFlagList to the intent builder.
 */
package com.alibaba.android.resourcelocator.datatype.impl;

import android.text.TextUtils;

import com.alibaba.android.resourcelocator.ProxyFactory;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Basic &lt;page&gt; implement
 */
public class PageConfig implements IPageConfig<JSONObject> {
    /**
     * Keyed by attribute name. attributeReverseMap maps each mapping key back to its attribute
     * name.
     */
    HashMap<String, IAttributeConfig> attributeMap;
    HashMap<String, String> attributeReverseMap;
    ArrayList<IAttributeConfig> attributeList;
    ArrayList<String> flagList;

    private String name;
    private String alias;
    private String className;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public boolean hasAlias() {
        // optString returns an empty string for a missing alias, so null and empty both count as
        // no alias.
        return alias == null || alias.length() <= 0 ? false : true;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public ArrayList<IAttributeConfig> getAttributeList() {
        return attributeList;
    }

    @Override
    public ArrayList<String> getFlagList() {
        return flagList;
    }

    @Override
    public boolean bindData(JSONObject jsonData) {
        // The collections are recreated before the null check, so even a failed bind leaves empty,
        // non-null lists rather than earlier contents.
        attributeMap = new HashMap<String, IAttributeConfig>();
        attributeReverseMap = new HashMap<String, String>();
        attributeList = new ArrayList<IAttributeConfig>();
        flagList = new ArrayList<String>();

        if (null != jsonData) {
            name = jsonData.optString("name");
            alias = jsonData.optString("alias");
            // Missing keys give empty strings. An empty class name makes Class.forName throw when
            // an intent is built.
            className = jsonData.optString("class");

            JSONArray attributeArray = jsonData.optJSONArray("attribute");

            IAttributeConfig attrConfig = ProxyFactory.getProxy().getDatatypeFactory().createAttributeConfig();

            List<IAttributeConfig> attrList = new JSONDatatypeHelper<IAttributeConfig>().createArray(
                    attrConfig.getClass(), attributeArray);

            if (null != attrList && attrList.size() > 0) {
                for (IAttributeConfig attrItem : attrList) {
                    attributeMap.put(attrItem.getName(), attrItem);
                    // Duplicate names overwrite each other in the maps, but attributeList keeps
                    // every entry, so all of them are applied when the intent is built.
                    attributeReverseMap.put(attrItem.getMapping_key(), attrItem.getName());
                    attributeList.add(attrItem);
                }
            }

            JSONArray flagArray = jsonData.optJSONArray("flag");
            if (null != flagArray) {
                for (int i = 0; i < flagArray.length(); i++) {
                    String flag = flagArray.optString(i);
                    // Null and empty entries are skipped. optString yields an empty string for a
                    // missing index and the string form of any non-string element.
                    if (!TextUtils.isEmpty(flag)) {
                        flagList.add(flag);
                    }
                }
            }

        } else {
            return false;
        }

        return true;
    }

}
