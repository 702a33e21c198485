/*
 * Default IDatatypeFactory: each create method returns a new instance of the matching config class
 * from datatype.impl. Nothing is cached or shared, so every call gives a fresh, unbound object for
 * the caller to fill.
 */
package com.alibaba.android.resourcelocator.impl;

import com.alibaba.android.resourcelocator.IDatatypeFactory;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeType;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;
import com.alibaba.android.resourcelocator.datatype.impl.AppConfig;
import com.alibaba.android.resourcelocator.datatype.impl.AttributeConfig;
import com.alibaba.android.resourcelocator.datatype.impl.AttributeType;
import com.alibaba.android.resourcelocator.datatype.impl.PageConfig;

/**
 * Basic factory: the JSON config types.
 */
public class DatatypeFactory implements IDatatypeFactory {
    @Override
    public IAppConfig createAppConfig() {
        return new AppConfig();
    }

    @Override
    public IPageConfig createPageConfig() {
        // Returned as a raw IPageConfig; PageConfig itself decides which data type its bindData
        // accepts.
        return new PageConfig();
    }

    @Override
    public IAttributeConfig createAttributeConfig() {
        return new AttributeConfig();
    }

    @Override
    public IAttributeType createAttributeType() {
        return new AttributeType();
    }
}
