/*
 * Supplies a default for each collaborator the resource locator asks for (config file provider,
 * config info processor, logger and datatype factory), creating each one on first request. It also
 * keeps a table that maps integer resource types to resource processors. The constructor calls
 * registerResrouceProcessorDelegate, so the page type already maps to a PageResourceProcessor
 * built with the given context when construction ends. getUriProcessor and getIntentBuilder are
 * called by ResourceLocator but are not defined here, so this abstract class leaves them to a
 * subclass.
 */
package com.alibaba.android.resourcelocator;

import android.content.Context;
import android.util.SparseArray;

import com.alibaba.android.resourcelocator.impl.ConfigFileProvider;
import com.alibaba.android.resourcelocator.impl.ConfigInfoProcessor;
import com.alibaba.android.resourcelocator.impl.DatatypeFactory;
import com.alibaba.android.resourcelocator.impl.Logger;
import com.alibaba.android.resourcelocator.impl.PageResourceProcessor;
import com.alibaba.android.resourcelocator.impl.ResourceLocator;

/**
 * Basic proxy.<br/>
 * It will use default implement of {@link IConfigFileProvider}, {@link IConfigInfoProcessor},
 * {@link ILogger}, {@link IDatatypeFactory} and {@link IResourceProcessor} unless you reset them.<br/>
 * Use putResourceProcessor(type, resourceProcessor) to reset your {@link IResourceProcessor}
 * implement;<br/>
 * Override registerResrouceProcessorDelegate() to register your new type of
 * {@link IResourceProcessor}.
 */
public abstract class BaseProxy implements IProxy {
    private IConfigFileProvider fileProvider;
    private IConfigInfoProcessor processor;
    private IDatatypeFactory datatypeFactory;
    /**
     * Keyed by resource type. SparseArray.get returns null for a type with no processor, and
     * ResourceLocator then returns a failed result.
     */
    private SparseArray<IResourceProcessor> resourceMap = new SparseArray<IResourceProcessor>();

    private ILogger logger;
    private Context context;

    public BaseProxy(Context context) {
        this.context = context;
        // Runs from the constructor, so an override executes before any subclass field
        // initializers. context is assigned first because the default registration passes it to
        // PageResourceProcessor.
        registerResrouceProcessorDelegate();
    }

    @Override
    public IConfigFileProvider getConfigFileProvider() {
        // The default is created on the first call and stored, so every later call returns that
        // same instance.
        this.fileProvider = fileProvider == null ? new ConfigFileProvider() : fileProvider;
        return this.fileProvider;
    }

    @Override
    public IConfigInfoProcessor getConfigInfoProcessor() {
        this.processor = processor == null ? new ConfigInfoProcessor() : processor;
        return this.processor;
    }

    @Override
    public ILogger getLogger() {
        this.logger = logger == null ? new Logger() : logger;
        return this.logger;
    }

    @Override
    public IDatatypeFactory getDatatypeFactory() {
        this.datatypeFactory = datatypeFactory == null ? new DatatypeFactory() : datatypeFactory;
        return this.datatypeFactory;
    }

    @Override
    public IResourceProcessor getResourceProcessor(int resourceType) {
        return resourceMap.get(resourceType);
    }

    public void putResourceProcessor(int resourceType, IResourceProcessor resourceProcessor) {
        // A null processor is ignored and leaves any existing entry in place. A non-null one
        // replaces whatever was registered for that type.
        if (null != resourceProcessor) {
            this.resourceMap.put(resourceType, resourceProcessor);
        }
    }

    protected void registerResrouceProcessorDelegate() {
        // Registers the default page processor under RESOURCE_TYPE_PAGE (0). An override that does
        // not call super leaves page URIs with no processor.
        putResourceProcessor(ResourceLocator.RESOURCE_TYPE_PAGE, new PageResourceProcessor(context));
    }
}
