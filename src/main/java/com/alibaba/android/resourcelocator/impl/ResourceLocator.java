/*
 * Loads the app config once, at construction, through the registered proxy, and then resolves URI
 * strings. init gets the logger, reads the config bytes and parses them, and initSuccess is set
 * only when both steps return data. locateResource has the proxy's URI processor digest the
 * string, picks the resource processor for the digested type and delegates to it. FAIL_RESULT
 * comes back when init failed, the digest fails, no processor matches or an exception is thrown.
 */
package com.alibaba.android.resourcelocator.impl;

import android.content.Context;

import com.alibaba.android.resourcelocator.ILogger;
import com.alibaba.android.resourcelocator.IProxy;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.IResourceProcessor;
import com.alibaba.android.resourcelocator.ProxyFactory;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.LocateResult;

public class ResourceLocator implements IResourceLocator {
    /**
     * The key under which BaseProxy registers PageResourceProcessor.
     */
    public static final int RESOURCE_TYPE_PAGE = 0;

    private boolean initSuccess;
    private IAppConfig appConfig;
    private Context context;
    ILogger logger;
    IProxy proxy;

    public ResourceLocator(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        proxy = ProxyFactory.getProxy();
        // If no proxy was registered before construction, init stops here and every later locate
        // returns FAIL_RESULT.
        if (proxy == null) {
            return;
        }
        logger = proxy.getLogger();

        byte[] configData = proxy.getConfigFileProvider().getConfigFile(context, logger);
        if (null != configData) {
            appConfig = proxy.getConfigInfoProcessor().parse(configData, logger);
            if (null != appConfig) {
                initSuccess = true;
            }
        }
    }

    @Override
    public LocateResult locateResource(String uriString, boolean startActivity, Object externnalData) {
        LocateResult resultObject = LocateResult.FAIL_RESULT;
        if (initSuccess) {
        	try {
	            // getUriProcessor is called again after digest, so the resource type, name and
	            // parameters read later come from whatever instance the proxy returns each time.
	            // Those values match the URI only if that instance keeps the digested state.
	            if (proxy.getUriProcessor().digest(uriString)) {
					int resourceType = proxy.getUriProcessor().getResourceType();
					
					IResourceProcessor resourceProcessor = proxy.getResourceProcessor(resourceType);
					if(null != resourceProcessor) {
						resultObject = resourceProcessor.processResource(proxy.getUriProcessor(), appConfig, proxy.getIntentBuilder(), startActivity, logger, externnalData);
					}
	            }
        	} catch (Exception e) {
    			logger.loge("Locate resource error: " + e.toString());
    			resultObject = LocateResult.FAIL_RESULT;
    		}
        }

        return resultObject;
    }
}
