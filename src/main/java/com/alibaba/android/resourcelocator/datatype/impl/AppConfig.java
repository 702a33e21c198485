/*
 * Builds lookup tables from a parsed JSON config. bindData reads the "page" array under
 * "app-config" and has the factory's page class parse each element. It then indexes pages by name
 * for getPage and maps class names back to page names for getPageName. Both getters depend on
 * bindData having run, because the maps are created only there.
 */
package com.alibaba.android.resourcelocator.datatype.impl;

import com.alibaba.android.resourcelocator.ProxyFactory;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Basic &lt;app-config&gt; implement
 */
public class AppConfig implements IAppConfig<JSONObject> {
    private Map<String, IPageConfig> pageMap;
    private Map<String, String> pageReverseMap;
    private Map<String, String> pageAliasMap;

    public Map<String, IPageConfig> getPageMap() {
        return pageMap;
    }

    @Override
    public IPageConfig getPage(String pageName) {
        // A null name returns null without touching the map.
        if (null != pageName) {
            return pageMap.get(pageName);
        }
        return null;
    }

    @Override
    public String getPageName(String className) {
        if (null != className) {
            return pageReverseMap.get(className);
        }
        return null;
    }

    @Override
    public boolean bindData(JSONObject jsonData) {
        // The maps are recreated on every bind, so rebinding drops earlier pages. With null data
        // or no "app-config" they stay empty, and bind still returns true.
        pageMap = new HashMap<String, IPageConfig>();
        pageReverseMap = new HashMap<String, String>();
        pageAliasMap = new HashMap<String, String>();
        if (null != jsonData) {
            JSONObject tnObject = jsonData.optJSONObject("app-config");
            if (null != tnObject) {
                JSONArray pageArray = tnObject.optJSONArray("page");

                // Needs a proxy registered with ProxyFactory. Only this instance's runtime class
                // is used: it is handed to JSONDatatypeHelper.createArray together with the page
                // array.
                IPageConfig pageConfig = ProxyFactory.getProxy().getDatatypeFactory().createPageConfig();
                List<IPageConfig> pageList = new JSONDatatypeHelper<IPageConfig>().createArray(
                        pageConfig.getClass(), pageArray);

                if (null != pageList && pageList.size() > 0) {
                    for (IPageConfig pageItem : pageList) {
                        // A duplicate page name or class name keeps the last entry. Pages with a
                        // non-empty alias also record a class-name-to-alias entry.
                        pageMap.put(pageItem.getName(), pageItem);
                        pageReverseMap.put(pageItem.getClassName(), pageItem.getName());
                        if (pageItem.hasAlias()) {
                            pageAliasMap.put(pageItem.getClassName(), pageItem.getAlias());
                        }
                    }
                }

            }
        }

        return true;
    }
}
