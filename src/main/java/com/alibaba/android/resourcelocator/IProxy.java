package com.alibaba.android.resourcelocator;

/**
 * Supplies every part that the resource locator uses. Register one with {@link ProxyFactory}
 * before locating; {@link BaseProxy} gives the default parts.
 */
public interface IProxy {
    public IConfigFileProvider getConfigFileProvider();

    public IConfigInfoProcessor getConfigInfoProcessor();

    public ILogger getLogger();

    public IDatatypeFactory getDatatypeFactory();

    /**
     * @param resourceType type read from the uri, e.g. ResourceLocator.RESOURCE_TYPE_PAGE
     * @return the processor for that type, or null if none is registered
     */
    public IResourceProcessor getResourceProcessor(int resourceType);

    public IUriProcessor getUriProcessor();

    public IIntentBuilder getIntentBuilder();
}
