package com.alibaba.android.resourcelocator;

import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeType;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;

/**
 * Creates the config data types that the config file is bound into.
 */
public interface IDatatypeFactory {
    public IAppConfig createAppConfig();

    public IPageConfig createPageConfig();

    public IAttributeConfig createAttributeConfig();

    public IAttributeType createAttributeType();
}
