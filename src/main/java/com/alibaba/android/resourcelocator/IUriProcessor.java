package com.alibaba.android.resourcelocator;

/**
 * Reads a resource uri. digest() keeps the uri, and the getters answer from it.
 */
public interface IUriProcessor {
    /**
     * @return true if the uri is one that this processor handles
     */
    public boolean digest(String uri);

    public int getResourceType();

    public String getResourceName();

    /**
     * @return the value of the named parameter, or null if the uri has none
     */
    public String getParameter(String attrName);

    public String[] getFragments();
}
