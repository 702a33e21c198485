package com.alibaba.android.resourcelocator;

import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.LocateResult;

/**
 * Builds, and optionally starts, the intent for one type of resource.
 */
public interface IResourceProcessor {
    /**
     * @param uriProcessor the processor that has digested the uri
     * @param startActivity if set, the built intent is started at once
     * @param externnalData data handed to the intent builder, or null
     */
    public LocateResult processResource(IUriProcessor uriProcessor, IAppConfig appConfig, IIntentBuilder intentBuilder,
            boolean startActivity, ILogger logger, Object externnalData);
}
