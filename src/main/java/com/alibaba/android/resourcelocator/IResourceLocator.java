package com.alibaba.android.resourcelocator;

import com.alibaba.android.resourcelocator.datatype.LocateResult;

/**
 * Locates a resource, such as an activity (page), with a uri.
 */
public interface IResourceLocator {
    /**
     * @param uri Uri which identifies a resource.
     * @param startActivity If set, the built intent is used to start the activity directly.
     * @param externnalData Used for external data that is handed to the intent builder. Use null
     *            if no additional data is needed.
     * @return The instance of {@link LocateResult}.
     */
    public LocateResult locateResource(String uri, boolean startActivity, Object externnalData);
}
