/*
 * Decodes config bytes as UTF-8, parses them into a JSONObject and binds that object to an app
 * config made by the proxy's datatype factory. Any exception, including malformed JSON or null
 * bytes, is logged and yields null. ResourceLocator treats that null as a failed initialization.
 */
package com.alibaba.android.resourcelocator.impl;

import com.alibaba.android.resourcelocator.IConfigInfoProcessor;
import com.alibaba.android.resourcelocator.ILogger;
import com.alibaba.android.resourcelocator.ProxyFactory;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;

import org.json.JSONObject;

/**
 * Parse config file data, and create instance of {@link IAppConfig}
 */
public class ConfigInfoProcessor implements IConfigInfoProcessor {
    @Override
    public IAppConfig parse(byte[] bufferData, ILogger logger) {
        try {
            String bufferString = new String(bufferData, "UTF-8");
            JSONObject jObj = new JSONObject(bufferString);

            // Needs a proxy already registered with ProxyFactory.
            IAppConfig appConfig = ProxyFactory.getProxy().getDatatypeFactory().createAppConfig();
            appConfig.bindData(jObj);
            return appConfig;
        } catch (Exception e) {
            logger.loge("Error occured when parsing config file: " + e.toString());
        }
        return null;
    }
}
