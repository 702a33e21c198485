package com.alibaba.android.resourcelocator.datatype;

import java.util.List;

/**
 * The class converted from &lt;page&gt; in &lt;app-config&gt; in the config file
 */
public interface IPageConfig<T> extends IBaseConfigType<T> {
    public String getName();

    public String getAlias();

    public boolean hasAlias();

    /**
     * @return the name of the Activity class that shows the page
     */
    public String getClassName();

    public List<? extends IAttributeConfig> getAttributeList();

    public List<String> getFlagList();
}
